/*
 * Shows one gallery entry as two stacked images, a styled "effect" picture over its original, and
 * lets the user cross-fade between them by dragging a seek bar or swiping the image area. The
 * entry comes from the static sGallery, which startWithTransition sets before launching. onCreate
 * binds the views and calls showGalleryDetail, which sizes the image frame, starts both image
 * loads and wires the listeners. Voting and saving both require a logged-in user and do nothing
 * until an image load has set imagesLoaded. Saving writes the screenshot frame's drawing cache to
 * a file, asking for storage permission first when it is missing, and a successful vote or save
 * posts a GalleryEvent so the list can refresh that row.
 */
package cn.com.dorrenex.floweridentification.presentation.artgallery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.GalleryEvent;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.FileUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import common.tool.FileTools;
import common.tool.ImageTools;
import common.tool.PermissionsTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

import zenvavik.bean.Gallery;
import zenvavik.service.Services;

public class GalleryDetailActivity extends TitledActivity {

    /**
     * Top layer of the cross-fade; its alpha follows the seek bar progress.
     */
    @BindView(R.id.gallery_detail_effect_iv)
    ImageView mEffectIv;
    /**
     * Bottom layer holding the original picture, seen more as the effect layer becomes
     * transparent.
     */
    @BindView(R.id.gallery_detail_origin_iv)
    ImageView mOriginIv;

    @BindView(R.id.gallery_detail_seekBar)
    SeekBar mSeekBar;

    @BindView(R.id.gallery_detail_style_tv)
    TextView mStyleTv;

    /**
     * Container whose measured size bounds the image frame in the pre-draw listener.
     */
    @BindView(R.id.gallery_detail_photo_rl)
    RelativeLayout mImageRl;

    /**
     * Frame resized to the picture's aspect ratio; it also receives the swipe and tap gestures.
     */
    @BindView(R.id.gallery_detail_photo_fl)
    FrameLayout mImageFl;

    /**
     * Its drawing cache is the bitmap that saveScreenshot writes, so the file holds whatever this
     * frame draws at that moment, including the current blend.
     */
    @BindView(R.id.gallery_detail_photo_screenshot)
    FrameLayout mImageScreenshot;

    /**
     * Panel shown or hidden by a single tap on the image frame.
     */
    @BindView(R.id.gallery_detail_handler_Ll)
    LinearLayout mImageHandlerLl;

    @BindView(R.id.gallery_detail_vote_iv)
    ImageView mVoteIv;

    /**
     * Fades the effect layer in from fully transparent; its 1500 ms duration is set in
     * showGalleryDetail.
     */
    private AlphaAnimation fadeInAnimation = new AlphaAnimation(0f, 1f);

    private static final int PAGE_REQUEST_CODE = 18;

    /**
     * Static, so the entry reaches the activity through startWithTransition rather than Intent
     * extras; if it is still null when the activity is created, showGalleryDetail returns early
     * and no view is filled and no listener is bound.
     */
    private static Gallery sGallery;

    /**
     * Pixels of horizontal drag per unit of progress: with 5, a 50 px swipe moves the seek bar by
     * 10.
     */
    int dragScrollDivisor = 5;
    /**
     * Set by whichever image load finishes first; voteUp and saveScreenshot return early while it
     * is false.
     */
    private AtomicBoolean imagesLoaded = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_detail);
        // Binding must come before showGalleryDetail, which reads every bound view.
        ButterKnife.bind(this);
        setPageName("小画廊详情", false);
        showGalleryDetail();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PAGE_REQUEST_CODE) {
            // If any permission is denied, nothing happens and no save is attempted.
            if (PermissionsTools.allGranted(grantResults)) {
                saveScreenshot();
            }
        }
    }

    /**
     * Turns horizontal swipes on the image frame into seek bar changes and single taps into
     * showing or hiding the panel.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        private GestureDetector detector;

        public GestureListener(Context context) {
            detector = new GestureDetector(context, this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            detector.onTouchEvent(event);
            // Consuming every event, the initial down included, keeps the rest of the gesture
            // coming to this view, so the detector sees the whole swipe.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the previous x minus the current x, so a leftward drag is positive and
            // lowers progress: a 50 px move left takes progress from 100 to 90 and the effect
            // alpha to 0.9.
            float demension = distanceX / dragScrollDivisor;
            int progress = (int) (mSeekBar.getProgress() - demension);
            // A programmatic setProgress reaches onProgressChanged with fromUser false, which
            // skips the alpha update, so the next line applies it here.
            mSeekBar.setProgress(progress);
            setEffectAlpha(progress);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            toggleHandlerVisibility();
            return super.onSingleTapUp(e);
        }
    }

    /**
     * Called last in showGalleryDetail, so no listener is bound when sGallery was null.
     */
    private void bindListeners() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are handled; onScroll and showGalleryDetail set the alpha
                // themselves. clearAnimation stops a running fade-in so it stops affecting the
                // effect layer.
                if (fromUser) {
                    mEffectIv.clearAnimation();
                    setEffectAlpha(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mImageFl.setOnTouchListener(new GestureListener(this));
    }

    private void showGalleryDetail() {
        if (sGallery == null)
            return;
        // Enables the cache that saveScreenshot later rebuilds and reads.
        mImageScreenshot.setDrawingCacheEnabled(true);
        fadeInAnimation.setDuration(1500);
        setTitle(getResources().getString(R.string.format_gallery_detail,
                sGallery.getUser().getNickname()));
        // Runs before each draw, when mImageRl has its measured size, and fits the frame inside it
        // while keeping the picture's aspect ratio.
        mImageRl.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                RelativeLayout.LayoutParams params;
                if (sGallery != null && sGallery.getWidth() > 0 && sGallery.getHeight() > 0) {
                    // The smaller ratio makes both sides fit: a 1080x1500 container and a
                    // 2000x1000 picture give min(0.54, 1.5) = 0.54, so the frame becomes 1080x540,
                    // centered.
                    float scale = Math.min(mImageRl.getWidth() * 1.0f / sGallery.getWidth(), mImageRl.getHeight() * 1.0f / sGallery.getHeight());
                    params = new RelativeLayout.LayoutParams((int) (sGallery.getWidth() * scale), (int) (sGallery.getHeight() * scale));
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                } else {
                    // Without positive picture dimensions the frame fills the whole container.
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                mImageFl.setLayoutParams(params);
                // Returning true lets the draw pass go ahead.
                return true;
            }
        });

        // The two loads are independent and may finish in either order; each one alone is enough
        // to set imagesLoaded.
        NbzGlide.withContext(this)
                .load(sGallery.getPictureInfo().getLargeUrl())
                .intoTarget(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mEffectIv.setImageBitmap(resource);
                        imagesLoaded.set(true);
                    }
                });

        NbzGlide.withContext(this)
                .load(sGallery.getOriginalPictureInfo().getLargeUrl())
                .intoTarget(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mOriginIv.setImageBitmap(resource);
                        imagesLoaded.set(true);
                    }
                });

        // The fade-in starts at once, whether or not the effect image has arrived yet.
        mEffectIv.startAnimation(fadeInAnimation);

        // Pads the seek bar by the thumb radius so the thumb is drawn inside the bar's bounds at
        // both ends.
        int radius = (int) (getResources().getDimension(R.dimen.gallery_seekBar_thumb_radius));
        mSeekBar.setPadding(radius, 0, radius, 0);
        mStyleTv.setText(sGallery.getPainter().getName());
        // Starts at 100, alpha 1.0, so the effect image fully covers the original.
        mSeekBar.setProgress(100);
        setEffectAlpha(100);
        // The icon starts selected when the entry reports it has already been voted.
        mVoteIv.setSelected(sGallery.getVote().isVoted());
        bindListeners();
    }

    /**
     * The new-task flag lets this run from a context that is not an activity; sGallery is not set
     * here, so the screen shows the entry last handed over, or stays empty if there was none.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GalleryDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Stores the entry in sGallery before starting, and scales the new screen up from the center
     * of the given view, beginning at zero size.
     */
    public static void startWithTransition(Activity activity, Gallery gallery, View view) {
        Intent intent = new Intent(activity, GalleryDetailActivity.class);
        sGallery = gallery;
        ContextCompat.startActivity(activity, intent, ActivityOptionsCompat.
                makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0).toBundle());
    }

    @OnClick(R.id.gallery_detail_vote_iv)
    void voteUp() {
        // 用户必须登录
        if (!UserUtils.isLogin()) {
            DialogUtils.showLoginRequiredDialog(this);
            return;
        }
        // No vote is sent until at least one image has loaded.
        if(!imagesLoaded.get()){
            return;
        }
        // RemoteModule.vote gets the owner's id and the entry's vote and calls update(), which
        // sends the voteUp request for this entry.
        RemoteModule.vote(sGallery.getUserId(), sGallery.getVote(), new RemoteModule.UpdateCallBack() {
            @Override
            public void update() {
                Services.galleryService.voteUp(sGallery.getId()).enqueue(new ListenerCallback<Response<Object>>() {
                    @Override
                    public void onResponse(Response<Object> response) {
                        // unbind sets mVoteIv to null, so it is checked before use in this late
                        // callback.
                        if (mVoteIv!=null){
                            mVoteIv.setSelected(true);
                        }
                        if (sGallery == null)
                            return;
                        // The event carries the entry's id, vote and download count so the list
                        // can update the matching row.
                        EventBus.getDefault().post(new GalleryEvent(sGallery.getId(), sGallery.getVote(), sGallery.getDownloadCount()));
                    }

                    @Override
                    public void onErrorResponse(InvocationError e) {
                        NetWorkErrorUtils.showError(e);
                    }
                });
            }
        });
    }

    @OnClick(R.id.gallery_detail_download_iv)
    void toDownload() {
        // When the permission is missing, the save waits for onRequestPermissionsResult to call
        // saveScreenshot.
        if (PermissionsTools.isPermissionDenied(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PAGE_REQUEST_CODE);
        } else {
            saveScreenshot();
        }
    }

    final void toggleHandlerVisibility() {
        // GONE becomes VISIBLE; any other state, INVISIBLE included, becomes GONE.
        mImageHandlerLl.setVisibility(mImageHandlerLl.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }


    final void setEffectAlpha(int progress) {
        // Maps progress 0–100 to alpha 0.0–1.0; for example, 40 gives 0.4.
        float alpha = progress / 100f;
        ViewCompat.setAlpha(mEffectIv, alpha);
    }

    private void saveScreenshot() {
        // Login is checked here as well because onRequestPermissionsResult calls this method
        // directly.
        if (!UserUtils.isLogin()) {
            DialogUtils.showLoginRequiredDialog(this);
            return;
        }

        //图片未加载不能下载
        if (!imagesLoaded.get()) {
            return;
        }
        // The URL only supplies the file extension for the saved file.
        String url = sGallery.getPictureInfo().getLargeUrl();

        ToastUtils.showShortToastById(R.string.download_start);
        //释放缓存
        mImageScreenshot.destroyDrawingCache();
        //缓存图片
        mImageScreenshot.buildDrawingCache();
        Bitmap bitmap = mImageScreenshot.getDrawingCache();

        // A null cache ends the save with a failure toast.
        if (bitmap == null) {
            ToastUtils.showShortToastById(R.string.download_fail);
        } else {
            // The file name is the current time in milliseconds plus the URL's extension; ".png"
            // picks PNG and any other extension JPEG, both at quality 100.
            String fileType = FileTools.getDotExtension(url);
            ImageTools.saveBitmapAsync(this, bitmap, FileUtils.getSavePath(System.currentTimeMillis() + fileType), ".png".equals(fileType) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, new ImageTools.OnSaveListener() {
                @Override
                public void onSaved(boolean isSuccess) {
                    if (isSuccess) {
                        ToastUtils.showShortToast(MainApplication.getInstance().getString(R.string.saved_picture));
                        // The server's download count is only raised after the file has been
                        // written.
                        if (sGallery == null)
                            return;
                        Services.galleryService.countDownload(sGallery.getId()).enqueue(new ListenerCallback<Response<Object>>() {
                            @Override
                            public void onResponse(Response<Object> response) {
                                // sGallery is checked again because this response arrives later
                                // and the static can change in the meantime.
                                if (sGallery == null)
                                    return;
                                //下载成功，更新galleryList
                                sGallery.setDownloadCount(sGallery.getDownloadCount() + 1);
                                EventBus.getDefault().post(new GalleryEvent(sGallery.getId(), sGallery.getVote(), sGallery.getDownloadCount()));
                            }

                            @Override
                            public void onErrorResponse(InvocationError e) {

                            }
                        });
                    } else {
                        ToastUtils.showShortToastById(R.string.download_fail);
                    }
                }
            });
        }
    }

}
