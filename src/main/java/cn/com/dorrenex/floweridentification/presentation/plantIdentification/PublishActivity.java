/*
 * Runs the screen for asking about a flower from photos: the user writes a description, adds
 * pictures, sees the current region and submits a question. onCreate binds the views and builds
 * the photo grid over the shared uploadBeans list. It then binds LargeImageService and restores
 * any saved draft, which restarts that draft's uploads. Each picture starts uploading as soon as
 * it is picked, and its listener writes state and result back onto its bean and redraws the grid.
 * publish checks the text and the uploads, then sends the question through submitCall. Pressing
 * back saves a draft, and only a successful publish clears the draft and asks the service to
 * delete the local files.
 */
package cn.com.dorrenex.floweridentification.presentation.plantIdentification;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.controller.InputMethodController;
import cn.com.dorrenex.floweridentification.data.CopyFileBean;
import cn.com.dorrenex.floweridentification.data.cache.PublishCache;
import cn.com.dorrenex.floweridentification.manager.NetWorkCallManager;
import cn.com.dorrenex.floweridentification.manager.ServiceTimerManager;
import cn.com.dorrenex.floweridentification.manager.upload.UploadBean;
import cn.com.dorrenex.floweridentification.manager.upload.UploadBeanUtil;
import cn.com.dorrenex.floweridentification.manager.upload.UploadState;
import cn.com.dorrenex.floweridentification.manager.upload.inter.OnUpLoadStateListener;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.presentation.address.AddressActivity;
import cn.com.dorrenex.floweridentification.presentation.imagegrid.ChooseImageActivity;
import cn.com.dorrenex.floweridentification.presentation.imagegrid.ImageGridAdapter;
import cn.com.dorrenex.floweridentification.service.LargeImageService;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.FileUtils;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.SelectPhotoUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.utils.controller.InputMethodBaseController;
import cn.com.dorrenex.floweridentification.widget.KeyBoardFrameLayout;
import cn.com.dorrenex.floweridentification.widget.KeyboardView;
import cn.com.dorrenex.floweridentification.widget.NestGridView;
import cn.com.dorrenex.floweridentification.widget.PasteFormatEditText;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.UploadResult;
import zenvavik.bean.post.QuestionPublish;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

public class PublishActivity extends TitledActivityV2 implements
        SelectPhotoUtils.PhotoInter{

    /**
     * Request code for AddressActivity; onActivityResult never checks it, and the region is read
     * again from UserUtils in onResume instead.
     */
    private static final int REQUEST_ADDRESS = 54 ;

    //拍照识花
    public static final String CLASS_NAME = PublishActivity.class.getName();
    public static final String EXTRA_TYPE = CLASS_NAME + ".type";//调用该类类型
    public static final String EXTRA_QUESTION_TYPE = CLASS_NAME+".questionType";//调用该类问题类型
    private static final String EXTRA_UPLOAD_BEANS = CLASS_NAME + ".uploadBeans";
    private static final String EXTRA_ADDRESS_CODE = CLASS_NAME + ".addressCode";
    private static final String EXTRA_SELECT_PHOTO_UTIL = CLASS_NAME + ".selectPhotoUtil";
    //网络请求tag
    private static final String PUBLISH_QUESTION_TAG = "publishQuestion";
    private static final String PUBLISH_DIARY_TAG = "publishDiary";
    private static final String PUBLISH_TRANSACTION_TAG = "publishTransaction";
    /**
     * The only tag publish uses when it registers its call with netWorkCallManager.
     */
    private static final String PHOTO_FLOWER_TAG = "photoFlower";

    @BindView(R.id.publish_content_et)
    PasteFormatEditText mPublishContentEt;
    @BindView(R.id.publish_images_gv)
    NestGridView mPublishImagesGv;
    @BindView(R.id.publish_location_ll)
    LinearLayout mPublishLocationLl;
    @BindView(R.id.publish_location_tv)
    TextView mPublishLocationTv;
    @BindView(R.id.keyboard_root)
    KeyBoardFrameLayout mKeyBoardFrameLayout;
    @BindView(R.id.keyboard_keyBoardView)
    KeyboardView mKeyboardView;

    private Unbinder butterKnifeUnbinder;
    /**
     * The same list instance is handed to ImageGridAdapter, so it must be changed in place (clear,
     * addAll, add) and never replaced, or the grid would stop reflecting it.
     */
    private ArrayList<UploadBean> uploadBeans;
    private ImageGridAdapter imageGridAdapter;
    private InputMethodController inputMethodController;
    private SelectPhotoUtils selectPhotoUtils;
    /**
     * Holds the calls registered by publish so the progress dialog can cancel them; its
     * isCancelled flag decides whether a failure is shown to the user.
     */
    private NetWorkCallManager netWorkCallManager;

    @OnClick(R.id.publish_location_ll)
    void toLocation() {
        Intent intent = new Intent(this, AddressActivity.class);
        startActivityForResult(intent, REQUEST_ADDRESS);
    }

    /**
     * Overwritten on every onResume from UserUtils and sent with the question as is.
     */
    private String regionCode;//地址编码
    private String titleText;

    private String defaultContent;

    //拍照识花
    private LargeImageService.FileBinder fileBinder;
    /**
     * fileBinder stays null until the service connects, and deleteLocalCopies does nothing while
     * it is null.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            fileBinder = (LargeImageService.FileBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Zeroes the static lastIdentificationListTime on ServiceTimerManager; this runs only after a
     * successful publish.
     */
    private void resetTimer() {
        ServiceTimerManager.lastIdentificationListTime = 0;

    }

    /**
     * Builds one CopyFileBean per upload bean and hands the whole list to LargeImageService to
     * delete in the background. Nothing happens when there are no pictures or the service has not
     * connected yet.
     */
    private void deleteLocalCopies() {
        if (uploadBeans != null && uploadBeans.size() > 0 && fileBinder != null) {
            List<CopyFileBean> copyFileBeans = new ArrayList<>();
            for (UploadBean uploadBean : uploadBeans) {
                UploadResult uploadResult = uploadBean.getResult();
                // A fresh UploadResult is filled so the bean's own result is left untouched; the
                // local file path goes into its url field.
                UploadResult temp = new UploadResult();
                temp.setUrl(uploadBean.getFilePath());
                // A bean whose upload produced no result still yields an entry, carrying only its
                // path.
                if (uploadResult != null) {
                    temp.setFileToken(uploadResult.getFileToken());
                    temp.setFileName(uploadResult.getFileName());
                }
                CopyFileBean bean = FileUtils.createCopyFileBean(temp);
                copyFileBeans.add(bean);
            }
            fileBinder.getService().deleteFilesInBackground(copyFileBeans);
        }
    }

    /**
     * Saves only when the trimmed text is non-empty or at least one picture exists; otherwise any
     * earlier draft stays as it was. A non-blank default content left in the box counts as text,
     * so it is saved too.
     */
    private void saveDraft() {
        String content = mPublishContentEt.getText().toString().trim();
        if (!TextUtils.isEmpty(content) || !uploadBeans.isEmpty()) {
            PublishCache.PhotoFlowerData photoFlowerData = new PublishCache.PhotoFlowerData(content, uploadBeans);
            PublishCache.setData(PublishCache.TYPE.PHOTO_FLOWER, photoFlowerData);
        }
    }

    /**
     * Makes the right-hand title text the publish button, which onRightClick handles. It also
     * prefills the box with the default content, which restoreDraft later replaces when a draft
     * exists.
     */
    private void initViews(Intent intent) {
        setTitle(R.string.take_photo_of_flower);
        titleText = getString(R.string.take_photo_of_flower);
        defaultContent = getString(R.string.take_photo_of_flower_default_content);
        getRightText().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_medium_large));
        getRightText().setText(getResources().getString(R.string.publication2));
        mPublishContentEt.setHint(titleText);
        if (!TextUtils.isEmpty(defaultContent)) {
            mPublishContentEt.setText(defaultContent);
        }
    }

    //拍照识花
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context,PublishActivity.class);
        context.startActivity(intent);
    }

    /**
     * Replaces the list's contents in place so the adapter keeps its reference. It then resets and
     * restarts the upload of every bean. Null or empty input leaves the current pictures
     * untouched.
     */
    private void setUploadBeans(ArrayList<UploadBean> uploadBeans) {
        if (uploadBeans == null || uploadBeans.isEmpty()) {
            return;
        }
        this.uploadBeans.clear();
        this.uploadBeans.addAll(uploadBeans);
        for (int i = 0; i < this.uploadBeans.size(); i++) {
            UploadBean bean = this.uploadBeans.get(i);
            UploadBeanUtil.resetState(bean);
            // Each listener captures its own bean, so state and result land on the right picture
            // before the whole grid is redrawn.
            UploadBeanUtil.startUpload(bean, new OnUpLoadStateListener<UploadResult>() {
                @Override
                public void onStateChanged(UploadState uploadState, UploadResult data) {
                    bean.setState(uploadState);
                    bean.setResult(data);
                    imageGridAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Shows a progress dialog whose click cancels every tracked call. On success it resets the
     * timer, adds one to the question count, clears the draft, deletes the local files and closes. Errors
     * are not reported when the user cancelled.
     */
    private void submitCall(AutoLoginCall<Response<String>> call) {
        // Tapping the dialog cancels every call the manager tracks; the error callback then sees
        // isCancelled and stays silent.
        final Dialog progressDialog = DialogUtils.showCancelableProgressDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (netWorkCallManager != null) {
                    netWorkCallManager.cancelAll();
                }
            }
        });
        call.enqueue(new ListenerCallback<Response<String>>() {
            @Override
            public void onResponse(Response<String> response) {
                progressDialog.dismiss();

                //拍照识花
                {
                    resetTimer();
                    // Counts one question for the user on each successful publish.
                    UserUtils.addQuestionCount(1);
                    PublishCache.clearData(PublishCache.TYPE.PHOTO_FLOWER);
                    // Runs before finish, while uploadBeans still holds every picture; the upload
                    // cancelling in onDestroy comes afterwards.
                    deleteLocalCopies();
                    finish();
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                progressDialog.dismiss();
                if (!netWorkCallManager.isCancelled()) {
                    NetWorkErrorUtils.showError(error);
                }
            }
        });
    }

    /**
     * The checks run in order: non-blank text, all uploads finished, at least one picture, and the
     * first one that fails shows its toast and stops. For example, text "rose" with two pictures,
     * one still uploading, stops at the second check and sends nothing.
     */
    private void publish() {

        //拍照识花
        {
            String content = mPublishContentEt.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShortToastById(R.string.content_not_empty);
                return;
            }
            if (!UploadBeanUtil.allUploadsFinished(uploadBeans)) {
                ToastUtils.showShortToastById(R.string.all_pictures_no_upload_success);
                return;
            }
            if (uploadBeans.size() == 0) {
                ToastUtils.showShortToastById(R.string.diary_need_photo);
                return;
            }
            QuestionPublish questionPublish = new QuestionPublish();
            questionPublish.setDescription(content);
            // Names and tokens are both taken from uploadBeans in list order, so the two lists
            // line up by position.
            questionPublish.setPictures(UploadBeanUtil.getFileNames(uploadBeans));
            questionPublish.setPictureFileTokens(UploadBeanUtil.getFileTokens(uploadBeans));
            questionPublish.setRegionCode(regionCode);
            AutoLoginCall<Response<String>> call = Services.questionService.photoFlower(questionPublish);
            submitCall(call);
            // The call is registered under PHOTO_FLOWER_TAG right after submitCall has shown the
            // dialog and enqueued it.
            netWorkCallManager.addCall(PHOTO_FLOWER_TAG, call);
        }


    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {
        //拍照识花
        publish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to selectPhotoUtils before super, with no request-code filter, the
        // address request included.
        this.selectPhotoUtils.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        //拍照识花
        saveDraft();
        // Back always keeps the work as a draft; only a successful publish clears the draft.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        butterKnifeUnbinder = ButterKnife.bind(this);
        initViews(getIntent());
        inputMethodController = InputMethodBaseController.createInputMethodController(this, mKeyBoardFrameLayout);
        mKeyBoardFrameLayout.setOnHideListener(true, new KeyBoardFrameLayout.OnHideListener() {
            @Override
            public void onHide() {
                if (inputMethodController != null && inputMethodController.isPanelShown()) {
                    inputMethodController.hideSoftInput(mKeyBoardFrameLayout);
                } else if (mKeyboardView.isEmojiPaneShown()) {
                    InputMethodBaseController.adjustLayoutForKeyboard(mKeyBoardFrameLayout, mKeyboardView.getKeyBoardHeight(), mKeyboardView.getBarHeight(), false);
                    mKeyboardView.setEmojiBtnSelected(false);
                    mKeyboardView.updateEmojiPanel(0, false);
                }
            }
        });
        // Created before the adapter and before restoreDraft, both of which depend on this exact
        // instance.
        uploadBeans = new ArrayList<>();

        selectPhotoUtils = new SelectPhotoUtils(this, this);
        selectPhotoUtils.setMode(ChooseImageActivity.MODE_TYPE.MULTIPLE);
        try {
            imageGridAdapter = new ImageGridAdapter(uploadBeans, mPublishImagesGv, selectPhotoUtils, 1, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mPublishImagesGv.setAdapter(imageGridAdapter);

        netWorkCallManager = new NetWorkCallManager();

        //拍照识花
        {
            // Binding is asynchronous, so fileBinder stays null until onServiceConnected runs.
            bindService(new Intent(this, LargeImageService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            // Must come after the list and adapter exist, because setUploadBeans fills the list
            // and its listeners redraw the grid.
            restoreDraft();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadBeans != null) {
            // Cancels any uploads still running for this screen's pictures, whether or not the
            // activity finished through publish.
            UploadBeanUtil.cancelUploads(uploadBeans);
        }
        if (butterKnifeUnbinder != null) {
            butterKnifeUnbinder.unbind();
        }
        //拍照识花
        if (serviceConnection != null) {
            // serviceConnection is assigned at construction and never cleared, so the unbind
            // always runs.
            unbindService(serviceConnection);
        }
        if (inputMethodController != null) {
            inputMethodController.release();
        }
    }

    @Override
    public void onPause() {
        if (inputMethodController != null) {
            // Hides the keyboard from the content box before the screen pauses.
            inputMethodController.hideSoftInput(mPublishContentEt);
        }
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so returning from AddressActivity or any other screen refreshes
        // both the stored code and the shown region name.
        regionCode = UserUtils.getRegionCode();
        mPublishLocationTv.setText(UserUtils.getRegionFullNameOrDefault(PublishActivity.this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPhotosSelected(List<String> condition) {
        for (int i = 0; i < condition.size(); i++) {
            final UploadBean bean = new UploadBean(condition.get(i));
            UploadBeanUtil.startUpload(bean, new OnUpLoadStateListener<UploadResult>() {
                @Override
                public void onStateChanged(UploadState uploadState, UploadResult data) {
                    bean.setState(uploadState);
                    bean.setResult(data);
                    imageGridAdapter.notifyDataSetChanged();
                }
            });
            uploadBeans.add(bean);
            imageGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void launchForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Loads the photo-flower draft, puts its text in the box and restarts uploads for its
     * pictures. Reading the draft does not remove it from PublishCache.
     */
    public void restoreDraft() {
        PublishCache.PhotoFlowerData photoFlowerData = (PublishCache.PhotoFlowerData) PublishCache.getData(PublishCache.TYPE.PHOTO_FLOWER);
        if (photoFlowerData != null) {
            mPublishContentEt.setText(photoFlowerData.content);
            setUploadBeans(photoFlowerData.pictures);
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.take_photo_of_flower;
    }
}
