/*
 * Runs the flower-recognition screen. It shows a live camera preview with flash and zoom controls,
 * captures a photo or takes one from the gallery, then shows the top recognition result with
 * share, correction, detail and "more results" actions. It is the view side of DiscernContract:
 * the presenter, handed in through showData, drives the screen through showStepText, showProgress,
 * showResults, showHint and showError. The fragment forwards captures, gallery picks, activity
 * results and saved state back to the presenter. Fields such as recordId, results, picturePath and
 * the three captured bitmaps are filled by these callbacks and cleared by resetState, showProgress
 * and onDestroy, while updateCameraControls switches between capture mode and result mode.
 */
package cn.com.dorrenex.floweridentification.presentation.discernment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.presentation.BaseFragment;
import cn.com.dorrenex.floweridentification.presentation.PermissionsActivity;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeDetailActivity;
import cn.com.dorrenex.floweridentification.presentation.history.HistoryActivity;
import cn.com.dorrenex.floweridentification.utils.BlurTransformation;
import cn.com.dorrenex.floweridentification.utils.DensityUtils;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.FileUtils;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.MyLocation;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.GotoIdentityView;
import cn.com.dorrenex.floweridentification.widget.InterceptEventRelativeLayout;
import cn.com.dorrenex.floweridentification.widget.dialog.MoreResultsBottomDialog;

import com.fenmenix.iflowercamera.RotateDetector;
import com.fenmenix.iflowercamera.SimpleCamera;
import com.fenmenix.umsocialize.SaveShareUtil;
import com.fenmenix.umsocialize.ShareInfo;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import common.tool.PermissionsTools;
import common.utils.LogUtil;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import zenvavik.bean.FlowerInfo;
import zenvavik.bean.IPLocResponse;
import zenvavik.bean.PictureInfo;
import zenvavik.bean.post.Select;
import zenvavik.service.Services;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class DiscernFragmentV2 extends BaseFragment implements DiscernContract.View {
    /**
     * Side length in pixels used for both width and height of the square camera preview. It is
     * static, so every instance shares it, and initViews replaces the default from the screen
     * width.
     */
    public static int previewSize = 700;
    /**
     * Flash mode strings passed to SimpleCamera and indexed by flashModeIndex. Their order must
     * match flashIcons so the icon shown belongs to the mode that is set.
     */
    private static final String[] flashModes = {
            "off",
            "on",
            "auto"
    };
    /**
     * Icons for the flash button, in the same order as flashModes.
     */
    private static final int[] flashIcons = {R.drawable.icon_camera_fl_off, R.drawable.icon_camera_fl_on, R.drawable.icon_camera_fl_a};

    /**
     * Holds the ButterKnife binding made in onCreateView.
     */
    private Unbinder unbinder;
    @BindView(R.id.gallery)
    View mGallery;
    @BindView(R.id.msgView)
    View mMsgView;
    @BindView(R.id.simpleCamera)
    SimpleCamera mCameraView;
    @BindView(R.id.showStep)
    TextView mStepView;
    @BindView(R.id.seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.goto_identity)
    GotoIdentityView mGotoIdentity;
    @BindView(R.id.responseInfoContainer)
    View mResponseContainer;
    @BindView(R.id.responseImgView)
    ImageView mResponseImageView;
    @BindView(R.id.responseConfidenceView)
    TextView mResponseConfidenceView;
    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.flashMode)
    ImageView mFlashModeImageView;
    @BindView(R.id.rl_keep_screen_on)
    RelativeLayout mKeepScreenOnView;
    @BindView(R.id.fd_backView)
    View mBackView;
    @BindView(R.id.fd_loadingView)
    View mLoadingView;
    @BindView(R.id.fd_listViewContainer)
    View mListViewContainer;
    @BindView(R.id.share)
    ImageView mShare;
    @BindView(R.id.fd_cameraConsolePanel)
    View mCameraConsoleView;
    @BindView(R.id.discern_flashMode)
    View mFlashModeLayout;
    @BindView(R.id.ldl_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ldl_findCountTextView)
    TextView mFindCountTextView;
    @BindView(R.id.dri_name)
    TextView mTvName;
    @BindView(R.id.tv_pinyin)
    TextView mTvPinyin;
    @BindView(R.id.tv_poison)
    TextView mTvPoison;
    @BindView(R.id.dri_short_des)
    TextView mTvShortDes;
    @BindView(R.id.dri_latin)
    TextView mTvLatin;
    @BindView(R.id.dri_alias)
    TextView mTvAlias;
    @BindView(R.id.dri_genus)
    TextView mTvGenus;
    @BindView(R.id.tv_protect_level)
    TextView mTvProtectLevel;
    @BindView(R.id.ldl_askMasterTextView)
    TextView mLdlAskMaster;

    @BindView(R.id.tv_invasiveInfo)
    TextView mTvInvasiveInfo;
    @BindView(R.id.ll_tip)
    LinearLayout mTipView;
    @BindView(R.id.take_pic)
    View mTakePic;
    @BindView(R.id.history)
    View mHistory;
    @BindView(R.id.menu)
    View mMenu;
    @BindView(R.id.iv_zan)
    ImageView mIvZan;
    @BindView(R.id.tv_more)
    TextView tvMore;

    /**
     * Applied to still preview images on API 17 and above. It is created in initViews, and
     * onDestroy clears its context and drops it.
     */
    BlurTransformation blurTransform;
    /**
     * Created anew in each onStart and fed rotations by the orientation listener set in onResume,
     * which runs after onStart.
     */
    RotateDetector rotateDetector;

    /**
     * Set only through showData. Most handlers call it without a null check, so it has to be set
     * before the user can tap anything; onCreateView finishes the activity when restoring state
     * without it.
     */
    private DiscernContract.Presenter presenter;
    DiscernAdapterV2 adapter;

    /**
     * Path of the image last shown by showPicture. showProgress clears it. onShareClicked and
     * restartPreview read it as a fallback image source.
     */
    private String picturePath;
    private Bitmap srcBitmap;//图片原图
    private Bitmap smallBitmap;
    /**
     * smallBitmap and thumbBitmap are the second and third bitmaps returned by takePicture. The
     * thumbnail is what the presenter processes and what sharing falls back to.
     */
    private Bitmap thumbBitmap;

    /**
     * Created once in initViews and then only cleared and refilled by showResults. The list object
     * stays the same, so the dialog from showMoreResults and selectResult see the latest results.
     */
    private List<FlowerInfo> results;
    private String shareText;
    private String shareUuid;
    private String plantName;
    /**
     * Index into flashModes and flashIcons, stepped 0, 1, 2, 0 by changeSplashMode.
     */
    private int flashModeIndex;
    /**
     * Record id kept as text. It is set by setRecordId and showResults and cleared by resetState,
     * and its users turn it back into a long with Long.parseLong.
     */
    private String recordId;
    private String referenceUrl;


    /**
     * True while the user drags the zoom seek bar. It stops camera zoom callbacks from moving the
     * bar under the finger, and it lets only user drags call setZoom.
     */
    private boolean zoomTracking;

    /**
     * Set in onDestroy so that a showResults call arriving afterwards does nothing.
     */
    private boolean destroyed = false;

    public static DiscernFragmentV2 newInstance() {
        return new DiscernFragmentV2();
    }

    /**
     * score and resultImage are kept from the top result in showResults so goJiuCuo can pass them
     * to the correction dialog.
     */
    private Double score;
    private String resultImage;

    /**
     * One button with two roles. In capture mode it toggles the shooting tips panel; in result
     * mode it opens the share dialog for the current result.
     */
    @OnClick(2131297896)
    void onShareClicked() {
        // The capture button is visible only in capture mode, which updateCameraControls(true)
        // sets.
        if (mTakePic.getVisibility() == View.VISIBLE) {
            if (mTipView.getVisibility() == View.VISIBLE) {
                mTipView.setVisibility(View.GONE);
                mShare.setImageResource(R.drawable.take_photo_help);
            } else {
                mTipView.setVisibility(View.VISIBLE);
                mShare.setImageResource(R.drawable.take_photo_help_click);
                // Hides the tips again after 3000 ms and restores the help icon.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTipView.setVisibility(View.GONE);
                        mShare.setImageResource(R.drawable.take_photo_help);
                    }
                }, 3000);
            }
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("位置", "首页");
            MobclickAgent.onEvent(getContext(), UmOnEvent.SHARE, map);

            Bitmap shareBitmap = null;
            String desc;
            // Picks the share image in order: the file at picturePath, then thumbBitmap, then
            // none. Without an image the description falls back to the generic app share text
            // instead of the formatted result text.
            if (!TextUtils.isEmpty(picturePath)) {
                desc = String.format(Locale.CHINA, getString(R.string.share_photo), shareText);
                shareBitmap = BitmapFactory.decodeFile(picturePath);
            } else if (thumbBitmap != null) {
                desc = String.format(Locale.CHINA, getString(R.string.share_photo), shareText);
                shareBitmap = thumbBitmap;
            } else {
                desc = getString(R.string.share_app);
            }
            // These are static fields on SaveShareUtil. saveUserId is written only when recordId
            // is present, so otherwise it keeps whatever value it had before; non-numeric recordId
            // text makes Long.valueOf throw.
            SaveShareUtil.saveType = 7;
            if (!TextUtils.isEmpty(recordId)) {
                SaveShareUtil.saveUserId = Long.valueOf(recordId);
            }

            ShareInfo info = new ShareInfo(shareBitmap, recordId, shareUuid,
                    desc, LanguageUtil.getLanguageParams());

            DialogUtils.share(getActivity(), info);
        }
    }

    /**
     * Puts the screen into a waiting or step state: result card, identity view and capture
     * controls are hidden, and gallery and history are disabled. Only the exact find_a_view string
     * shows the loading view; any other tip shows the back view instead.
     */
    @Override
    public void showStepText(String tip) {
        // Returns while detached, because getString and the view updates need an attached
        // activity.
        if (getActivity() == null) {
            return;
        }
        if (tip.equals(getString(R.string.find_a_view))) {
            mLoadingView.setVisibility(View.VISIBLE);
            mBackView.setVisibility(View.GONE);
        } else {
            mLoadingView.setVisibility(View.GONE);
            mBackView.setVisibility(View.VISIBLE);
        }
        mGallery.setEnabled(false);
        mHistory.setEnabled(false);
        mMsgView.setVisibility(View.VISIBLE);
        mStepView.setVisibility(View.VISIBLE);
        mStepView.setText(tip);
        mResponseContainer.setVisibility(View.GONE);
        mGotoIdentity.setVisibility(View.GONE);
        updateCameraControls(false);
    }

    @Override
    public void showScore(String desc, Double score) {
        shareText = desc;
    }


    @Override
    public void showPicture(String path) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mCameraView.loadPreviewImage(path, null);
        } else {
            mCameraView.loadPreviewImage(path, blurTransform);
        }
        picturePath = path;
    }

    @Override
    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public void setShareUuid(String uuid) {
        shareUuid = uuid;
    }

    /**
     * Stores both paths. savedPath is also overwritten when a double tap saves the original
     * bitmap.
     */
    @Override
    public void setImagePaths(String cropPath, String srcPath) {
        this.cropPath = cropPath;
        this.savedPath = srcPath;
    }

    /**
     * Records the find analytics event and then calls showEmptyState.
     */
    void onInfoClick() {
        UmOnEvent.onEvent(UmOnEvent.FIND_EVENT);
        showEmptyState();
    }

    @Override
    public void showCroppedImage(Uri sourceUri, Uri resultUri) {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        UCrop.of(sourceUri, resultUri).withAspectRatio(1.0f, 1.0f).withOptions(options).start(requireActivity());
    }

    @Override
    public void showResults(List<FlowerInfo> results, Long recordId, String resultImage) {
        if (destroyed) {
            return;
        }
        // Ignores results that arrive after the user has gone back to capture mode, for example by
        // closing the card with the close view before recognition finished.
        if (mTakePic.getVisibility() == View.VISIBLE) {
            return;
        }
        // A null or empty list leaves the screen unchanged.
        if (results == null || results.size() < 1) {
            return;
        }
        this.resultImage = resultImage;
        this.recordId = String.valueOf(recordId);
        this.results.clear();
        this.results.addAll(results);

        // The "more" link appears only with at least two results. With exactly one it becomes
        // INVISIBLE, which keeps its layout space.
        if (this.results != null && this.results.size() <= 1) {
            tvMore.setVisibility(View.INVISIBLE);
        } else {
            tvMore.setVisibility(View.VISIBLE);
        }

        FlowerInfo info = results.get(0);
        this.referenceUrl = info.getReferenceUrl();
        this.plantName = info.getName();
        this.score = info.getScore();
        mMsgView.setVisibility(View.VISIBLE);
        mResponseContainer.setVisibility(View.VISIBLE);
        mBackView.setVisibility(View.VISIBLE);


        List<PictureInfo> uriList = info.getSamplePicUrls();
        if (uriList != null && !uriList.isEmpty()) {
            // Clears any earlier request on the image view before loading the first sample's small
            // picture. Without sample pictures the previous image stays in place.
            NbzGlide.withSupportFragment(this).clearView(mResponseImageView);
            NbzGlide.withSupportFragment(this).load(uriList.get(0).getPicSmall()).into(mResponseImageView);
        }

        // The percent sign goes in as a format argument after the score, not as literal text in
        // the pattern.
        mResponseConfidenceView.setText(String.format(Locale.CHINA, getString(R.string.credibility_text), info.getScore(), "%"));
        LanguageUtil.updateFlowerNameViews(mTvName, mTvAlias, mTvLatin, info);

        // The name line is built as "name (alias)", or just the name when the alias is empty. It
        // replaces whatever updateFlowerNameViews put into mTvName.
        StringBuilder builder = new StringBuilder();
        builder.append(info.getName());
        if (!TextUtils.isEmpty(info.getAlias())) {
            builder.append(String.format(Locale.CHINA, " (%s)", info.getAlias()));
        }
        mTvName.setText(builder.toString());

        if (LanguageUtil.isLanguageSwitchEnabled()) {
            mTvName.setMaxLines(1);
        } else {
            mTvName.setMaxLines(2);
        }
        mTvLatin.setText(info.getLatin());
        mTvGenus.setText(String.format(Locale.CHINA, "%s %s", info.getFamily(), info.getGenus()));
        // Pinyin, toxicity, protection level and invasive info are each hidden when empty and
        // shown otherwise.
        mTvPinyin.setVisibility(TextUtils.isEmpty(info.getPinyin()) ? View.GONE : View.VISIBLE);
        mTvPoison.setVisibility(TextUtils.isEmpty(info.getToxicityInfo()) ? View.GONE : View.VISIBLE);
        mTvProtectLevel.setVisibility(TextUtils.isEmpty(info.getProtectLevel()) ? View.GONE : View.VISIBLE);
        mTvInvasiveInfo.setVisibility(TextUtils.isEmpty(info.getInvasiveInfo()) ? View.GONE : View.VISIBLE);

        mTvPinyin.setText(info.getPinyin());
        mTvPoison.setText(info.getToxicityInfo());
        mTvProtectLevel.setText(info.getProtectLevel());
        mTvInvasiveInfo.setText(info.getInvasiveInfo());
        // Re-enables the like button, which zan disables after a vote.
        mIvZan.setEnabled(true);
        mLoadingView.setVisibility(View.GONE);
        mGallery.setEnabled(true);
        mHistory.setEnabled(true);

        updateCameraControls(false);
        mStepView.setVisibility(View.GONE);

        // A one-time hint about saving by double tap. It is shown only for camera captures,
        // because double tap does not save gallery images, and the DataCenter flag then stops it
        // from showing again.
        if (!DataCenter.getInstance().isFirstComeDiscern() && !fromGallery) {
            Toast.makeText(MainApplication.getInstance(), "双击取景框保存原图", Toast.LENGTH_LONG).show();
            DataCenter.getInstance().setFirstComeDiscern(true);
        }
    }

    /**
     * true gives capture mode: capture, flash, console and gallery are shown and the help icon is
     * set. false hides them, switches the button to the share icon and hides the tips. History
     * stays hidden whenever LanguageUtil.isSupportedLanguage() is true, the same rule
     * updateAskMasterView uses.
     */
    private void updateCameraControls(boolean visible) {
        mTakePic.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            mShare.setImageResource(R.drawable.take_photo_help);
        } else {
            mShare.setImageResource(R.drawable.discern_share_icon);
            mTipView.setVisibility(View.GONE);
        }
        mFlashModeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        mCameraConsoleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (LanguageUtil.isSupportedLanguage()) {
            mHistory.setVisibility(View.GONE);
        } else {
            mHistory.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        mGallery.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Override
    public void showProgress() {
        if (!isResumed()) {
            return;
        }
        updateCameraControls(true);
        mCameraView.setVisibility(View.VISIBLE);
        mBackView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mGallery.setEnabled(true);
        mHistory.setEnabled(true);

        mMsgView.setVisibility(View.VISIBLE);
        mStepView.setVisibility(View.VISIBLE);
        mStepView.setText(getString(R.string.take_photo_hint));
        mResponseContainer.setVisibility(View.GONE);

        mGotoIdentity.setVisibility(View.GONE);
        // Clearing the path stops later shares and saves from using the previous image.
        picturePath = null;

        // Only smallBitmap is recycled here. srcBitmap and thumbBitmap remain until the next
        // capture, onResponseCloseClick or onDestroy.
        if (smallBitmap != null && !smallBitmap.isRecycled()) {
            smallBitmap.recycle();
            smallBitmap = null;
        }
    }

    @Override
    public void showError(final String error) {
        if (getActivity() == null) {
            return;
        }

        mMsgView.setVisibility(View.GONE);

        if (TextUtils.equals(error, "success")) {
            mGotoIdentity.showSuccess();
        } else {
            ToastUtils.showShortToast(error);
            if (error.equals(getString(R.string.discern_publish_fail))) {
                mGotoIdentity.showFail();
            }
        }
    }


    /**
     * Shows a custom toast centred 50 dp above the middle and cancels it after 900 ms.
     */
    private void showCaptureToast() {
        final Toast toast = new Toast(getContext());
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_toast, null);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, -DensityUtils.dp2px(50));
        toast.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 900);
    }

    @Override
    public void close() {
        getActivity().finish();
    }

    /**
     * Without storage write permission it shows an explanation dialog. The first click listener
     * and the dismiss listener do nothing; the second starts PermissionsActivity with request code
     * 1. The picker is not opened on that path, so the user has to pick again after granting.
     */
    @Override
    public void pickImage(final int requestCode) {
        /**
         * 读取图片前，先判断写内存卡读写权限是否被允许
         */
        if (PermissionsTools.anyPermissionDenied(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DialogUtils.showConfirmDialogWithDismiss(requireActivity(), requireContext().getString(R.string.permission_dialog_title),
                    requireContext().getString(R.string.permission_dialog_storage_content),
                    requireContext().getString(R.string.i_know),
                    requireContext().getString(R.string.cancel),
                    R.color.black,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PermissionsActivity.startForResult(requireActivity(), 1,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                        }
                    });
        } else {
            // Single-image Matisse picker, images only. It is started from the activity, so the
            // pick returns through the activity with requestCode.
            Matisse
                    .from(getActivity())
                    .choose(MimeType.ofImage())
                    .showSingleMediaType(true)
                    .countable(true)
                    .maxSelectable(1)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .forResult(requestCode);
        }
    }

    @OnClick(R.id.flashMode)
    void changeSplashMode() {
        flashModeIndex = (flashModeIndex + 1) % 3;
        mCameraView.setFlashMode(flashModes[flashModeIndex]);
        mFlashModeImageView.setImageResource(flashIcons[flashModeIndex]);
        DataCenter.getInstance().setFlashMode(flashModeIndex);
    }

    @OnClick(R.id.close)
    void closeActivity() {
        getActivity().finish();
    }


    @Override
    public void launchIntent(Intent intent, int requestCode) {
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            getActivity().startActivityForResult(intent, requestCode);
        } else {
            showToast(getString(R.string.discern_can_not_open_photo_shear_plate));
        }
    }

    private void initViews() {
        // This overwrites the static default of 700 with 90% of the screen width, for example 972
        // px on a 1080 px screen. It must run before the setPreviewSize calls here and in
        // setupCamera.
        previewSize = (int) (getResources().getDisplayMetrics().widthPixels * 0.9f);
        MyLocation.getInstance().resumeLocating();
        // The list must exist before showResults can run, because showResults clears and refills
        // it rather than creating it.
        results = new ArrayList<>();
        mCameraView.setPreviewSize(previewSize, previewSize);
        mCameraView.setPictureQuality(4);

        blurTransform = new BlurTransformation(getActivity(), 10);
        // setupCamera runs after previewSize has its final value, because it passes previewSize to
        // the camera again.
        setupCamera();
        initExtras();
        initPresenter();
        mGotoIdentity.setGotoSeeListener(new GotoIdentityView.GotoSeeListener() {
            @Override
            public void onClick() {
                resetState();
            }
        });
        // The modulo keeps the icon index inside the array.
        mFlashModeImageView.setImageResource(flashIcons[flashModeIndex % flashIcons.length]);
        updateAskMasterView();
        mMsgView.setVisibility(View.VISIBLE);
        mResponseContainer.setVisibility(View.VISIBLE);
        mBackView.setVisibility(View.VISIBLE);

        mGotoIdentity.setVisibility(View.VISIBLE);

        // Result card, back view and identity view are shown above and then hidden by this
        // runnable 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mResponseContainer.setVisibility(View.GONE);
                mBackView.setVisibility(View.GONE);
                mGotoIdentity.setVisibility(View.GONE);
            }
        }, 100);
    }

    private void initExtras() {
    }

    public void initPresenter() {
    }

    /**
     * Puts the identity view into loading, hides the message and result list, and shows the
     * take-photo hint. When a record exists it saves the image against it, preferring smallBitmap
     * over the file at picturePath.
     */
    public void restartPreview() {
        mGotoIdentity.showLoading();
        mMsgView.setVisibility(View.GONE);
        mStepView.setVisibility(View.VISIBLE);
        mStepView.setText(getString(R.string.take_photo_hint));
        mResponseContainer.setVisibility(View.GONE);

        hideListView();
        if (recordId != null) {
            if (smallBitmap != null) {
                presenter.saveBitmap(
                        smallBitmap, Long.parseLong(recordId));
            } else if (!TextUtils.isEmpty(picturePath)) {
                presenter.savePhoto(
                        picturePath, Long.parseLong(recordId));
            }
        }
    }

    /**
     * The dialog cannot be cancelled, and its only button finishes the activity, so the screen
     * cannot go on without a working camera.
     */
    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.permission_camera_error));
        builder.setNegativeButton(getString(R.string.i_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getActivity().finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Sizes the camera view from the ratio stored in DataCenter, where height = width × ratio. For
     * example, with a 1080×2160 screen and ratio 1.333 the height is 1440, which fits; with ratio
     * 2.5 the height would be 2700, so the width becomes 2160 / 2.5 = 864 instead.
     */
    private void setupCamera() {
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        final int screenHeight = getResources().getDisplayMetrics().heightPixels;
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCameraView.getLayoutParams();
        final int showHeight = (int) (screenWidth * DataCenter.getInstance().getCameraPreviewSize());
        if (showHeight <= screenHeight) {
            layoutParams.height = showHeight;
        } else {
            int showWidth = (int) (screenHeight / DataCenter.getInstance().getCameraPreviewSize());
            layoutParams.width = showWidth;
        }
        mCameraView.setPreviewSize(previewSize, previewSize);
        // Once the camera reports its real preview size, the ratio is stored and the layout
        // recomputed. The width branch also centres the view; for example showWidth 864 on a 1080
        // screen gives leftMargin (1080 − 864) / 2 = 108.
        mCameraView.setSizeListener(new SimpleCamera.OnCameraSizeListener() {
            @Override
            public void onPreviewSizeChanged(int previewWidth, int previewHeight) {
                DataCenter.getInstance().setCameraPreviewSize(previewWidth, previewHeight);
                Log.d("onPreview", "onPreview: previewWidth = " + previewWidth + ", previewHeight = " + previewHeight);
                final int showHeight = (int) (screenWidth * DataCenter.getInstance().getCameraPreviewSize());
                if (screenHeight <= showHeight) {
                    int showWidth = (int) (screenHeight / DataCenter.getInstance().getCameraPreviewSize());
                    layoutParams.width = showWidth;
                    layoutParams.leftMargin = (screenWidth - showWidth) / 2;
                    Log.d("onPreview", "screenHeight <= showHeight: screenWidth = " + screenWidth + ", showWidth = " + showWidth + ", screenHeight = " + screenHeight);
                } else {
                    layoutParams.height = showHeight;
                    Log.d("onPreview", "screenHeight <= showHeight: screenWidth = " + screenWidth + ", screenHeight = " + showHeight);
                }
                mCameraView.setLayoutParams(layoutParams);
            }

            @Override
            public void onPictureSizeChanged(int pictureWidth, int pictureHeight) {

            }

        });
        mCameraView.setPictureQuality(4);
        mCameraView.setFlashMode(flashModes[flashModeIndex % flashModes.length]);
        // Camera zoom changes, such as those from the zoom buttons, move the seek bar unless the
        // user is dragging it.
        mCameraView.setZoomingListener(new SimpleCamera.OnCameraZoomingListener() {
            @Override
            public void onZoomChanged(int percent) {
                if (!zoomTracking) {
                    mSeekBar.setProgress(percent);
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags move the camera zoom, so setProgress from onZoomChanged does not feed
                // back into setZoom.
                if (zoomTracking) {
                    mCameraView.setZoom(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                zoomTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                zoomTracking = false;
            }
        });
    }

    private void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * Shows either "ask master" or history, never both. The null checks allow calls when views are
     * not bound.
     */
    public void updateAskMasterView() {
        if (LanguageUtil.isSupportedLanguage()) {
            if (mLdlAskMaster != null) {
                mLdlAskMaster.setVisibility(View.VISIBLE);
            }
            if (mHistory != null) {
                mHistory.setVisibility(View.GONE);
            }

        } else {
            if (mLdlAskMaster != null) {
                mLdlAskMaster.setVisibility(View.GONE);
            }
            if (mHistory != null) {
                mHistory.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The dialog gets this fragment and the shared results list and is shown with the child
     * fragment manager.
     */
    private void showMoreResults() {
        MoreResultsBottomDialog dialog = new MoreResultsBottomDialog(results, this);
        dialog.show(getChildFragmentManager(), "");
    }

    @Override
    public void showData(DiscernContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (presenter == null) {
                getActivity().finish();
                return null;
            }
            presenter.restoreState(savedInstanceState);
        }
        View fragView = inflater.inflate(R.layout.fragment_discern_v2, container, false);
        unbinder = ButterKnife.bind(this, fragView);
        initViews();
        requestIpLocation();
        if (fragView instanceof InterceptEventRelativeLayout) {
            ((InterceptEventRelativeLayout) fragView).setFlingListener(new InterceptEventRelativeLayout.FlingListener() {
                @Override
                public void onSwipeDown() {
                    // The swipe-down back action is posted. It is ignored while the activity is
                    // finishing or while the result list is showing.
                    getView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity().isFinishing()
                                    || mListViewContainer.getVisibility() != View.GONE) {
                                return;
                            }
                            getActivity().onBackPressed();
                        }
                    });
                }
            });
        }
        mCameraView.setOnCameraErrorListener(new SimpleCamera.OnCameraErrorListener() {
            @Override
            public void onError() {
                showCameraErrorDialog();
            }
        });
        return fragView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((DiscernActivity) getActivity()).addTouchListener(new DiscernActivity.MyTouchListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    touchMoving = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchMoving = false;

                    // 双击取景框保存原图
                    long tapTime = System.currentTimeMillis();
                    // A double tap is two ACTION_UP events less than 400 ms apart, with the second
                    // one inside the preview bounds; for example ups at 1000 ms and 1300 ms differ
                    // by 300 and count. lastTapTime is updated on every up, so three quick taps
                    // count as two double taps.
                    if ((tapTime - lastTapTime) < doubleTapWindow && event.getX() >= mCameraView.previewLeft
                            && event.getX() <= mCameraView.previewRight && event.getY() >= mCameraView.previewTop
                            && event.getY() <= mCameraView.previewBottom) {

                        // Gallery images get a toast instead of a save.
                        if (fromGallery) {
                            Toast.makeText(getContext(), "相册中的图片无需保存", Toast.LENGTH_SHORT).show();
                        } else if (srcBitmap != null) {
                            try {
                                String fileName = UUID.randomUUID().toString();
                                // Saves under a random "<uuid>_src.jpg" name in the original-image
                                // directory and broadcasts a media scan so the gallery lists it.
                                // Any exception is only printed, and no toast is shown.
                                savedPath = FileUtils.saveBitmap(srcBitmap, FileUtils.getOriginalImageDir(), fileName + "_src.jpg");
                                final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                final Uri uri = Uri.fromFile(new File(savedPath));
                                intent.setData(uri);
                                getActivity().sendBroadcast(intent);
                                Toast.makeText(getContext(), "已保存到相册中", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    lastTapTime = tapTime;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        mCameraView.setVisibility(View.VISIBLE);
        mCameraView.setOrientationChangedListener(new RotateDetector.OrientationChangedListener() {
            @Override
            public void onOrientationChanged(int rotation) {
                rotateDetector.rotateTo(rotation);
            }
        });
        boolean isDCLogin = UserUtils.isLogin();
        boolean neverPrompt = DataCenter.getInstance().isNeverPromptLogin();
        if (!isDCLogin && !neverPrompt) {
            DialogUtils.showLoginRequiredDialogWithOption(context, true);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;

        if (blurTransform != null) {
            blurTransform.clearContext();
            blurTransform = null;
        }

        if (srcBitmap != null) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
        if (smallBitmap != null) {
            smallBitmap.recycle();
            smallBitmap = null;
        }
        if (thumbBitmap != null) {
            thumbBitmap.recycle();
            thumbBitmap = null;
        }
    }

    @OnClick(R.id.rl_response_info)
    void onResponseInfoClick() {
        if (!TextUtils.isEmpty(referenceUrl) && !TextUtils.isEmpty(plantName)) {
            UmOnEvent.onEventWithEntries(UmOnEvent.FLOWER_DETAIL_EVENT,
                    new AbstractMap.SimpleEntry<>(UmOnEvent.FLOWER_DETAIL_CLICK_KEY, "由首页进入植物详情"));
            BaikeDetailActivity.start(getContext(), plantName);
        }
    }

    @OnClick(R.id.responseCloseView)
    void onResponseCloseClick() {
        srcBitmap = null;
        thumbBitmap = null;
        resetState();
    }

    @OnClick(R.id.take_pic)
    void onTackPicClick() {
        fromGallery = false;

        mGotoIdentity.setVisibility(View.GONE);
        showStepText(getString(R.string.find_a_view));
        mCameraView.takePicture(7, new SimpleCamera.BitmapCallback<Bitmap[]>() {
            @Override
            public void onResult(Bitmap[] bitmaps) {
                if (bitmaps == null) {
                    return;
                }
                // The callback array holds the original, the small and the thumbnail bitmaps, in
                // that order. The thumbnail goes to processBitmap and then recognition starts at
                // once with the original and the thumbnail.
                srcBitmap = bitmaps[0];
                smallBitmap = bitmaps[1];
                thumbBitmap = bitmaps[2];
                presenter.processBitmap(thumbBitmap, 2);

                UmOnEvent.onEvent(UmOnEvent.SRC_CAMERA_PICTURE_EVENT);

                //截完图片 直接识别
                presenter.recognizeFlower(srcBitmap, thumbBitmap, null);
            }
        });
    }

    /**
     * savedPath is set by setImagePaths and by double-tap saving; cropPath only by setImagePaths.
     */
    private String savedPath;

    private String cropPath;

    /**
     * True after a gallery pick and false after a capture. It decides whether the first-use hint
     * shows and whether double tap saves.
     */
    private boolean fromGallery = false;

    @OnClick(R.id.gallery)
    void onGalleryClick() {
        fromGallery = true;
        presenter.openGallery();
    }

    @OnClick(R.id.history)
    void goToHistory() {
        HistoryActivity.start(getContext());
    }

    @OnClick(R.id.iv_zan)
    void zan() {
        mIvZan.setEnabled(false);
        selectResult(0);
    }

    /**
     * Does nothing unless index is in range and a record id exists; for example index 1 with a
     * single result is skipped. Otherwise it posts the record id with that flower's name and shows
     * the confirmation toast.
     */
    public void selectResult(int index) {
        if (results != null && results.size() > index && !TextUtils.isEmpty(recordId)) {
            FlowerInfo flower = results.get(index);
            Select item = new Select(Long.parseLong(recordId), flower.getName());
            presenter.postSelect(item);
            showCaptureToast();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        rotateDetector = new RotateDetector(new RotateDetector.RotationDegreeListener() {
            @Override
            public void onRotationDegree(int degrees) {
            }
        });
    }

    /**
     * Longest gap in milliseconds between the two taps of a double tap.
     */
    private final int doubleTapWindow = 400;
    boolean touchMoving = false;
    private long lastTapTime = 0;

    /**
     * Runs only when MyLocation has no valid coordinates. It chains two async calls, first for the
     * public IP and then for that IP's location. Any failure or missing field ends it quietly and
     * leaves the location unchanged.
     */
    private void requestIpLocation() {
        if (MyLocation.getInstance().hasValidLngLat()) {
            return;
        }

        LogUtil.info("msg", "无经纬度定位");
        Services.ipCheckService.getMyPublicIP().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofit) {
                LogUtil.info("msg", "获取公网IP：" + response.body());

                Services.ipLocService.getIPLoc("YOUR_IP_LOC_API_KEY", response.body())
                        .enqueue(new Callback<IPLocResponse>() {
                    @Override
                    public void onResponse(Response<IPLocResponse> response, Retrofit retrofit) {
                        LogUtil.info("msg", "ip获取位置信息：" + response.body());

                        if (response.body() == null) {
                            return;
                        }

                        IPLocResponse res = response.body();

                        // Only a status of "1" continues.
                        if (!res.getStatus().equals("1")) {
                            return;
                        }

                        String rectangle = res.getRectangle();
                        if (rectangle == null || rectangle.isEmpty()) {
                            return;
                        }

                        // The rectangle is two corners "lng,lat;lng,lat" and the result is their
                        // midpoint; for example "116.0,39.0;117.0,40.0" gives 116.5,39.5. A corner
                        // without two numbers makes parseDouble or the array index throw inside
                        // this callback.
                        String[] points = rectangle.split(";");
                        if (points.length != 2) {
                            return;
                        }

                        String[] p1 = points[0].split(",");
                        String[] p2 = points[1].split(",");

                        // 求得矩形中心点经纬度坐标，作为最终结果
                        double lng = (Double.parseDouble(p1[0]) + Double.parseDouble(p2[0])) / 2.0;
                        double lat = (Double.parseDouble(p1[1]) + Double.parseDouble(p2[1])) / 2.0;

                        LogUtil.info("msg", "ip计算经纬度：" + lng + "," + lat);

                        MyLocation.getInstance().setCustomAddress(lng + "," + lat);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }


    @OnClick(R.id.ldl_packUpRelativeLayout)
    void packUp() {
        hideListView();
    }

    /**
     * Slides the list down by the discern_list dimension over 500 ms and only then sets it GONE.
     * The swipe-down handler waits for GONE, so back by swipe stays blocked until the slide ends.
     * The null check covers the view being unbound when the animation ends.
     */
    private void hideListView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mListViewContainer, "translationY", getResources()
                .getDimension(R.dimen.discern_list));
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListViewContainer != null) {
                    mListViewContainer.setVisibility(View.GONE);
                }
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @OnClick(R.id.goJiuCuoRelativeLayout)
    void goJiuCuo() {
        int type = 1;
        DialogUtils.showCorrectionDialog(getContext(), type, Long.parseLong(recordId), plantName, score, resultImage);
    }

    @OnClick(R.id.findMoreLinearLayout)
    void showMoreResult() {
        showMoreResults();
    }

    @OnClick(R.id.zoomUpView)
    void zoomUp() {
        mCameraView.setZoom(mCameraView.getCurrentZoom() + 10);
    }

    @OnClick(R.id.zoomDownView)
    void zoomDown() {
        mCameraView.setZoom(mCameraView.getCurrentZoom() - 10);
    }

    /**
     * Order: the presenter resets, the camera preview restarts, the controls return to capture
     * mode and the record id is cleared last. showProgress does nothing when not resumed, so the
     * controls stay as they were.
     */
    public void resetState() {
        presenter.initialize();
        if (mCameraView != null) {
            mCameraView.restartPreview();
        }
        showProgress();

        setRecordId(null);
    }


    @Override
    public void showHint(String message) {
        if (!isResumed()) {
            return;
        }

        mMsgView.setVisibility(View.VISIBLE);
        mBackView.setVisibility(View.VISIBLE);
        mStepView.setVisibility(View.VISIBLE);
        mStepView.setText(message);
        mLoadingView.setVisibility(View.GONE);
        mGallery.setEnabled(true);
        mHistory.setEnabled(true);
        mResponseContainer.setVisibility(View.GONE);
        mGotoIdentity.setVisibility(View.GONE);
        updateCameraControls(false);
    }

}
