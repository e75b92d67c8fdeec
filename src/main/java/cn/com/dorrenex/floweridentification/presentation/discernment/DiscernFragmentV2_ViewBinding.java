/*
 * Connects a DiscernFragmentV2 to the views of its inflated layout, and later disconnects it. The
 * constructor finds each required view under source by resource id and stores it in a field of the
 * fragment. Each clickable view gets a debouncing listener that calls one fragment method, and
 * this class also keeps that view in a private field. unbind must be called once, after
 * construction. It nulls the fragment's view fields and detaches each listener installed here, so
 * the views no longer hold listeners that reference the fragment.
 */
package cn.com.dorrenex.floweridentification.presentation.discernment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.GotoIdentityView;

import com.fenmenix.iflowercamera.SimpleCamera;

/**
 * Implements the library's Unbinder contract: one instance serves one bound fragment. It is
 * created together with the view tree and released through unbind.
 */
public class DiscernFragmentV2_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. unbind sets it to null, and that is how a second
     * unbind call is detected.
     */
    private DiscernFragmentV2 target;

    /**
     * Each field below keeps a view that received a click listener, so unbind can remove that
     * listener. Some, such as viewJiuCuo, exist only for that, because the fragment has no field
     * for the view.
     */
    private View viewTakePic;
    private View viewBack;
    private View viewGallery;
    private View viewMore;
    private View viewHistory;
    private View viewResponseContainer;
    private View viewShare;
    private View viewZan;
    private View viewFlashModeLayout;
    private View viewClose;
    private View viewSeekBarAdd;
    private View viewSeekBarSub;
    private View viewJiuCuo;
    private View viewPackUp;

    /**
     * Must run on the main thread, since it touches views and sets listeners. Every lookup is
     * required. If an id is missing under source, or a view has the wrong type, the library helper
     * throws with the quoted description, so a layout lacking any of these ids cannot be bound.
     */
    @UiThread
    public DiscernFragmentV2_ViewBinding(final DiscernFragmentV2 target, View source) {
        this.target = target;

        // findRequiredViewAsType also casts, so the simpleCamera view must be a SimpleCamera.
        target.mCameraView = Utils.findRequiredViewAsType(source, R.id.simpleCamera, "field 'mCameraView'", SimpleCamera.class);
        // Holder reused for each clickable view. It is first stored in the fragment when the
        // fragment has a field, then in this class, then given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.take_pic, "field 'mTakePic' and method 'onTackPicClick'");
        target.mTakePic = view;
        viewTakePic = view;
        // The library's debouncing listener ignores a click that arrives before the re-enable
        // posted by an earlier click has run. This is shared across such listeners, so two buttons
        // tapped at once trigger only one fragment method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTackPicClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fd_backView, "field 'mBackView' and method 'onResponseCloseClick'");
        target.mBackView = view;
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResponseCloseClick();
            }
        });
        // fd_loadingView, msgView and showStep are bound as fields only, with no listener from
        // this class.
        target.mLoadingView = Utils.findRequiredView(source, R.id.fd_loadingView, "field 'mLoadingView'");
        target.mMsgView = Utils.findRequiredView(source, R.id.msgView, "field 'mMsgView'");
        target.mStepView = Utils.findRequiredViewAsType(source, R.id.showStep, "field 'mStepView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.gallery, "field 'mGallery' and method 'onGalleryClick'");
        target.mGallery = view;
        viewGallery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGalleryClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'showMoreResult'");
        // tv_more is looked up once as a plain View for the listener. castView then checks that it
        // is a TextView before storing it as tvMore, and a wrong type throws here.
        target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
        viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showMoreResult();
            }
        });
        view = Utils.findRequiredView(source, R.id.history, "field 'mHistory' and method 'goToHistory'");
        target.mHistory = view;
        viewHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToHistory();
            }
        });
        // The whole response container is clickable and calls onResponseInfoClick. Its image and
        // confidence child views are bound right after as plain fields.
        view = Utils.findRequiredView(source, R.id.responseInfoContainer, "field 'mResponseContainer' and method 'onResponseInfoClick'");
        target.mResponseContainer = view;
        viewResponseContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResponseInfoClick();
            }
        });
        target.mResponseImageView = Utils.findRequiredViewAsType(source, R.id.responseImgView, "field 'mResponseImageView'", ImageView.class);
        target.mResponseConfidenceView = Utils.findRequiredViewAsType(source, R.id.responseConfidenceView, "field 'mResponseConfidenceView'", TextView.class);
        target.mListViewContainer = Utils.findRequiredView(source, R.id.fd_listViewContainer, "field 'mListViewContainer'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.ldl_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mFindCountTextView = Utils.findRequiredViewAsType(source, R.id.ldl_findCountTextView, "field 'mFindCountTextView'", TextView.class);
        target.mTvGenus = Utils.findRequiredViewAsType(source, R.id.dri_genus, "field 'mTvGenus'", TextView.class);
        target.mTvShortDes = Utils.findRequiredViewAsType(source, R.id.dri_short_des, "field 'mTvShortDes'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.dri_name, "field 'mTvName'", TextView.class);
        target.mTvAlias = Utils.findRequiredViewAsType(source, R.id.dri_alias, "field 'mTvAlias'", TextView.class);
        target.mTvLatin = Utils.findRequiredViewAsType(source, R.id.dri_latin, "field 'mTvLatin'", TextView.class);
        target.mGotoIdentity = Utils.findRequiredViewAsType(source, R.id.goto_identity, "field 'mGotoIdentity'", GotoIdentityView.class);
        target.mMenu = Utils.findRequiredView(source, R.id.menu, "field 'mMenu'");
        view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'onShareClicked'");
        target.mShare = Utils.castView(view, R.id.share, "field 'mShare'", ImageView.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClicked();
            }
        });
        // iv_zan follows the same pattern as share: it is stored as an ImageView field, and its
        // listener is set on the same view object.
        view = Utils.findRequiredView(source, R.id.iv_zan, "field 'mIvZan' and method 'zan'");
        target.mIvZan = Utils.castView(view, R.id.iv_zan, "field 'mIvZan'", ImageView.class);
        viewZan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.zan();
            }
        });
        // flashMode is only an ImageView field here, with no listener. Taps are taken by the
        // discern_flashMode view, which calls changeSplashMode.
        target.mFlashModeImageView = Utils.findRequiredViewAsType(source, R.id.flashMode, "field 'mFlashModeImageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.discern_flashMode, "field 'mFlashModeLayout' and method 'changeSplashMode'");
        target.mFlashModeLayout = view;
        viewFlashModeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeSplashMode();
            }
        });
        // close is cast to ImageView for mClose, and its listener calls closeActivity.
        view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'closeActivity'");
        target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeActivity();
            }
        });
        target.mKeepScreenOnView = Utils.findRequiredViewAsType(source, R.id.rl_keep_screen_on, "field 'mKeepScreenOnView'", RelativeLayout.class);
        target.mLdlAskMaster = Utils.findRequiredViewAsType(source, R.id.ldl_askMasterTextView, "field 'mLdlAskMaster'", TextView.class);
        target.mTvPinyin = Utils.findRequiredViewAsType(source, R.id.tv_pinyin, "field 'mTvPinyin'", TextView.class);
        target.mTvPoison = Utils.findRequiredViewAsType(source, R.id.tv_poison, "field 'mTvPoison'", TextView.class);
        target.mTvProtectLevel = Utils.findRequiredViewAsType(source, R.id.tv_protect_level, "field 'mTvProtectLevel'", TextView.class);
        target.mTvInvasiveInfo = Utils.findRequiredViewAsType(source, R.id.tv_invasiveInfo, "field 'mTvInvasiveInfo'", TextView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
        target.mCameraConsoleView = Utils.findRequiredView(source, R.id.fd_cameraConsolePanel, "field 'mCameraConsoleView'");
        target.mTipView = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'mTipView'", LinearLayout.class);
        // tv_jiu_cuo, seekBarSub, seekBarAdd and ll_pack_up have no fragment field. They are found
        // only to attach listeners, which is why their descriptions name only a method.
        view = Utils.findRequiredView(source, R.id.tv_jiu_cuo, "method 'goJiuCuo'");
        viewJiuCuo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goJiuCuo();
            }
        });
        // seekBarSub calls zoomDown and seekBarAdd calls zoomUp. The seek bar bound earlier is a
        // separate field that gets no listener from this class.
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
        view = Utils.findRequiredView(source, R.id.ll_pack_up, "method 'packUp'");
        viewPackUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.packUp();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscernFragmentV2 target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field the constructor assigned, so the fragment holds no views after
        // unbind. Any later view access in the fragment sees null.
        target.mCameraView = null;
        target.mTakePic = null;
        target.mBackView = null;
        target.mLoadingView = null;
        target.mMsgView = null;
        target.mStepView = null;
        target.mGallery = null;
        target.tvMore = null;
        target.mHistory = null;
        target.mResponseContainer = null;
        target.mResponseImageView = null;
        target.mResponseConfidenceView = null;
        target.mListViewContainer = null;
        target.mRecyclerView = null;
        target.mFindCountTextView = null;
        target.mTvGenus = null;
        target.mTvShortDes = null;
        target.mTvName = null;
        target.mTvAlias = null;
        target.mTvLatin = null;
        target.mGotoIdentity = null;
        target.mMenu = null;
        target.mShare = null;
        target.mIvZan = null;
        target.mFlashModeImageView = null;
        target.mFlashModeLayout = null;
        target.mClose = null;
        target.mKeepScreenOnView = null;
        target.mLdlAskMaster = null;
        target.mTvPinyin = null;
        target.mTvPoison = null;
        target.mTvProtectLevel = null;
        target.mTvInvasiveInfo = null;
        target.mSeekBar = null;
        target.mCameraConsoleView = null;
        target.mTipView = null;

        // Each listener is removed before its reference is dropped. The listeners capture target,
        // so leaving them on the views would keep the fragment reachable from the view tree.
        viewTakePic.setOnClickListener(null);
        viewTakePic = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewGallery.setOnClickListener(null);
        viewGallery = null;
        viewMore.setOnClickListener(null);
        viewMore = null;
        viewHistory.setOnClickListener(null);
        viewHistory = null;
        viewResponseContainer.setOnClickListener(null);
        viewResponseContainer = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewZan.setOnClickListener(null);
        viewZan = null;
        viewFlashModeLayout.setOnClickListener(null);
        viewFlashModeLayout = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewJiuCuo.setOnClickListener(null);
        viewJiuCuo = null;
        viewSeekBarSub.setOnClickListener(null);
        viewSeekBarSub = null;
        viewSeekBarAdd.setOnClickListener(null);
        viewSeekBarAdd = null;
        viewPackUp.setOnClickListener(null);
        viewPackUp = null;
    }
}
