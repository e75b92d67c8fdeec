/*
 * Shows one online picture as a low-resolution thumbnail view layered under a full-size default
 * view, with an optional zoom-in animation on entry and a zoom-out on exit. Options are set
 * through newInstance before the view exists. onCreateView measures the screen, binds the views
 * and starts loadImages. Once the enter step finishes, loadDefaultImage reloads the full image
 * through setState, which switches which of the three views is visible. Storage actions wait for a
 * permission result, keeping the URL in pendingUrl until onRequestPermissionsResult resumes them,
 * and callback events are always posted to a Handler.
 */
package cn.com.dorrenex.floweridentification.presentation.imagegrid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.ShowPhotoCallBack;
import cn.com.dorrenex.floweridentification.presentation.listener.OnSelectedListener;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.FileUtils;
import cn.com.dorrenex.floweridentification.utils.GlideUtils;
import cn.com.dorrenex.floweridentification.utils.ImageUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;
import cn.com.dorrenex.floweridentification.widget.deform.OnAnimListener;
import cn.com.dorrenex.floweridentification.widget.deform.PhotoImageView;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBean;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import common.tool.ImageTools;
import common.tool.PermissionsTools;
import common.tool.SystemTools;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class OnlineImageFragment extends Fragment
        implements OnSelectedListener, View.OnLongClickListener, View.OnClickListener {
    private static final String LOG_TAG = "image_show";
    private static final String KEY_URL = "bundle_key_url";
    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult switches on them to
     * resume the matching action for pendingUrl.
     */
    private static final int REQUEST_SAVE_PICTURE = 52;
    private static final int REQUEST_READ_STORAGE = 53;
    private static final int REQUEST_DOWNLOAD_PICTURE = 54;
    /**
     * Passed to setAnimTime on both image views only when onCreateView arms the enter animation.
     */
    private static final int ANIM_TIME = 200;

    private ProgressBar progressBar;
    private PhotoImageView thumbnailView;
    private PhotoImageView defaultView;
    /**
     * Toggled after each animateToBounds call, so successive toggleFlip calls pass alternating
     * values.
     */
    private boolean flipped;
    /**
     * Holds the URL while a permission dialog is open; a later request overwrites it and it is
     * never cleared after use.
     */
    private String pendingUrl;
    private View rootView = null;
    /**
     * Set once the enter animation has been armed, so a second onCreateView on the same instance
     * loads without it.
     */
    private boolean hasStartedAnim;
    /**
     * Set by prepareExit and never reset; read through isExiting.
     */
    private boolean exiting = false;
    /**
     * True only when onCreateView armed the enter animation; both enter-animation methods animate
     * only while it holds.
     */
    private boolean entering = false;
    /**
     * Static, so one timestamp is shared by all instances. loadImages stamps it and the enter
     * methods animate only if less than ANIM_THRESHOLD_MS has passed: a check at 150 ms animates,
     * one at 250 ms skips straight to the finishing step.
     */
    private static long lastLoadTime;
    private static final long ANIM_THRESHOLD_MS = 200;
    /**
     * Screen size taken in onCreateView, or 720 by 1080 when it reads as zero; used as the target
     * size of full-image loads.
     */
    private int imageWidth;
    private int imageHeight;
    private OnlineImageFragment.Options options;
    /**
     * Starts as THUMBNAIL; onSelected reads it to decide whether to retry the full image.
     */
    private OnlineImageFragment.STATE state = OnlineImageFragment.STATE.THUMBNAIL;

    /**
     * DEFAULT_FAIL shows the same views as THUMBNAIL but marks that the full image failed and
     * should be retried.
     */
    private enum STATE {
        THUMBNAIL, DEFAULT, LOADING, DEFAULT_FAIL
    }

    /**
     * Caller-filled settings held only in a field, not in the arguments Bundle, which is why
     * loaders check isDataMissing first.
     */
    public static class Options {
        public PictureBean picture;
        /**
         * Gates both the enter and exit zoom animations.
         */
        public boolean zoomEnabled;
        /**
         * Asks for the enter animation, honoured only on the first view creation and only when
         * zoomEnabled is set.
         */
        public boolean enterAnim;
        /**
         * Gates the long-press save menu.
         */
        public boolean saveEnabled;
        /**
         * Receives photo clicks and enter/exit state changes.
         */
        public ShowPhotoCallBack callback;
    }

    /**
     * Returns false, without recording the new state, until onCreateView has bound all three
     * views; callers use the result to decide whether to set a bitmap. LOADING shows the thumbnail
     * with the progress bar, THUMBNAIL and DEFAULT_FAIL the thumbnail alone, and DEFAULT only the
     * full view.
     */
    private boolean setState(OnlineImageFragment.STATE state) {
        if (thumbnailView == null || progressBar == null || defaultView == null) {
            return false;
        }
        this.state = state;
        switch (state) {
            case LOADING:
                thumbnailView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                break;
            case DEFAULT_FAIL:
            case THUMBNAIL:
                thumbnailView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                defaultView.setVisibility(View.GONE);
                break;
            case DEFAULT:
                thumbnailView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                defaultView.setVisibility(View.VISIBLE);
                break;
        }
        return true;
    }

    /**
     * Sends the clicked menu label as the value under the menu-click key.
     */
    private void reportMenuClick(String action) {
        UmOnEvent.onEventWithEntries(UmOnEvent.ONLINE_IMAGE_MENU_EVENT,
                new AbstractMap.SimpleEntry<String, String>(UmOnEvent.ONLINE_IMAGE_MENU_CLICK_KEY, action));
    }

    /**
     * Runs when the full image arrives in loadImages. It mirrors runEnterAnimation but animates
     * defaultView and starts no further load. When zoom is on but entering is false, it does
     * nothing and sends no callback.
     */
    private void playEnterAnimation() {
        if (options == null || !options.zoomEnabled) {
            notifyCallback(true, false);
            return;
        }
        if (entering) {
            if (System.currentTimeMillis() - lastLoadTime < ANIM_THRESHOLD_MS && defaultView != null) {
                defaultView.animateTo(options.picture.getImageViewInfo(), new OnAnimListener() {
                    @Override
                    public void onAnimStart() {
                        super.onAnimStart();
                        notifyCallback(true, false);
                    }

                    @Override
                    public void onAnimEnd() {
                        super.onAnimEnd();
                        notifyCallback(true, true);
                    }
                });
            } else {
                notifyCallback(true, false);
            }
        }
    }

    /**
     * Writes the image to the URL's cache file, then on success redisplays it from that file
     * through showLocalImage.
     */
    @SuppressLint("WrongConstant")
    private void downloadToFile(final String url) {
        ImageUtils.saveImageAsync(getContext(), url, FileUtils.getCacheFile(url), new ImageTools.OnSaveListener() {
            @Override
            public void onSaved(boolean success) {
                if (success) {
                    Toast.makeText(getContext(), R.string.saved_picture, 2000).show();
                    showLocalImage(url);
                } else {
                    Toast.makeText(getContext(), R.string.download_source_picture_failed, 2000).show();
                }
            }
        });
    }

    /**
     * Checks write permission; if denied, it parks the URL and requests it, and the result handler
     * calls downloadToFile.
     */
    private void downloadWithPermission(String url) {
        if (PermissionsTools.isPermissionDenied(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pendingUrl = url;
            requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    REQUEST_DOWNLOAD_PICTURE);
        } else {
            downloadToFile(url);
        }
    }

    /**
     * onFinish runs at the start of the animation rather than at its end, so the caller's work
     * overlaps the zoom-out; the end reports enter=false. Assumes options.picture is non-null,
     * which prepareExit checks beforehand.
     */
    private void playExitAnimation(PhotoImageView imageView, final Runnable onFinish) {
        imageView.animateFrom(options.picture.getImageViewInfo(), new OnAnimListener() {
            @Override
            public void onAnimStart() {
                super.onAnimStart();
                if (onFinish != null) {
                    onFinish.run();
                }
            }

            @Override
            public void onAnimEnd() {
                super.onAnimEnd();
                notifyCallback(false, false);
            }
        });
    }

    /**
     * Returns null for an empty URL or a missing file, so a non-null result means the file existed
     * when checked.
     */
    private File getCachedFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            File file = FileUtils.getCacheFile(url);
            return (file != null && file.exists()) ? file : null;
        }
    }

    /**
     * True only when getCachedFile finds an existing file for a non-empty URL.
     */
    private boolean hasCachedFile(String url) {
        if (TextUtils.isEmpty(url)) return false;
        File file = getCachedFile(url);
        return file != null && file.exists();
    }

    /**
     * True when the fragment has no context or no options or picture; every loader returns early
     * on it.
     */
    private boolean isDataMissing() {
        return getContext() == null || (options == null || options.picture == null);
    }

    /**
     * The timestamp is set before the data check, so even an early return restarts the animation
     * window. Two independent requests follow, the full image into defaultView with a listener and
     * the thumbnail into thumbnailView. runEnterAnimation is then called immediately, so its
     * timing check sees almost zero elapsed time.
     */
    private void loadImages() {
        lastLoadTime = System.currentTimeMillis();
        if (isDataMissing()) {
            return;
        }
        NbzGlide.withContext(MainApplication.getInstance())
                .load(options.picture.getDefaultPath())
                .diskCache(DiskCacheStrategy.ALL)
                .noAnimation()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                            boolean isFirstResource) {
                        // Leaves the thumbnail as the interactive picture by enabling its gestures
                        // and clicks and hiding the full view. Returning false lets the library go
                        // on with its normal failure handling for the target.
                        Log.e(LOG_TAG, "org-onLoadFailed");
                        thumbnailView.setEnabled(true);
                        thumbnailView.enableGestures();

                        defaultView.setVisibility(View.GONE);
                        thumbnailView.setOnClickListener(OnlineImageFragment.this);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                            DataSource dataSource, boolean isFirstResource) {
                        // Hides the progress bar and thumbnail so the full view shows; returning
                        // false lets the library still put the bitmap into defaultView.
                        progressBar.setVisibility(View.GONE);
                        thumbnailView.setVisibility(View.GONE);
                        playEnterAnimation();
                        return false;
                    }
                })
                .into(defaultView);
        NbzGlide.withContext(MainApplication.getInstance())
                .load(options.picture.getThumbnailPath())
                .into(thumbnailView);
        runEnterAnimation();
    }

    /**
     * Loads the full image at screen size into a custom target. LOADING first puts the progress
     * bar over the thumbnail. Success switches to DEFAULT only if the views are still bound, while
     * failure records DEFAULT_FAIL so onSelected can retry, and shows a toast.
     */
    private void loadDefaultImage() {
        if (isDataMissing()) {
            return;
        }
        setState(STATE.LOADING);
        NbzGlide.withContext(MainApplication.getInstance())
                .load(options.picture.getDefaultPath())
                .intoTarget(new SimpleTarget<Bitmap>(imageWidth, imageHeight) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (setState(OnlineImageFragment.STATE.DEFAULT)) {
                            defaultView.setImageBitmap(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        setState(OnlineImageFragment.STATE.DEFAULT_FAIL);
                        ToastUtils.showShortToastById(R.string.download_picture_failed);
                    }
                });
    }

    /**
     * A null bitmap means the cache lookup found nothing, so it falls back to a network load;
     * otherwise it shows the bitmap and runs the enter step.
     */
    private void showThumbnail(Bitmap bitmap) {
        if (isDataMissing()) {
            return;
        }
        if (bitmap == null) {
            loadThumbnail();
        } else if (setState(OnlineImageFragment.STATE.THUMBNAIL)) {
            thumbnailView.setImageBitmap(bitmap);
            runEnterAnimation();
        }
    }

    /**
     * On failure while entering, it still reports the enter as finished, without animation, so the
     * callback hears of it even with no image.
     */
    private void loadThumbnail() {
        if (isDataMissing()) {
            return;
        }

        NbzGlide.withContext(MainApplication.getInstance())
                .load(options.picture.getThumbnailPath())
                .intoTarget(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (setState(OnlineImageFragment.STATE.THUMBNAIL)) {
                            thumbnailView.setImageBitmap(resource);
                            runEnterAnimation();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (entering) {
                            notifyCallback(true, false);
                        }
                    }
                });
    }

    /**
     * All three outcomes go through showThumbnail; only a delivered bitmap avoids the network
     * load.
     */
    private void loadThumbnailFromCache() {
        if (isDataMissing()) {
            return;
        }
        GlideUtils.loadImageAutoSize(getContext(), options.picture.getThumbnailPath(),
                new GlideUtils.OnExistCacheListener() {
                    @Override
                    public void onLoadFailed(Exception e) {
                        showThumbnail(null);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource) {
                        showThumbnail(resource);
                    }

                    @Override
                    public void onCacheMissed() {
                        showThumbnail(null);
                    }
                });
    }

    /**
     * Loads the URL's cache file into defaultView at screen size without checking the file exists
     * or changing state; needs a bound view and a context.
     */
    private void showLocalImage(String url) {
        if (defaultView == null || getContext() == null) {
            return;
        }
        File file = FileUtils.getCacheFile(url);
        if (file != null) {
            NbzGlide.withContext(MainApplication.getInstance())
                    .load(file.getPath())
                    .intoTarget(new SimpleTarget<Bitmap>(imageWidth, imageHeight) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (defaultView != null) {
                                defaultView.setImageBitmap(resource);
                            }
                        }
                    });
        }
    }

    /**
     * Read-permission variant of downloadWithPermission; the result handler calls showLocalImage.
     */
    private void showLocalWithPermission(String url) {
        if (PermissionsTools.isPermissionDenied(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            pendingUrl = url;
            requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
                    REQUEST_READ_STORAGE);
        } else {
            showLocalImage(url);
        }
    }

    public static OnlineImageFragment newInstance(OnlineImageFragment.Options options) {
        OnlineImageFragment fragment = new OnlineImageFragment();
        fragment.setOptions(options);
        return fragment;
    }

    /**
     * If the cache file already exists, it reports success without writing again; otherwise it
     * downloads into that path and toasts the result.
     */
    private void saveToGallery(String url) {
        File file = getCachedFile(url);
        if (file != null && file.exists()) {
            ToastUtils.showShortToast(
                    MainApplication.getInstance().getString(R.string.saved_picture));
        } else {
            ImageUtils.saveImageAsync(getContext(), url, FileUtils.getCacheFile(url),
                    new ImageTools.OnSaveListener() {
                        @Override
                        public void onSaved(boolean success) {
                            if (success) {
                                ToastUtils.showShortToast(MainApplication.getInstance()
                                        .getString(R.string.saved_picture));
                            } else {
                                ToastUtils.showShortToastById(R.string.save_fail);
                            }
                        }
                    });
        }
    }

    /**
     * Same parking scheme as downloadWithPermission, resumed through REQUEST_SAVE_PICTURE.
     */
    private void saveWithPermission(String url) {
        if (PermissionsTools.isPermissionDenied(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pendingUrl = url;
            requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    REQUEST_SAVE_PICTURE);
        } else {
            saveToGallery(url);
        }
    }

    /**
     * The activity and callback are checked when posting, not when the Runnable runs. The
     * no-argument Handler binds to the calling thread's looper, so the callback fires after the
     * current listener returns.
     */
    private void notifyCallback(final boolean enter, final boolean isAnim) {
        if (getActivity() != null && options != null && options.callback != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    options.callback.onPhotoStateChanged(enter, isAnim);
                }
            });
        }
    }

    /**
     * Reports the enter as done, starts the full-size load and makes the thumbnail clickable
     * again, in that order.
     */
    private void onEnterFinished() {
        notifyCallback(true, false);
        loadDefaultImage();
        if (thumbnailView != null) {
            thumbnailView.setOnClickListener(this);
        }
    }

    /**
     * Has three outcomes. Without zoom it finishes at once. While entering inside the time window,
     * it animates the thumbnail, finishing at animation start and reporting isAnim=true at the
     * end. In every other case it finishes at once.
     */
    private void runEnterAnimation() {
        if (options == null || !options.zoomEnabled) {
            onEnterFinished();
            return;
        }
        if (entering) {
            // Only animate when the image arrived shortly after loading started
            if (System.currentTimeMillis() - lastLoadTime < ANIM_THRESHOLD_MS && thumbnailView != null) {
                thumbnailView.animateTo(options.picture.getImageViewInfo(), new OnAnimListener() {
                    @Override
                    public void onAnimStart() {
                        super.onAnimStart();
                        onEnterFinished();
                    }

                    @Override
                    public void onAnimEnd() {
                        super.onAnimEnd();
                        notifyCallback(true, true);
                    }
                });
            } else {
                onEnterFinished();
            }
        } else {
            onEnterFinished();
        }
    }

    /**
     * Runs 30 ms later and only if the full view is bound; flipped changes only when the animation
     * was issued.
     */
    public void toggleFlip() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (defaultView != null) {
                    defaultView.animateToBounds(flipped);
                    flipped = !flipped;
                }
            }
        }, 30);
    }

    /**
     * Sets exiting before any early return so isExiting is true on every path, and each path calls
     * onFinish once, directly or at the start of the exit animation. When options and picture
     * exist, the views must already be bound. It animates the full view if it has a drawable,
     * otherwise the thumbnail if that has one, and otherwise skips the animation.
     */
    public void prepareExit(Runnable onFinish) {
        exiting = true;
        if (options == null || options.picture == null) {
            onFinish.run();
            return;
        }

        progressBar.setVisibility(View.GONE);

        if (!options.zoomEnabled || options.picture.getImageViewInfo() == null) {
            onFinish.run();
            return;
        }

        if (defaultView.getDrawable() == null) {
            if (thumbnailView.getDrawable() != null) {
                playExitAnimation(thumbnailView, onFinish);
            } else {
                onFinish.run();
            }
        } else {
            // Turns off gestures on the full view before it animates back.
            defaultView.disableGestures();
            playExitAnimation(defaultView, onFinish);
        }
    }

    public boolean isExiting() {
        return exiting;
    }

    /**
     * Forwards clicks on either image view to the callback; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.thumbnail_zpv || v.getId() == R.id.default_zpv) {
            if (options != null && options.callback != null) {
                options.callback.onPhotoClick(v);
            }
        }
    }

    /**
     * Listeners are attached before the options check, so clicks work even when nothing loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zoom_image, container, false);
        Rect rect = SystemTools.getScreenRect(MainApplication.getInstance());
        // Falls back to 720 by 1080 when the reported screen rect has no size.
        imageWidth = rect.width() > 0 ? rect.width() : 720;
        imageHeight = rect.height() > 0 ? rect.height() : 1080;
        progressBar = (ProgressBar) rootView.findViewById(R.id.load_pb);
        thumbnailView = (PhotoImageView) rootView.findViewById(R.id.thumbnail_zpv);
        defaultView = (PhotoImageView) rootView.findViewById(R.id.default_zpv);
        defaultView.enableGestures();
        thumbnailView.setOnClickListener(this);
        defaultView.setOnClickListener(this);
        defaultView.setOnLongClickListener(this);

        if (options == null || options.picture == null) {
            return rootView;
        }

        // With no thumbnail path, it shows the full view at once with the progress bar and an
        // error drawable, skipping loadImages and any enter animation.
        if (TextUtils.isEmpty(options.picture.getThumbnailPath())) {
            setState(OnlineImageFragment.STATE.DEFAULT);
            progressBar.setVisibility(View.VISIBLE);
            NbzGlide.withContext(MainApplication.getInstance())
                    .load(options.picture.getDefaultPath())
                    .errorRes(R.drawable.image_load_failed_big)
                    .noAnimation()
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                Target<Bitmap> target, boolean isFirstResource) {
                            thumbnailView.setEnabled(true);
                            thumbnailView.enableGestures();

                            progressBar.setVisibility(View.GONE);
                            thumbnailView.setOnClickListener(OnlineImageFragment.this);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(defaultView);
            return rootView;
        }
        // All three branches call loadImages; they differ only in whether entering is set and the
        // animation time applied. Without zoom, entering keeps its current value, which starts
        // false.
        if (options.zoomEnabled) {
            if (!hasStartedAnim && options.enterAnim) {
                entering = true;
                hasStartedAnim = true;
                thumbnailView.setAnimTime(ANIM_TIME);
                defaultView.setAnimTime(ANIM_TIME);
                loadImages();
            } else {
                entering = false;
                loadImages();
            }
        } else {
            loadImages();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows a one-item menu whose position 0 saves the default path. It returns false in every
     * case, so the long click is not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if (!isDataMissing() && options.saveEnabled) {
            final List<String> items = new ArrayList<>();
            items.add(getResources().getString(R.string.save_picture));
            DialogUtils.showBottomSelectDialog(getActivity(), items,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            reportMenuClick(items.get(position));
                            if (position == 0) {
                                saveWithPermission(OnlineImageFragment.this.options.picture.getDefaultPath());
                            }
                        }
                    });
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only when a URL is parked and every permission was granted; unknown request codes
        // fall through.
        if (!TextUtils.isEmpty(pendingUrl) && PermissionsTools.allGranted(grantResults)) {
            switch (requestCode) {
                case REQUEST_SAVE_PICTURE:
                    saveToGallery(pendingUrl);
                    break;
                case REQUEST_READ_STORAGE:
                    showLocalImage(pendingUrl);
                    break;
                case REQUEST_DOWNLOAD_PICTURE:
                    downloadToFile(pendingUrl);
                    break;
            }
        }
    }

    /**
     * Retries the full image only after a recorded failure and once a view exists.
     */
    @Override
    public void onSelected() {
        if (rootView != null && state == STATE.DEFAULT_FAIL) {
            loadDefaultImage();
        }
    }

    /**
     * Must be called before onCreateView for anything to load.
     */
    public void setOptions(OnlineImageFragment.Options options) {
        this.options = options;
    }
}
