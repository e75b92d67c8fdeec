/*
 * Connects a DiscernFragment to the views of its layout and disconnects it again. The constructor
 * finds each required view under source by resource id and writes it into a fragment field. Each
 * clickable view gets a debouncing listener that forwards to one fragment method, and the view is
 * also kept here. unbind is valid once: it nulls the fragment's fields and removes each listener.
 * Some ids match those in DiscernFragmentV2_ViewBinding but are wired differently, for example
 * history and flashMode.
 */
package cn.com.dorrenex.floweridentification.presentation.discernment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

import com.fenmenix.iflowercamera.SimpleCamera;

/**
 * Unbinder for DiscernFragment. Each instance serves one bound fragment and must be unbound
 * exactly once.
 */
public class DiscernFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null value means the bindings were already released.
     */
    private DiscernFragment target;

    /**
     * Clickable views kept so unbind can detach their listeners. share, menu, seekBarSub and
     * seekBarAdd have no matching fragment field.
     */
    private View viewTakePic;
    private View viewBack;
    private View viewGallery;
    private View viewHistory;
    private View viewFlashMode;
    private View viewSeekBarSub;
    private View viewSeekBarAdd;
    private View viewShare;
    private View viewMenu;

    /**
     * Runs on the main thread. Each lookup throws with its quoted description if source lacks the
     * id or the view has the wrong type, so the layout must contain all of these views.
     */
    @UiThread
    public DiscernFragment_ViewBinding(final DiscernFragment target, View source) {
        this.target = target;

        // Views bound without listeners are only assigned to fragment fields. Their sole cleanup
        // is the matching null in unbind.
        target.mPictureContainer = Utils.findRequiredView(source, R.id.fd_cameraPictureContainer, "field 'mPictureContainer'");
        target.mCameraView = Utils.findRequiredViewAsType(source, R.id.simpleCamera, "field 'mCameraView'", SimpleCamera.class);
        target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.fd_cropImageView, "field 'mCropImageView'", ImageView.class);
        target.mBlurImageView = Utils.findRequiredViewAsType(source, R.id.fd_blurImageView, "field 'mBlurImageView'", ImageView.class);
        target.mViewMask = Utils.findRequiredView(source, R.id.view_mask, "field 'mViewMask'");
        View view;
        // take_pic calls onTakePicClick here. As with every listener below, the debouncing wrapper
        // ignores clicks that arrive before the re-enable from an earlier click has run.
        view = Utils.findRequiredView(source, R.id.take_pic, "field 'takePic' and method 'onTakePicClick'");
        target.takePic = view;
        viewTakePic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTakePicClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fd_backView, "field 'backView' and method 'onResponseCloseClick'");
        target.backView = view;
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResponseCloseClick();
            }
        });
        target.loadingView = Utils.findRequiredView(source, R.id.fd_loadingView, "field 'loadingView'");
        target.mStepView = Utils.findRequiredViewAsType(source, R.id.showStep, "field 'mStepView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.gallery, "field 'gallery' and method 'onGalleryClick'");
        target.gallery = view;
        viewGallery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGalleryClick();
            }
        });
        // In this fragment, history calls onInfoClick, whereas in DiscernFragmentV2 it calls
        // goToHistory.
        view = Utils.findRequiredView(source, R.id.history, "field 'mHistory' and method 'onInfoClick'");
        target.mHistory = view;
        viewHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfoClick();
            }
        });
        target.croppedImageView = Utils.findRequiredViewAsType(source, R.id.croppedImage, "field 'croppedImageView'", ImageView.class);
        // invisibleView, lis_pic and lis_mainTextView are bound as the share helper view and its
        // picture and text, with no listeners.
        target.mShareHelperView = Utils.findRequiredView(source, R.id.invisibleView, "field 'mShareHelperView'");
        target.mSharePic = Utils.findRequiredViewAsType(source, R.id.lis_pic, "field 'mSharePic'", ImageView.class);
        target.mShareContentTextView = Utils.findRequiredViewAsType(source, R.id.lis_mainTextView, "field 'mShareContentTextView'", TextView.class);
        // drawerlayout must be an androidx DrawerLayout, or the lookup throws. menu_personal is
        // bound as a plain View.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mMenuView = Utils.findRequiredView(source, R.id.menu_personal, "field 'mMenuView'");
        target.mBottomMaskView = Utils.findRequiredView(source, R.id.fd_bottomMaskView, "field 'mBottomMaskView'");
        target.mBottomContainer = Utils.findRequiredView(source, R.id.fd_bottomCenterContainer, "field 'mBottomContainer'");
        target.mCameraConsoleView = Utils.findRequiredView(source, R.id.fd_cameraConsolePanel, "field 'mCameraConsoleView'");
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
        // Here flashMode itself is clickable. castView checks that it is an ImageView before
        // storing it, and taps call changeSplashMode.
        view = Utils.findRequiredView(source, R.id.flashMode, "field 'mFlashModeImageView' and method 'changeSplashMode'");
        target.mFlashModeImageView = Utils.castView(view, R.id.flashMode, "field 'mFlashModeImageView'", ImageView.class);
        viewFlashMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeSplashMode();
            }
        });
        target.mTitleView = Utils.findRequiredView(source, R.id.titleContainer, "field 'mTitleView'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fd_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mNotificationView = Utils.findRequiredViewAsType(source, R.id.notification_container, "field 'mNotificationView'", FrameLayout.class);
        // seekBarSub calls zoomDown and seekBarAdd calls zoomUp. The seek bar field above gets no
        // listener here.
        view = Utils.findRequiredView(source, R.id.seekBarSub, "method 'zoomDown'");
        viewSeekBarSub = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.zoomDown();
            }
        });
        view = Utils.findRequiredView(source, R.id.seekBarAdd, "method 'zoomUp'");
        viewSeekBarAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.zoomUp();
            }
        });
        // share and menu only forward clicks, to onShareClicked and onGropeActivity. The fragment
        // keeps no field for either view.
        view = Utils.findRequiredView(source, R.id.share, "method 'onShareClicked'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu, "method 'onGropeActivity'");
        viewMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGropeActivity();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscernFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each field the constructor set, leaving the fragment without view references.
        target.mPictureContainer = null;
        target.mCameraView = null;
        target.mCropImageView = null;
        target.mBlurImageView = null;
        target.mViewMask = null;
        target.takePic = null;
        target.backView = null;
        target.loadingView = null;
        target.mStepView = null;
        target.gallery = null;
        target.mHistory = null;
        target.croppedImageView = null;
        target.mShareHelperView = null;
        target.mSharePic = null;
        target.mShareContentTextView = null;
        target.mDrawerLayout = null;
        target.mMenuView = null;
        target.mBottomMaskView = null;
        target.mBottomContainer = null;
        target.mCameraConsoleView = null;
        target.mSeekBar = null;
        target.mFlashModeImageView = null;
        target.mTitleView = null;
        target.mRecyclerView = null;
        target.mNotificationView = null;

        // The listeners hold target, so they are removed from the still-live views before the
        // references here are dropped. Otherwise the views would keep the fragment reachable.
        viewTakePic.setOnClickListener(null);
        viewTakePic = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewGallery.setOnClickListener(null);
        viewGallery = null;
        viewHistory.setOnClickListener(null);
        viewHistory = null;
        viewFlashMode.setOnClickListener(null);
        viewFlashMode = null;
        viewSeekBarSub.setOnClickListener(null);
        viewSeekBarSub = null;
        viewSeekBarAdd.setOnClickListener(null);
        viewSeekBarAdd = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewMenu.setOnClickListener(null);
        viewMenu = null;
    }
}
