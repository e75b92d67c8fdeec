/*
 * Runs the photo-recognition screen: a live camera preview with flash, zoom, gallery and history
 * controls; the results arrive from the presenter and slide up as a list while the preview moves
 * up and out of the way. Calls go from the shutter or gallery to the presenter, and come back
 * through the view callbacks showStepText, showPicture, showResults, showHint and showError, which
 * switch the visible controls. The views share several fields: the three captured bitmaps,
 * picturePath, recordId and plantName for saving and sharing, and flags such as isIdle,
 * isTitleShown, isMaskShown and isDestroyed that gate the animations. onCreateView must bind the
 * views and measure the screen before setupCamera runs. resetState returns the screen to the
 * camera state.
 */
package cn.com.dorrenex.floweridentification.presentation.discernment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.events.NotificationCenterEvent;
import cn.com.dorrenex.floweridentification.events.ResponseAdapterImagePositionEvent;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.BaseFragment;
import cn.com.dorrenex.floweridentification.presentation.chooseimage.ChooseImageActivityV2;
import cn.com.dorrenex.floweridentification.presentation.history.HistoryActivity;
import cn.com.dorrenex.floweridentification.presentation.listener.OnCacheUserDetailListener;
import cn.com.dorrenex.floweridentification.presentation.notificationcenter.NotificationCenterActivity;
import cn.com.dorrenex.floweridentification.presentation.personal.PersonalFragment;
import cn.com.dorrenex.floweridentification.utils.BlurTransformation;
import cn.com.dorrenex.floweridentification.utils.DensityUtils;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.SystemBarUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;
import cn.com.dorrenex.floweridentification.utils.update.UuidUtil;

import com.fenmenix.iflowercamera.SimpleCamera;
import com.fenmenix.umsocialize.SaveShareUtil;
import com.fenmenix.umsocialize.ShareInfo;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.UCrop;

import common.utils.LogUtil;

import compat.http.InvocationError;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import zenvavik.bean.FlowerInfo;
import zenvavik.bean.PictureInfo;
import zenvavik.bean.post.Select;

/**
 * 使用自定义相机的拍照识别页
 */
@Deprecated
public class DiscernFragment extends BaseFragment implements DiscernContract.View {
    private static final String TAG = DiscernFragment.class.getSimpleName();
    private static final int ANIMATION_LONG_MS = 500;
    private static final int ANIMATION_SHORT_MS = 300;
    private static final int CAMERA_SHOW_DELAY_MS = 1000;
    /**
     * Pixel value converted from dp once, when the class loads; the dim mask appears only after
     * the list has been scrolled this far beyond placeholderOffset.
     */
    private static final int SCROLL_THRESHOLD_PX = DensityUtils.dp2px(20.0f);


    /**
     * FLASH_MODES and FLASH_ICONS are parallel arrays indexed by flashModeIndex, so both must keep
     * the same length and order.
     */
    private static final String[] FLASH_MODES = {"off", "on", "auto"};
    private static final int[] FLASH_ICONS = {R.drawable.flash_mode_off, R.drawable.flash_mode_on, R.drawable.flash_mode_auto};

    /**
     * Filled from the three bitmaps returned by takePicture and recycled together in
     * recycleBitmaps.
     */
    private Bitmap originalBitmap;
    private Bitmap thumbBitmap;
    private Bitmap smallBitmap;

    /**
     * Path of a gallery picture set by showPicture; sharing and saving use it when no camera
     * bitmap is held, and showProgress clears it.
     */
    private String picturePath;

    private String shareUuid;
    /**
     * Distance the preview container slides up when results show, set in onCreateView as the title
     * area height minus the title bar height.
     */
    private int cropOffset;

    private PersonalFragment personalFragment;
    /**
     * Tracks whether the title and bottom bars are on screen, so scrolling starts the hide or show
     * animation only once per change.
     */
    private boolean isTitleShown = true;
    /**
     * False while the result list slides in; resetState does nothing until the slide ends or is
     * cancelled.
     */
    private boolean isIdle = true;
    /**
     * True only while the user drags the seek bar, which keeps the camera-to-bar and bar-to-camera
     * zoom updates from feeding each other.
     */
    private boolean isZooming;
    /**
     * Set in onDestroy; animator callbacks and delayed runnables check it because the views are
     * unbound by then.
     */
    private boolean isDestroyed = false;
    /**
     * Sum of the scroll dy values reported since the list was last reset, compared with the mask
     * threshold.
     */
    private int scrollDistance = 0;
    private boolean isMaskShown = false;
    /**
     * Initial scroll applied to the result list so its first rows sit in view; clamped at zero in
     * onCreateView.
     */
    private int placeholderOffset = 0;

    private Unbinder unbinder;


    @BindView(R.id.fd_cameraPictureContainer)
    View mPictureContainer;

    @BindView(R.id.fd_bottomCenterContainer)
    View mBottomContainer;

    @BindView(R.id.fd_bottomMaskView)
    View mBottomMaskView;


    @BindView(R.id.fd_cropImageView)
    ImageView mCropImageView;

    @BindView(R.id.view_mask)
    View mViewMask;

    @BindView(R.id.fd_cameraConsolePanel)
    View mCameraConsoleView;

    @BindView(R.id.seekBar)
    SeekBar mSeekBar;

    @BindView(R.id.fd_recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.simpleCamera)
    SimpleCamera mCameraView;

    @BindView(R.id.flashMode)
    ImageView mFlashModeImageView;

    @BindView(R.id.notification_container)
    FrameLayout mNotificationView;

    @BindView(R.id.titleContainer)
    View mTitleView;

    @BindView(R.id.fd_blurImageView)
    ImageView mBlurImageView;

    @BindView(R.id.drawerlayout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.fd_backView)
    View backView;

    @BindView(R.id.showStep)
    TextView mStepView;

    @BindView(R.id.history)
    View mHistory;

    @BindView(R.id.fd_loadingView)
    View loadingView;

    @BindView(R.id.menu_personal)
    View mMenuView;

    @BindView(R.id.croppedImage)
    ImageView croppedImageView;
    @BindView(R.id.lis_pic)
    ImageView mSharePic;

    @BindView(R.id.gallery)
    View gallery;
    @BindView(R.id.take_pic)
    View takePic;

    @BindView(R.id.invisibleView)
    View mShareHelperView;

    @BindView(R.id.lis_mainTextView)
    TextView mShareContentTextView;

    /**
     * The adapter holds this same list. Adapter positions are one higher than list indexes, so
     * flowers.size() + 1 addresses the item after the last flower.
     */
    private DiscernAdapter adapter;
    private List<FlowerInfo> flowers;


    private DiscernContract.Presenter presenter;
    /**
     * Cycles through 0, 1 and 2; each change is stored through DataCenter.
     */
    private int flashModeIndex;
    /**
     * Created lazily on first use and reused, so starting one cancels nothing but the opposite
     * animator.
     */
    private ObjectAnimator maskShowAnimator;
    private ObjectAnimator maskHideAnimator;
    private String plantName;
    private String recordId;

    private Animation notificationInAnimation;
    private Animation notificationOutAnimation;


    int screenWidth;
    int screenHeight;
    int statusBarHeight;
    BlurTransformation blurTransformation;


    /**
     * Sizes the preview container and wires the flash mode and two-way zoom sync; it needs
     * screenWidth, so onCreateView calls it after measuring.
     */
    private void setupCamera() {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPictureContainer.getLayoutParams();
        // Height is the screen width times the stored preview ratio; for example, 1080 px and a
        // ratio of 1.333 give 1440 px. Only the params object is edited here, and the first layout
        // pass uses it.
        layoutParams.height = (int) (screenWidth * DataCenter.getInstance().getCameraPreviewSize());
        mCameraView.setPreviewSize(DiscernFragmentV2.previewSize, DiscernFragmentV2.previewSize);
        mCameraView.setSizeListener(new SimpleCamera.OnCameraSizeListener() {
            @Override
            public void onPreviewSizeChanged(int previewWidth, int previewHeight) {
                // The new preview size is stored first, so the ratio read on the next line
                // reflects it.
                DataCenter.getInstance().setCameraPreviewSize(previewWidth, previewHeight);
                layoutParams.height = (int) (screenWidth * DataCenter.getInstance().getCameraPreviewSize());
                mPictureContainer.setLayoutParams(layoutParams);
            }

            @Override
            public void onPictureSizeChanged(int pictureWidth, int pictureHeight) {

            }
        });
        mCameraView.setPictureQuality(4);
        // The modulo keeps any stored index within the array.
        mCameraView.setFlashMode(FLASH_MODES[flashModeIndex % FLASH_MODES.length]);
        mCameraView.setZoomingListener(new SimpleCamera.OnCameraZoomingListener() {
            @Override
            public void onZoomChanged(int progress) {
                // Camera zoom reports move the bar only when the user is not dragging it, so the
                // thumb is not pulled from under the finger.
                if (isZooming == false) {
                    mSeekBar.setProgress(progress);
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drag changes reach the camera; a setProgress call from the zoom listener
                // arrives with isZooming false and is dropped here.
                if (isZooming) {
                    mCameraView.setZoom(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isZooming = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isZooming = false;
            }
        });
    }

    /**
     * 居中显示自定义提示，900 毫秒后取消
     */
    private void showCenteredToast() {
        // Builds a toast with a custom layout and cancels it through a main-thread Handler after
        // 900 ms.
        final Toast toast = new Toast(getContext());
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_toast, null);
        toast.setView(view);
        // Centred, then raised by 50 dp.
        toast.setGravity(Gravity.CENTER, 0, -DensityUtils.dp2px(50));
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 900);
    }

    /**
     * The flag is set before animating so the scroll listener does not start the fade again; a
     * running hide is cancelled so the two alpha animations do not fight.
     */
    private void showMaskAnimation() {
        isMaskShown = true;
        if (maskHideAnimator != null && maskHideAnimator.isRunning()) {
            maskHideAnimator.cancel();
        }
        mViewMask.setVisibility(View.VISIBLE);
        if (maskShowAnimator == null) {
            // Fades the mask up to 0.8 alpha, never fully opaque.
            maskShowAnimator = ObjectAnimator.ofFloat(mViewMask, "alpha", 0.0f, 0.8f);
            maskShowAnimator.setDuration(ANIMATION_SHORT_MS);
        }
        maskShowAnimator.start();
    }

    /**
     * Slides the list up from one list height below its place to zero over 500 ms. isIdle stays
     * false until the slide ends or is cancelled, which blocks resetState. After it ends, a 100 ms
     * delay runs processResultBitmap on the current originalBitmap.
     */
    private void showResultList() {
        isIdle = false;
        mRecyclerView.setVisibility(View.VISIBLE);
        // Alpha is restored because fadeOutRecyclerView leaves it at zero.
        mRecyclerView.setAlpha(1.0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mRecyclerView, "translationY", mRecyclerView.getHeight(), 0f);
        objectAnimator.setDuration(ANIMATION_LONG_MS);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                isIdle = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isDestroyed) {
                    return;
                }
                isIdle = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        processResultBitmap(originalBitmap);
                    }
                }, 100);
            }
        });
        objectAnimator.start();
    }

    /**
     * Brings the title down from above and the bottom bar and its mask up from below in one 300 ms
     * set.
     */
    private void showTitleAndBottom() {
        isTitleShown = true;
        final ObjectAnimator topObjectAnimator = ObjectAnimator.ofFloat(mTitleView, "translationY", -mTitleView.getHeight(), 0f);
        final ObjectAnimator bottomObjectAnimator = ObjectAnimator.ofFloat(mBottomContainer, "translationY", mBottomContainer.getHeight(), 0f);
        // The mask uses the bottom container's height so it moves in step with the bottom bar.
        final ObjectAnimator maskObjectAnimator = ObjectAnimator.ofFloat(mBottomMaskView, "translationY", mBottomContainer.getHeight(), 0f);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(topObjectAnimator, bottomObjectAnimator, maskObjectAnimator);
        animatorSet.setDuration(ANIMATION_SHORT_MS).start();
    }

    /**
     * Puts the screen back in camera mode with the shutter shown and the hint text. It does
     * nothing unless the fragment is resumed. It then frees the bitmaps and clears the path and
     * scroll sum.
     */
    @Override
    public void showProgress() {
        if (!isResumed()) {
            return;
        }
        takePic.setVisibility(View.VISIBLE);
        mCameraView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        gallery.setEnabled(true);
        mHistory.setEnabled(true);
        mStepView.setVisibility(View.VISIBLE);
        mStepView.setText(MainApplication.getInstance().getString(R.string.take_photo_hint));
        croppedImageView.setImageBitmap(null);
        croppedImageView.setVisibility(View.GONE);
        mCropImageView.setVisibility(View.GONE);
        // moveCameraPreviewUp hides the console, so a hidden console means the preview was moved
        // up and the result animations need reversing.
        if (mCameraConsoleView.getVisibility() != View.VISIBLE) {
            if (isTitleShown == false) {
                showTitleAndBottom();
            }
            if (isMaskShown) {
                hideMaskAnimation();
            }
            restoreCameraPreview();
            fadeOutRecyclerView();
        }

        recycleBitmaps();
        picturePath = null;
        scrollDistance = 0;
    }

    /**
     * Shows the list first so the fade is visible, fades alpha from 1 to 0 over 500 ms, then makes
     * it INVISIBLE unless the fragment has been destroyed.
     */
    private void fadeOutRecyclerView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        final ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(mRecyclerView, "alpha", 1.0f, 0.0f);
        hideAnimator.setDuration(ANIMATION_LONG_MS);
        hideAnimator.start();
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isDestroyed) {
                    return;
                }
                mRecyclerView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Mirror of showMaskAnimation. It fades from 0.8 to 0 over 500 ms and sets the mask GONE at
     * the end. The listener is attached once, when the animator is first created.
     */
    private void hideMaskAnimation() {
        isMaskShown = false;
        if (maskShowAnimator != null && maskShowAnimator.isRunning()) {
            maskShowAnimator.cancel();
        }
        if (maskHideAnimator == null) {
            maskHideAnimator = ObjectAnimator.ofFloat(mViewMask, "alpha", 0.8f, 0.0f);
            maskHideAnimator.setDuration(ANIMATION_LONG_MS);
            maskHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isDestroyed) {
                        return;
                    }
                    mViewMask.setVisibility(View.GONE);
                }
            });
        }
        maskHideAnimator.start();
    }

    private void hideRecyclerViewInstant() {
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Reverse of showTitleAndBottom: the title moves up by its own height, and the bottom bar and
     * mask move down by the bottom bar's height.
     */
    private void hideTitleAndBottom() {
        isTitleShown = false;
        final ObjectAnimator topObjectAnimator = ObjectAnimator.ofFloat(mTitleView, "translationY", 0.0f, -mTitleView.getHeight());
        final ObjectAnimator bottomObjectAnimator = ObjectAnimator.ofFloat(mBottomContainer, "translationY", 0.0f, mBottomContainer.getHeight());
        final ObjectAnimator maskObjectAnimator = ObjectAnimator.ofFloat(mBottomMaskView, "translationY", 0.0f, mBottomContainer.getHeight());
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(topObjectAnimator, bottomObjectAnimator, maskObjectAnimator);
        animatorSet.setDuration(ANIMATION_SHORT_MS).start();
    }

    /**
     * The banner starts INVISIBLE and opens the notification centre on tap; the out animation
     * hides it again when it ends.
     */
    private void initNotification() {
        mNotificationView.setVisibility(View.INVISIBLE);
        mNotificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationCenterActivity.start(getContext());
            }
        });
        notificationInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.notification_in);
        notificationOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.notification_out);
        notificationOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Null check because the animation can end after the views have been unbound.
                if (mNotificationView != null) {
                    mNotificationView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Reads the edge size of the drawer's left ViewDragHelper by reflection and raises it to at
     * least 15% of the screen width, so swiping to open the drawer starts farther from the edge.
     * For example, on a 1080 px wide screen it becomes at least 162 px. It never lowers the value,
     * and any reflection failure leaves the default.
     */
    public void widenDrawerEdge() {
        try {
            Field leftDraggerField = mDrawerLayout.getClass().getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDraggerObj = (ViewDragHelper) leftDraggerField.get(mDrawerLayout);
            Field edgeSizeField = leftDraggerObj.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(leftDraggerObj);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            edgeSizeField.setInt(leftDraggerObj, Math.max(edgeSize, (int) (dm.widthPixels * 0.15)));
        } catch (Exception e) {
            // 反射失败时保留默认的边缘宽度
        }
    }

    /**
     * The literal "success" switches the item after the flower rows to its hint state. Any other
     * message is toasted, and only the publish-fail text also resets that item. errorMsg must be
     * non-null for the second branch.
     */
    @Override
    public void showError(final String errorMsg) {
        if (TextUtils.equals(errorMsg, "success")) {
            adapter.showHintState();
            adapter.notifyItemChanged(flowers.size() + 1);
        } else {
            ToastUtils.showShortToastNoCheck(errorMsg);
            if (errorMsg.equals(MainApplication.getInstance().getString(R.string.discern_publish_fail))) {
                adapter.resetState();
                adapter.notifyItemChanged(flowers.size() + 1);
            }
        }
    }

    @Override
    public void showData(DiscernContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setImagePaths(String cropPath, String srcPath) {

    }

    @Override
    public void showScore(final String plantName, final Double score) {
        // Kept only as the plant name for the share title.
        this.plantName = plantName;
    }

    /**
     * Hint state: the back button and message show, gallery and history are enabled again, and the
     * shutter is hidden; it does nothing when the fragment is not resumed.
     */
    @Override
    public void showHint(final String message) {
        if (!isResumed()) {
            return;
        }
        backView.setVisibility(View.VISIBLE);
        mStepView.setVisibility(View.VISIBLE);
        mStepView.setText(message);
        loadingView.setVisibility(View.GONE);
        gallery.setEnabled(true);
        mHistory.setEnabled(true);
        takePic.setVisibility(View.GONE);
    }

    @Override
    public void pickImage(int requestCode) {
        ChooseImageActivityV2.start(getActivity(), requestCode, ChooseImageActivityV2.MODE_TYPE.SINGLE);
    }

    /**
     * Working state. The find-a-view text, which onTakePicClick sends, shows the spinner instead
     * of the back button. Gallery and history stay disabled until another state enables them. The
     * match is by text, so both sides must read the same string resource.
     */
    @Override
    public void showStepText(final String tip) {
        if (isDestroyed) {
            return;
        }
        if (tip.equals(MainApplication.getInstance().getString(R.string.find_a_view))) {
            loadingView.setVisibility(View.VISIBLE);
            backView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE);
        }
        gallery.setEnabled(false);
        mHistory.setEnabled(false);
        mStepView.setVisibility(View.VISIBLE);
        mStepView.setText(tip);
        takePic.setVisibility(View.GONE);
    }

    @Override
    public void setShareUuid(final String uuid) {
        this.shareUuid = uuid;
    }

    @Override
    public void showEmptyState() {
        // Opens the history screen instead of showing an empty view in place.
        startActivity(new Intent(getContext(), HistoryActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every result is forwarded unfiltered, so showData must have set the presenter first.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAdapterImageChanged(ResponseAdapterImagePositionEvent event) {
        // Moves the chosen sample picture to the front of that flower's list, then refreshes the
        // row at position + 1 to account for the header offset.
        final FlowerInfo flowerInfo = flowers.get(event.position);
        final PictureInfo pictureInfo = flowerInfo.getSamplePicUrls().remove(event.imageIndex);
        flowerInfo.getSamplePicUrls().add(0, pictureInfo);
        adapter.notifyItemChanged(event.position + 1);
    }

    @Override
    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public void showPicture(String path) {
        // With no bound camera view, the hide is posted at 1050 ms so it lands after the 1000 ms
        // show posted in onCreateView.
        if (mCameraView == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCameraView != null) {
                        mCameraView.setVisibility(View.GONE);
                    }
                }
            }, CAMERA_SHOW_DELAY_MS + 50);
        } else {
            mCameraView.setVisibility(View.GONE);
        }
        hideRecyclerViewInstant();
        picturePath = path;
        mCropImageView.setVisibility(View.VISIBLE);
        mCropImageView.setAlpha(1.0f);
        // The picture is drawn into the crop view, which restoreCameraPreview fades out again
        // later.
        NbzGlide.withSupportFragment(this).load(path).into(mCropImageView);
        loadPicture(path);
    }

    @Override
    public void showCroppedImage(Uri sourceUri, Uri destinationUri) {
        // Opens a square 1:1 crop with the bottom controls hidden, started from the host activity,
        // so the activity receives the crop result.
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1, 1)
                .withOptions(options)
                .start(requireActivity());
    }


    private void loadPicture(@NonNull final String path) {
    }

    /**
     * Each bitmap is recycled and its field set to null, so a second call does nothing.
     */
    private void recycleBitmaps() {
        if (thumbBitmap != null) {
            thumbBitmap.recycle();
            thumbBitmap = null;
        }
        if (smallBitmap != null) {
            smallBitmap.recycle();
            smallBitmap = null;
        }
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
    }

    /**
     * Hides the preview mask and camera console. After a 200 ms delay it slides the preview up by
     * cropOffset and fades in the bottom mask over 300 ms.
     */
    private void moveCameraPreviewUp() {
        mCameraView.setMaskViewVisibility(View.GONE);
        mCameraConsoleView.setVisibility(View.GONE);
        mBottomMaskView.setVisibility(View.VISIBLE);
        final ObjectAnimator topObjectAnimator = ObjectAnimator.ofFloat(mPictureContainer, "translationY", 0f, -cropOffset);
        final ObjectAnimator maskObjectAnimator = ObjectAnimator.ofFloat(mBottomMaskView, "alpha", 0f, 1f);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setStartDelay(200);
        animatorSet.playTogether(topObjectAnimator, maskObjectAnimator);
        animatorSet.setDuration(ANIMATION_SHORT_MS);
        animatorSet.start();
    }

    /**
     * Slides the preview back down and fades out the bottom mask and any shown crop image. When
     * the slide ends, it hides those views and fades the camera console back in from zero alpha.
     */
    private void restoreCameraPreview() {
        final ObjectAnimator topObjectAnimator = ObjectAnimator.ofFloat(mPictureContainer, "translationY", -cropOffset, 0f);
        final ObjectAnimator maskObjectAnimator = ObjectAnimator.ofFloat(mBottomMaskView, "alpha", 1f, 0);
        topObjectAnimator.setDuration(ANIMATION_LONG_MS / 2);
        final AnimatorSet backAnimatorSet = new AnimatorSet();
        if (mCropImageView.getVisibility() == View.VISIBLE) {
            mCropImageView.animate().alpha(0.0f).setDuration(ANIMATION_LONG_MS / 2).start();
        }
        backAnimatorSet.playTogether(topObjectAnimator, maskObjectAnimator);
        // A set duration applies to every child, so both animators run 500 ms, including the one
        // given 250 ms above.
        backAnimatorSet.setDuration(ANIMATION_LONG_MS);
        backAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtil.info(TAG, "onAnimationEnd mIsDestory = " + isDestroyed);
                if (isDestroyed) {
                    return;
                }
                mCropImageView.setVisibility(View.GONE);
                mBottomMaskView.setVisibility(View.INVISIBLE);
                mCameraConsoleView.setAlpha(0.0f);
                mCameraConsoleView.setVisibility(View.VISIBLE);
                mCameraView.setMaskViewVisibility(View.VISIBLE);
                mCameraConsoleView.animate().alpha(1.0f).setDuration(ANIMATION_SHORT_MS).start();
            }
        });
        backAnimatorSet.start();
    }

    private void processResultBitmap(Bitmap originalBitmap) {
    }

    private void initPersonalFragment() {
        // Reuses a personal fragment already in the menu container, such as one restored by the
        // fragment manager, and adds a new one only when none is found.
        final FragmentManager fragmentManager = getFragmentManager();
        personalFragment = (PersonalFragment) fragmentManager.findFragmentById(R.id.menu_personal);
        if (null == personalFragment) {
            personalFragment = PersonalFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.menu_personal, personalFragment).commit();
        }
    }

    public static DiscernFragment newInstance() {
        return new DiscernFragment();
    }

    /**
     * Handles back in priority order: close the open drawer, then leave the results or hint state,
     * and only otherwise finish the activity.
     */
    @Override
    public void close() {
        if (mDrawerLayout.isDrawerOpen(mMenuView)) {
            mDrawerLayout.closeDrawer(mMenuView);
        } else if (mRecyclerView.getVisibility() == View.VISIBLE || backView.getVisibility() == View.VISIBLE) {
            resetState();
        } else {
            getActivity().finish();
        }
    }

    @OnClick(R.id.flashMode)
    void changeSplashMode() {
        // Cycles 0, 1, 2, 0, that is off, on, auto, then off again; the icon and stored index
        // follow.
        flashModeIndex += 1;
        flashModeIndex %= 3;
        mCameraView.setFlashMode(FLASH_MODES[flashModeIndex]);
        mFlashModeImageView.setImageResource(FLASH_ICONS[flashModeIndex]);
        DataCenter.getInstance().setFlashMode(flashModeIndex);
    }

    @OnClick(R.id.fd_backView)
    void onResponseCloseClick() {
        resetState();
    }


    @OnClick(R.id.take_pic)
    void onTakePicClick() {
        // Ignored until the camera view is bound.
        if (mCameraView == null) {
            return;
        }
        showStepText(MainApplication.getInstance().getString(R.string.find_a_view));
        // The callback receives three bitmaps: index 0 is kept as the original, 1 as the small
        // copy for saving, and 2 as the thumbnail for processing and sharing.
        mCameraView.takePicture(7, new SimpleCamera.BitmapCallback<Bitmap[]>() {
            @Override
            public void onResult(Bitmap[] bitmap) {
                if (bitmap == null) {
                    return;
                }
                originalBitmap = bitmap[0];
                smallBitmap = bitmap[1];
                thumbBitmap = bitmap[2];
                // The thumbnail goes to processBitmap, then the original and thumbnail go to
                // recognition, in that order.
                presenter.processBitmap(thumbBitmap, 2);
                //用户行为统计
                UmOnEvent.onEvent(UmOnEvent.SRC_CAMERA_PICTURE_EVENT);
                presenter.recognizeFlower(originalBitmap, thumbBitmap, null);
            }
        });
    }


    @OnClick(R.id.fd_infoView)
    void onInfoClick() {
    }

    @OnClick(R.id.gallery)
    void onGalleryClick() {
        presenter.openGallery();
    }


    /**
     * Chooses the share picture in order: the gallery file, then the camera thumbnail, and
     * otherwise a plain app share with no picture and no plant name.
     */
    @OnClick(R.id.detail_share_line)
    void onShareClicked() {
        HashMap<String, String> params = new HashMap<>();
        params.put("位置", "首页");
        MobclickAgent.onEvent(getContext(), UmOnEvent.SHARE, params);
        String shareTitle;
        Bitmap sharePic;
        if (!TextUtils.isEmpty(picturePath)) {
            shareTitle = String.format(Locale.CHINA, MainApplication.getInstance().getString(R.string.share_photo), plantName);
            sharePic = BitmapFactory.decodeFile(picturePath);
        } else if (thumbBitmap != null) {
            shareTitle = String.format(Locale.CHINA, MainApplication.getInstance().getString(R.string.share_photo), plantName);
            sharePic = thumbBitmap;
        } else {
            shareTitle = MainApplication.getInstance().getString(R.string.share_app);
            sharePic = null;
        }
        // Static fields of the share helper are set before the dialog opens; recordId must be
        // numeric, or Long.valueOf throws.
        SaveShareUtil.saveType = 7;
        if (!TextUtils.isEmpty(recordId)) {
            SaveShareUtil.saveUserId = Long.valueOf(recordId);
        }
        DialogUtils.share(getActivity(), new ShareInfo(sharePic, recordId, shareUuid, shareTitle, LanguageUtil.getLanguageParams()));
    }

    @OnClick(R.id.rl_grope)
    @SuppressLint("WrongConstant")
    void onGropeActivity() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void launchIntent(@NonNull Intent intent, int requestCode) {
        // Starts only if some activity can handle the intent, and does so through the host
        // activity, so that activity receives the result; otherwise it shows an error toast.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            getActivity().startActivityForResult(intent, requestCode);
        } else {
            showError(MainApplication.getInstance().getString(R.string.discern_can_not_open_photo_shear_plate));
        }
    }

    /**
     * Results apply only while the shutter is hidden, that is, still in the working state. Results
     * arriving after a reset has shown the shutter are dropped. Confirming an item posts the
     * choice with the record id, shows the toast, and resets 100 ms later.
     */
    @Override
    public void showResults(final List<FlowerInfo> results, final Long id, String resultMsg) {
        if (isDestroyed) {
            return;
        }
        if (takePic.getVisibility() != View.VISIBLE) {
            flowers.clear();
            flowers.addAll(results);
            adapter.notifyDataSetChanged();
            adapter.resetState();
            adapter.setClickOkItemListener(new DiscernAdapter.OnClickOkItem() {
                @Override
                public void onOkClick(int position) {
                    presenter.postSelect(new Select(id, results.get(position).getName()));
                    showCenteredToast();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetState();
                        }
                    }, 100);
                }
            });

            // Scrolls to the top, zeroes the sum, then scrolls by placeholderOffset. When
            // reported, that dy equals placeholderOffset, so the listener skips the bar toggling,
            // and the sum starts at placeholderOffset, below the mask threshold.
            mRecyclerView.scrollToPosition(0);
            scrollDistance = 0;
            mRecyclerView.scrollBy(0, placeholderOffset);
            moveCameraPreviewUp();
            showResultList();
            loadingView.setVisibility(View.GONE);
            gallery.setEnabled(true);
            mHistory.setEnabled(true);
            takePic.setVisibility(View.GONE);
            mStepView.setVisibility(View.GONE);
        }
    }


    /**
     * Ignored while the result list is still sliding in. Otherwise it re-initialises the
     * presenter, restarts the preview, restores the camera UI and clears the record id.
     */
    private void resetState() {
        if (!isIdle) {
            return;
        }
        presenter.initialize();
        if (mCameraView != null) {
            mCameraView.restartPreview();
        }
        showProgress();
        setRecordId(null);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable final Bundle savedInstanceState) {
        setPageName("拍照页");
        // The presenter is supplied through showData and is not saved, so a restore without one
        // finishes the activity and returns no view.
        if (savedInstanceState != null) {
            if (presenter == null) {
                getActivity().finish();
                return null;
            } else {
                presenter.restoreState(savedInstanceState);
            }
        }
        EventBus.getDefault().register(this);
        View rootView = inflater.inflate(R.layout.fragment_discern, parent, false);
        unbinder = ButterKnife.bind(this, rootView);
        flowers = new ArrayList<>();
        adapter = new DiscernAdapter(flowers);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A dy equal to placeholderOffset is taken as the programmatic scroll from
                // showResults. Moves of 5 px or less either way are ignored, and the bars hide on
                // an up-scroll and show on a down-scroll.
                if (placeholderOffset != dy) {
                    if (dy < -5 && isTitleShown == false) {
                        showTitleAndBottom();
                    } else if (dy > 5 && isTitleShown == true) {
                        hideTitleAndBottom();
                    }
                }
                scrollDistance += dy;
                // The mask toggles around placeholderOffset plus the threshold; for example, with
                // an offset of 180 px and a threshold of 60 px, it shows once the sum exceeds 240
                // px.
                if (scrollDistance > SCROLL_THRESHOLD_PX + placeholderOffset && !isMaskShown) {
                    showMaskAnimation();
                } else if (scrollDistance <= SCROLL_THRESHOLD_PX + placeholderOffset && isMaskShown) {
                    hideMaskAnimation();
                }
            }
        });
        adapter.setPrimaryBottomListener(new DiscernAdapter.OnBottomItemClickListener() {
            @Override
            public void onBottomItemClick() {
                // Saves the camera's small bitmap if there is one, otherwise the gallery file,
                // under recordId, which must parse as a long.
                if (smallBitmap != null) {
                    presenter.saveBitmap(smallBitmap, Long.parseLong(recordId));
                } else if (!TextUtils.isEmpty(picturePath)) {
                    presenter.savePhoto(picturePath, Long.parseLong(recordId));
                }
            }
        });
        adapter.setSecondaryBottomListener(new DiscernAdapter.OnBottomItemClickListener() {
            @Override
            public void onBottomItemClick() {
                resetState();
            }
        });
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        statusBarHeight = SystemBarUtils.getStatusBarHeight(getResources(), true);
        // The picture area is two thirds of the width and the title area a sixth of the height; on
        // 1080×1920 that is 720 + 320, so the step text starts 1040 px down.
        final int pictureHeight = (screenWidth * 2 / 3);
        final int titleHeight = screenHeight / 6;
        ((FrameLayout.LayoutParams) mStepView.getLayoutParams()).topMargin = pictureHeight + titleHeight;
        cropOffset = titleHeight - getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        // Placeholder height plus 1.1 item heights, minus the visible height (screen less status
        // bar less bottom bar). For example, 1400 + 440 − (1920 − 60 − 200) gives 180 px, and a
        // negative result is clamped to 0.
        placeholderOffset = (int) (DensityUtils.getDimension(R.dimen.discern_response_place_holder_item_height) + DensityUtils.getDimension(R.dimen.discern_response_item_height) * 1.1f - (screenHeight - statusBarHeight - DensityUtils.getDimension(R.dimen.discern_bottom_height)));
        if (placeholderOffset < 0) {
            placeholderOffset = 0;
        }
        // Must follow the screenWidth assignment above, which it uses to size the preview.
        setupCamera();
        mFlashModeImageView.setImageResource(FLASH_ICONS[flashModeIndex % FLASH_ICONS.length]);

        blurTransformation = new BlurTransformation(getActivity(), 50);
        initPersonalFragment();
        // Logs in with the device id and refreshes the personal menu on success; errors are
        // ignored.
        RemoteModule.loginByDeviceId(new OnCacheUserDetailListener() {
            @Override
            public void onSuccess() {
                if (personalFragment != null) {
                    personalFragment.refresh();
                }
            }

            @Override
            public void onError(InvocationError error) {

            }
        }, UuidUtil.getDeviceUuid(getContext()));
        widenDrawerEdge();
        // The camera view is made visible 1000 ms after the view is created. showPicture schedules
        // its hide to come after this.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCameraView != null) {
                    mCameraView.setVisibility(View.VISIBLE);
                }
            }
        }, CAMERA_SHOW_DELAY_MS);
        return rootView;
    }




    /**
     * Releases the camera. It then sets isDestroyed before freeing bitmaps and unbinding, so
     * pending animator callbacks stop touching views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCameraView != null) {
            mCameraView.release();
        }
        isDestroyed = true;
        recycleBitmaps();
        if (blurTransformation != null) {
            blurTransformation.clearContext();
            blurTransformation = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NotificationCenterEvent event) {
    }

    @OnClick(R.id.zoomUp)
    void zoomUp() {
        // Steps zoom by 10 in the camera's own units; the zoom listener then moves the seek bar to
        // match.
        mCameraView.setZoom(mCameraView.getCurrentZoom() + 10);
    }

    @OnClick(R.id.zoomDown)
    void zoomDown() {
        mCameraView.setZoom(mCameraView.getCurrentZoom() - 10);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Presenter state saved here is read back by restoreState in onCreateView.
        presenter.onSaveInstanceState(outState);
    }
}
