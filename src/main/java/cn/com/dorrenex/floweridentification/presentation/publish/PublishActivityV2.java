/*
 * Lets the user compose and send one of five kinds of post: a question, a diary, a diary under a
 * topic, a photo for flower identification, or a trade post. The kind comes from an enum extra set
 * by the static launch helpers. onCreate binds the views and sets up the screen for that kind,
 * then builds the image grid over the shared upload list, binds LargeImageService and restores any
 * saved draft. Each chosen photo starts uploading at once. The confirm button calls a per-kind
 * publish method that checks the text and the uploads and builds a request from the uploaded file
 * names and tokens. sendPublishRequest sends it and, on success, updates counters, navigates and
 * clears the draft, while Back saves a draft to PublishCache.
 */
package cn.com.dorrenex.floweridentification.presentation.publish;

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
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.controller.InputMethodController;
import cn.com.dorrenex.floweridentification.controller.QuestionConditionController;
import cn.com.dorrenex.floweridentification.data.CopyFileBean;
import cn.com.dorrenex.floweridentification.data.cache.PublishCache;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.events.TopicRefreshEvent;
import cn.com.dorrenex.floweridentification.manager.NetWorkCallManager;
import cn.com.dorrenex.floweridentification.manager.ServiceTimerManager;
import cn.com.dorrenex.floweridentification.manager.upload.UploadBean;
import cn.com.dorrenex.floweridentification.manager.upload.UploadBeanUtil;
import cn.com.dorrenex.floweridentification.manager.upload.UploadState;
import cn.com.dorrenex.floweridentification.manager.upload.inter.OnUpLoadStateListener;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;
import cn.com.dorrenex.floweridentification.presentation.address.AddressActivity;
import cn.com.dorrenex.floweridentification.presentation.imagegrid.ChooseImageActivity;
import cn.com.dorrenex.floweridentification.presentation.imagegrid.ImageGridAdapter;
import cn.com.dorrenex.floweridentification.presentation.webview.WebActivity;
import cn.com.dorrenex.floweridentification.service.LargeImageService;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.FileUtils;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.PublishDiaryType;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;
import cn.com.dorrenex.floweridentification.utils.SelectPhotoUtils;
import cn.com.dorrenex.floweridentification.utils.StringUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.utils.controller.InputMethodBaseController;
import cn.com.dorrenex.floweridentification.widget.KeyBoardFrameLayout;
import cn.com.dorrenex.floweridentification.widget.KeyboardView;
import cn.com.dorrenex.floweridentification.widget.NestGridView;
import cn.com.dorrenex.floweridentification.widget.PasteFormatEditText;
import cn.com.dorrenex.floweridentification.widget.QuestionConditionSelectView;

import com.bumptech.glide.Glide;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.UploadResult;
import zenvavik.bean.post.DiaryPublish;
import zenvavik.bean.post.QuestionPublish;
import zenvavik.bean.post.TransactionPublish;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 发布问题、日记、拍照识花、交易信息
 */
public class PublishActivityV2 extends TitledActivity implements SelectPhotoUtils.PhotoInter {

    /**
     * Used as a prefix so each extra key below belongs to this class and cannot clash with keys of
     * other screens.
     */
    public static final String CLASS_NAME = PublishActivityV2.class.getName();

    /**
     * Holds a PUBLISH_TYPE value, which is Serializable because it is an enum; applyPublishType
     * reads it back with getSerializableExtra.
     */
    public static final String EXTRA_TYPE = CLASS_NAME + ".type";

    public static final String EXTRA_QUESTION_TYPE = CLASS_NAME + ".questionType";

    /**
     * Only launchTopic sets the title extra; applyPublishType shows it wrapped in '#' characters.
     */
    public static final String EXTRA_TOPIC_TITLE = CLASS_NAME + ".topicTitle";
    /**
     * Stored as a long; publishDiary reads it with -1 as the default and treats -1 as no topic.
     */
    public static final String EXTRA_TOPIC_ID = CLASS_NAME + ".topicId";

    private static final String EXTRA_UPLOAD_BEANS = CLASS_NAME + ".uploadBeans";
    private static final String EXTRA_ADDRESS_CODE = CLASS_NAME + ".addressCode";
    private static final String EXTRA_SELECT_PHOTO_UTIL = CLASS_NAME + ".selectPhotoUtil";

    /**
     * Tags under which each publish call is registered with NetWorkCallManager, one per request
     * kind.
     */
    private static final String TAG_PUBLISH_QUESTION = "publishQuestion";
    private static final String TAG_PUBLISH_DIARY = "publishDiary";
    private static final String TAG_PUBLISH_TRANSACTION = "publishTransaction";
    private static final String TAG_PHOTO_FLOWER = "photoFlower";


    /**
     * DEFAULT is only the value the field holds before applyPublishType runs. PUBLISH_TOPIC sends
     * a diary request that carries a theme id. If the intent has no type extra, publishType
     * becomes null and none of the per-kind branches in this class run.
     */
    private enum PUBLISH_TYPE {
        DEFAULT, PUBLISH_QUESTION, PUBLISH_DIARY, PHOTO_FLOWER, PUBLISH_TRANSACTION, PUBLISH_TOPIC
    }

    /**
     * The address screen's own result is not read here; onResume reads the region again from
     * UserUtils when the user comes back.
     */
    private static final int REQUEST_CODE_ADDRESS = 54;

    /**
     * Nearly every branch in this class is chosen by this value, so it must be set before the
     * title, the hint, the grid limit or the draft logic is used.
     */
    private PUBLISH_TYPE publishType = PUBLISH_TYPE.DEFAULT;

    /**
     * Each launch helper starts this screen with only the type extra; launchTopic is the only one
     * that also passes a title and an id.
     */
    public static void launchPhotoFlower(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PublishActivityV2.class);
        intent.putExtra(PublishActivityV2.EXTRA_TYPE, PUBLISH_TYPE.PHOTO_FLOWER);
        context.startActivity(intent);
    }

    public static void launchDiary(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PublishActivityV2.class);
        intent.putExtra(PublishActivityV2.EXTRA_TYPE, PUBLISH_TYPE.PUBLISH_DIARY);
        context.startActivity(intent);
    }

    public static void launchQuestion(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PublishActivityV2.class);
        intent.putExtra(PublishActivityV2.EXTRA_TYPE, PUBLISH_TYPE.PUBLISH_QUESTION);
        context.startActivity(intent);
    }

    public static void launchTransaction(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PublishActivityV2.class);
        intent.putExtra(PublishActivityV2.EXTRA_TYPE, PUBLISH_TYPE.PUBLISH_TRANSACTION);
        context.startActivity(intent);
    }

    /**
     * themeId is stored as a long, so publishDiary sends no theme when it holds -1.
     */
    public static void launchTopic(Context context, String themeName, long themeId) {
        Intent intent = new Intent();
        intent.setClass(context, PublishActivityV2.class);
        intent.putExtra(PublishActivityV2.EXTRA_TYPE, PUBLISH_TYPE.PUBLISH_TOPIC);
        intent.putExtra(PublishActivityV2.EXTRA_TOPIC_TITLE, themeName);
        intent.putExtra(PublishActivityV2.EXTRA_TOPIC_ID, themeId);
        context.startActivity(intent);
    }

    /**
     * ButterKnife fills this and the other bound views in onCreate, so none of them may be touched
     * before ButterKnife.bind runs.
     */
    @BindView(R.id.publish_location_ll)
    LinearLayout mPublishLocationLl;

    @BindView(R.id.tv_topic_title)
    TextView tvTopicTitle;

    @BindView(R.id.tv_share_location)
    TextView mShareLocation;

    @BindView(R.id.question_condition_view)
    QuestionConditionSelectView mQuestionConditionView;

    @BindView(R.id.publish_content_et)
    PasteFormatEditText mPublishContentEt;

    @BindView(R.id.keyboard_root)
    KeyBoardFrameLayout mKeyBoardFrameLayout;

    @BindView(R.id.keyboard_keyBoardView)
    KeyboardView mKeyboardView;

    @BindView(R.id.publish_question_line)
    View mPublishLine;

    @BindView(R.id.publish_shop_link_Ll)
    LinearLayout mShopLinkLl;

    @BindView(R.id.publish_shop_link_et)
    EditText mShopLinkEt;

    @BindView(R.id.publish_shop_link_preview)
    TextView mShopLinkPreviewTv;

    @BindView(R.id.publish_shop_link_delete)
    TextView mShopLinkDeleteTv;


    @BindView(R.id.publish_images_gv)
    NestGridView mPublishImagesGv;

    /**
     * Created in onCreate from the keyboard root layout and released in onDestroy.
     */
    private InputMethodController inputMethodController;
    /**
     * The single list shown by the image grid, since the same object is passed to
     * ImageGridAdapter. Code that changes it adds to it or clears it rather than assigning a new
     * list, and then calls notifyDataSetChanged.
     */
    private ArrayList<UploadBean> uploadBeans;

    /**
     * Returns picked images through onPhotosSelected and starts the picker through
     * launchForResult, the two PhotoInter callbacks this activity supplies.
     */
    private SelectPhotoUtils selectPhotoUtils;
    private ImageGridAdapter imageGridAdapter;

    /**
     * Holds the publish calls so that the progress dialog's cancel button can stop them; its
     * cancelled flag hides the error toast after a cancel.
     */
    private NetWorkCallManager netWorkCallManager;

    /**
     * Refreshed from UserUtils on every onResume, so it reflects a region picked on the address
     * screen once the user returns.
     */
    private String regionCode;

    private String initialContent;
    /**
     * Set per kind in applyPublishType; the topic kind uses an empty hint.
     */
    private String contentHint;

    /**
     * Stays null until the service connects; pushUploadedFiles does nothing while it is null.
     */
    private LargeImageService.FileBinder fileBinder;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works because LargeImageService is bound in-process and returns its
            // FileBinder.
            fileBinder = (LargeImageService.FileBinder) service;
        }

        // The binder is not set back to null here, so a disconnected service keeps its last
        // reference.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Sets the stored list time to zero for the kind just published. PUBLISH_TOPIC has no branch,
     * so publishing to a topic leaves every timer unchanged.
     */
    private void resetPublishTimers() {
        if (publishType == PUBLISH_TYPE.PUBLISH_QUESTION) {
            ServiceTimerManager.lastQuestionListTime = 0;
        } else if (publishType == PUBLISH_TYPE.PUBLISH_DIARY) {
            ServiceTimerManager.lastDiaryListTime = 0;
        } else if (publishType == PUBLISH_TYPE.PHOTO_FLOWER) {
            ServiceTimerManager.lastIdentificationListTime = 0;
        } else if (publishType == PUBLISH_TYPE.PUBLISH_TRANSACTION) {
            ServiceTimerManager.lastTransactionListTime = 0;
        }
    }

    private void pushUploadedFiles() {
        // Nothing happens with no images or before the service has connected. In that case no
        // copies are made.
        if (uploadBeans == null || uploadBeans.size() <= 0 || fileBinder == null) {
            return;
        }
        // Each entry copies the bean's local file path into the url field, together with the
        // server token and file name when an upload result exists. A bean with no result is still
        // sent, with only the path set.
        List<CopyFileBean> copyFileBeanList = new ArrayList<>();
        UploadResult uploadResult;
        UploadResult tempResult;
        for (UploadBean bean : uploadBeans) {
            uploadResult = bean.getResult();
            tempResult = new UploadResult();
            tempResult.setUrl(bean.getFilePath());
            if (uploadResult != null) {
                tempResult.setFileToken(uploadResult.getFileToken());
                tempResult.setFileName(uploadResult.getFileName());
            }
            copyFileBeanList.add(FileUtils.createCopyFileBean(tempResult));
        }
        // The whole batch goes to the service in one call, made on the service's own
        // deleteFilesInBackground method.
        fileBinder.getService().deleteFilesInBackground(copyFileBeanList);
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // Trimmed first, so text made only of whitespace counts as empty and, with no pictures, no
        // draft is saved.
        String content = mPublishContentEt.getText().toString().trim();

        //如果内容和图片列表都为空，则不保存草稿
        if (TextUtils.isEmpty(content) && uploadBeans.isEmpty()) {
            return;
        }

        // PUBLISH_TOPIC has no branch here, so a topic post is never saved as a draft and
        // restoreDraft has nothing to load for it.
        if (publishType == PUBLISH_TYPE.PUBLISH_QUESTION) {
            String tags = null;
            if (mQuestionConditionView != null) {
                // Question conditions are stored as a tag string. restoreDraft turns it back with
                // parseConditions.
                tags = QuestionConditionController.formatConditions(mQuestionConditionView.getConditions());
            }
            PublishCache.setData(PublishCache.TYPE.QUESTION,
                    new PublishCache.QuestionData(content, uploadBeans, tags));
        } else if (publishType == PUBLISH_TYPE.PUBLISH_DIARY) {
            PublishCache.setData(PublishCache.TYPE.DIARY, new PublishCache.DiaryData(content, uploadBeans));
        } else if (publishType == PUBLISH_TYPE.PHOTO_FLOWER) {
            PublishCache.setData(PublishCache.TYPE.PHOTO_FLOWER,
                    new PublishCache.PhotoFlowerData(content, uploadBeans));
        } else if (publishType == PUBLISH_TYPE.PUBLISH_TRANSACTION) {
            // Stays null when the link field is absent, and TradeData is then built with a null
            // link.
            String shopLink = null;

            if (mShopLinkEt != null) {
                shopLink = mShopLinkEt.getText().toString().trim();
            }

            PublishCache.setData(PublishCache.TYPE.TRADE,
                    new PublishCache.TradeData(content, uploadBeans, shopLink));
        }
    }

    /**
     * Must run after ButterKnife.bind because it writes to the bound views; it also sets
     * publishType, which onCreate needs for the grid limit and restoreDraft needs to pick the
     * draft.
     */
    private void applyPublishType(Intent intent) {
        publishType = (PUBLISH_TYPE) intent.getSerializableExtra(PublishActivityV2.EXTRA_TYPE);

        // Only the question kind shows the condition picker and only the trade kind shows the shop
        // link row; every other kind hides both.
        mQuestionConditionView.setVisibility(publishType == PUBLISH_TYPE.PUBLISH_QUESTION ? View.VISIBLE : View.GONE);
        mShopLinkLl.setVisibility(publishType == PUBLISH_TYPE.PUBLISH_TRANSACTION ? View.VISIBLE : View.GONE);

        if (publishType == PUBLISH_TYPE.PUBLISH_QUESTION) {
            setTitle(R.string.submit_question_of_me);
            UserUtils.getRegionCode();
            DataCenter.getInstance().getCurrentLocationCode();
            contentHint = getString(R.string.hint_submit_question);
        } else if (publishType == PUBLISH_TYPE.PUBLISH_DIARY) {
            setTitle(R.string.publish_flower_recorder);
            contentHint = getString(R.string.submit_diary_hint);
        } else if (publishType == PUBLISH_TYPE.PHOTO_FLOWER) {
            setTitle(R.string.publish_identification);
            contentHint = getString(R.string.take_photo_of_flower_default_content);
        } else if (publishType == PUBLISH_TYPE.PUBLISH_TOPIC) {
            setTitle(R.string.publish_flower_recorder);
            // The topic label is hidden by default and is shown here only for the topic kind.
            tvTopicTitle.setVisibility(View.VISIBLE);
            String themeTitle = intent.getStringExtra(EXTRA_TOPIC_TITLE);
            tvTopicTitle.setText("#" + themeTitle + "#");
            contentHint = "";
        } else if (publishType == PUBLISH_TYPE.PUBLISH_TRANSACTION) {
            setTitle(R.string.release_transaction);
            contentHint = getString(R.string.hint_release_news);
        }
        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        getTitleRightView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_medium_large));
        getTitleRightView().setText(getResources().getString(R.string.confirm));
        mPublishContentEt.setHint(contentHint);
        // restoreDraft runs later in onCreate, so a saved draft's text replaces anything set here.
        if (!TextUtils.isEmpty(initialContent)) {
            mPublishContentEt.setText(initialContent);
        }
    }

    /**
     * A null or empty list leaves the current images alone. Otherwise the shared list's contents
     * are replaced, each bean's state is updated and its upload is started again, and each state
     * change redraws the grid through the adapter built in onCreate.
     */
    private void loadUploadBeans(ArrayList<UploadBean> uploadBeans) {
        if (uploadBeans == null || uploadBeans.isEmpty()) {
            return;
        }

        this.uploadBeans.clear();
        this.uploadBeans.addAll(uploadBeans);

        for (int i = 0; i < this.uploadBeans.size(); i++) {
            final UploadBean uploadBean = this.uploadBeans.get(i);
            UploadBeanUtil.updateUploadState(uploadBean);
            UploadBeanUtil.startUpload(uploadBean, new OnUpLoadStateListener<UploadResult>() {

                @Override
                public void onStateChanged(UploadState state, UploadResult uploadResult) {
                    uploadBean.setState(state);
                    uploadBean.setResult(uploadResult);
                    imageGridAdapter.notifyDataSetChanged();
                }

            });
        }
    }

    /**
     * Shows a cancelable progress dialog and sends the call. Its button cancels every call held by
     * netWorkCallManager; the caller registers the call with the manager right after this returns.
     */
    private void sendPublishRequest(AutoLoginCall<Response<String>> call) {
        final Dialog dialog = DialogUtils.showCancelableProgressDialog(this, new View.OnClickListener() {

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
                // The dialog is dismissed first on both paths, so it never stays on screen after a
                // reply arrives.
                dialog.dismiss();
                Toast.makeText(PublishActivityV2.this, "发布成功", Toast.LENGTH_SHORT).show();

                resetPublishTimers();

                // Each kind bumps its counter, clears its own draft and opens the main screen at a
                // fixed index. The topic kind instead posts TopicRefreshEvent and only finishes,
                // which returns to the previous screen. Photo identification and trade posts count
                // toward the question counter.
                if (publishType == PUBLISH_TYPE.PUBLISH_QUESTION) {
                    UserUtils.addQuestionCount(1);
                    MainActivity.startMainAtIndex(PublishActivityV2.this, 2);
                    PublishCache.clearData(PublishCache.TYPE.QUESTION);
                } else if (publishType == PUBLISH_TYPE.PUBLISH_DIARY) {
                    UserUtils.addDiaryCount(1);
                    // Only the plain diary kind sets PublishDiaryType.isPublishing; the topic kind
                    // leaves it unchanged.
                    PublishDiaryType.isPublishing = true;
                    MainActivity.startMainAtIndex(PublishActivityV2.this, 0);
                    PublishCache.clearData(PublishCache.TYPE.DIARY);
                } else if (publishType == PUBLISH_TYPE.PUBLISH_TOPIC) {
                    UserUtils.addDiaryCount(1);
                    PublishCache.clearData(PublishCache.TYPE.DIARY);
                    EventBus.getDefault().post(new TopicRefreshEvent(true));
                } else if (publishType == PUBLISH_TYPE.PHOTO_FLOWER) {
                    UserUtils.addQuestionCount(1);
                    MainActivity.startMainAtIndex(PublishActivityV2.this, 1);
                    PublishCache.clearData(PublishCache.TYPE.PHOTO_FLOWER);
                } else if (publishType == PUBLISH_TYPE.PUBLISH_TRANSACTION) {
                    UserUtils.addQuestionCount(1);
                    PublishCache.clearData(PublishCache.TYPE.TRADE);
                    MainActivity.startMain(PublishActivityV2.this);
                }
                // This hands the images to LargeImageService, which copies them into its cache,
                // only after a successful publish. It runs before finish, while the service is
                // still bound; onDestroy unbinds it.
                pushUploadedFiles();
                finish();
            }

            @Override
            public void onErrorResponse(InvocationError e) {
                dialog.dismiss();
                // When the user cancelled through the dialog, the error is expected and no message
                // is shown.
                if (!netWorkCallManager.isCancelled()) {
                    // 普通错误提示
                    NetWorkErrorUtils.showError(e);
                }
            }
        });
    }

    /**
     * Needs text and finished uploads, but pictures are optional for questions. Tags come from the
     * condition picker.
     */
    private void publishQuestion() {
        String text = mPublishContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShortToastById(R.string.question_not_empty);
            return;
        }
        if (!UploadBeanUtil.allUploadsFinished(uploadBeans)) {
            ToastUtils.showShortToastById(R.string.all_pictures_no_upload_success);
            return;
        }

        QuestionPublish questionPublish = new QuestionPublish();
        questionPublish.setDescription(text);
        questionPublish.setPictures(UploadBeanUtil.getFileNames(uploadBeans));
        questionPublish.setPictureFileTokens(UploadBeanUtil.getFileTokens(uploadBeans));
        if (mQuestionConditionView != null) {
            questionPublish.setTags(QuestionConditionController.formatConditions(mQuestionConditionView.getConditions()));
        }
        // The region falls back to the current location: with regionCode empty,
        // DataCenter.getCurrentLocationCode() is sent instead. The other kinds send regionCode as
        // it is.
        questionPublish.setRegionCode(TextUtils.isEmpty(regionCode) ? DataCenter.getInstance().getCurrentLocationCode() : regionCode);

        AutoLoginCall<Response<String>> call = Services.questionService.publishQuestion(questionPublish);
        sendPublishRequest(call);
        netWorkCallManager.addCall(TAG_PUBLISH_QUESTION, call);
    }

    /**
     * Checks run in order: empty text, then unfinished uploads, then no pictures. Only the first
     * failing check shows a toast.
     */
    private void publishDiary(boolean inTopic) {
        String text = mPublishContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShortToastById(R.string.diary_not_empty);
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

        DiaryPublish diaryPublish = new DiaryPublish();
        diaryPublish.setContents(text);
        diaryPublish.setPictures(UploadBeanUtil.getFileNames(uploadBeans));
        diaryPublish.setPictureFileTokens(UploadBeanUtil.getFileTokens(uploadBeans));
        diaryPublish.setRegionCode(regionCode);

        if (inTopic) {
            getIntent().getStringExtra(EXTRA_TOPIC_TITLE);
            // The boxed default -1 means the topic extra was never given, and the diary is then
            // sent without a theme id.
            Long topicId = getIntent().getLongExtra(
                    EXTRA_TOPIC_ID, -1L);
            if (topicId != -1L) {
                diaryPublish.setThemeId(topicId);
            }
        }

        AutoLoginCall<Response<String>> call = Services.diariesService.publishDiary(diaryPublish);
        sendPublishRequest(call);
        netWorkCallManager.addCall(TAG_PUBLISH_DIARY, call);
    }

    /**
     * Pictures are optional for a trade post, as they are for a question.
     */
    private void publishTransaction() {
        String text = mPublishContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShortToastById(R.string.content_not_empty);
            return;
        }
        if (!UploadBeanUtil.allUploadsFinished(uploadBeans)) {
            ToastUtils.showShortToastById(R.string.all_pictures_no_upload_success);
            return;
        }

        TransactionPublish tradePublish = new TransactionPublish();

        tradePublish.setDescription(text);
        tradePublish.setPictures(UploadBeanUtil.getFileNames(uploadBeans));
        tradePublish.setPictureFileTokens(UploadBeanUtil.getFileTokens(uploadBeans));
        tradePublish.setRegionCode(regionCode);
        if (mShopLinkEt != null) {
            String sourceUrl = mShopLinkEt.getText().toString().trim();
            // When extractUrl returns a link, only that link is sent. When it returns null, the
            // raw trimmed text is sent instead.
            String extractedUrl = StringUtils.extractUrl(sourceUrl);
            if (extractedUrl != null) {
                tradePublish.setLinkUrl(extractedUrl);
            } else {
                tradePublish.setLinkUrl(mShopLinkEt.getText().toString().trim());
            }
        }

        AutoLoginCall<Response<String>> call = Services.questionService.publishTransaction(tradePublish);
        sendPublishRequest(call);
        netWorkCallManager.addCall(TAG_PUBLISH_TRANSACTION, call);
    }

    /**
     * Uses a QuestionPublish body sent through the photoFlower endpoint. It needs at least one
     * picture, and the grid built in onCreate allows only one for this kind.
     */
    private void publishPhotoFlower() {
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

        QuestionPublish photoFlowerPublish = new QuestionPublish();
        photoFlowerPublish.setDescription(content);
        photoFlowerPublish.setPictures(UploadBeanUtil.getFileNames(uploadBeans));
        photoFlowerPublish.setPictureFileTokens(UploadBeanUtil.getFileTokens(uploadBeans));
        photoFlowerPublish.setRegionCode(regionCode);

        AutoLoginCall<Response<String>> call = Services.questionService.photoFlower(photoFlowerPublish);
        sendPublishRequest(call);
        netWorkCallManager.addCall(TAG_PHOTO_FLOWER, call);
    }

    /**
     * Dispatches the confirm button to the publisher for the current kind. DEFAULT or a null type
     * matches no branch, so the tap does nothing.
     */
    @Override
    public void onMenuClick() {
        if (publishType == PUBLISH_TYPE.PUBLISH_QUESTION) {
            publishQuestion();
        } else if (publishType == PUBLISH_TYPE.PUBLISH_DIARY) {
            publishDiary(false);
        } else if (publishType == PUBLISH_TYPE.PUBLISH_TOPIC) {
            publishDiary(true);
        } else if (publishType == PUBLISH_TYPE.PHOTO_FLOWER) {
            publishPhotoFlower();
        } else if (publishType == PUBLISH_TYPE.PUBLISH_TRANSACTION) {
            publishTransaction();
        }
    }

    /**
     * Runs at the end of onCreate, after uploadBeans and the adapter exist, because
     * loadUploadBeans writes to the list and its callbacks redraw the grid. The question divider
     * is shown whether or not a draft exists.
     */
    public void restoreDraft() {
        if (publishType == PUBLISH_TYPE.PUBLISH_QUESTION) {
            PublishCache.QuestionData questionData = (PublishCache.QuestionData) PublishCache.getData(PublishCache.TYPE.QUESTION);
            if (questionData != null) {
                mPublishContentEt.setText(questionData.content);
                loadUploadBeans(questionData.pictures);

                // parseConditions reverses the formatConditions call in saveDraft, so the picked
                // conditions come back as they were saved.
                mQuestionConditionView.setConditions(QuestionConditionController.parseConditions(questionData.tags));
            }
            mPublishLine.setVisibility(View.VISIBLE);
        } else if (publishType == PUBLISH_TYPE.PUBLISH_DIARY) {
            PublishCache.DiaryData diaryData = (PublishCache.DiaryData) PublishCache.getData(PublishCache.TYPE.DIARY);
            if (diaryData != null) {
                mPublishContentEt.setText(diaryData.content);
                loadUploadBeans(diaryData.pictures);
            }
        } else if (publishType == PUBLISH_TYPE.PHOTO_FLOWER) {
            PublishCache.PhotoFlowerData photoFlowerData = (PublishCache.PhotoFlowerData) PublishCache.getData(PublishCache.TYPE.PHOTO_FLOWER);
            if (photoFlowerData != null) {
                mPublishContentEt.setText(photoFlowerData.content);
                loadUploadBeans(photoFlowerData.pictures);
            }
        } else if (publishType == PUBLISH_TYPE.PUBLISH_TRANSACTION) {
            PublishCache.TradeData tradeData = (PublishCache.TradeData) PublishCache.getData(PublishCache.TYPE.TRADE);
            if (tradeData != null) {
                mPublishContentEt.setText(tradeData.content);
                loadUploadBeans(tradeData.pictures);
                // A trade draft saved without a link field holds a null link, which is set on the
                // field here.
                mShopLinkEt.setText(tradeData.shopLink);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to selectPhotoUtils first, including the address screen's
        // REQUEST_CODE_ADDRESS result.
        selectPhotoUtils.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back always saves the draft and closes the screen without asking. saveDraft skips saving
     * only when both the text and the image list are empty.
     */
    @Override
    public void onBackPressed() {
        saveDraft();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_v2);
        // Binding must come before applyPublishType and before any listener setup, since both use
        // the bound views.
        ButterKnife.bind(this);

        applyPublishType(getIntent());

        getTitleRightView().setVisibility(View.VISIBLE);
        inputMethodController = InputMethodBaseController.createInputMethodController(this, mKeyBoardFrameLayout);

        // The first tap hides the system keyboard if its panel is showing. Otherwise an open emoji
        // pane is collapsed and the layout is reset to no keyboard height.
        mKeyBoardFrameLayout.setOnHideListener(true, new KeyBoardFrameLayout.OnHideListener() {
            @Override
            public void onHide() {
                if (inputMethodController != null && inputMethodController.isPanelShown()) {
                    inputMethodController.hideSoftInput(mKeyBoardFrameLayout);
                } else if (mKeyboardView.isEmojiPaneShown()) {
                    InputMethodBaseController.adjustLayoutForKeyboard(mKeyBoardFrameLayout,
                            mKeyboardView.getKeyBoardHeight(),
                            mKeyboardView.getBarHeight(), false);
                    mKeyboardView.setEmojiBtnSelected(false);
                    mKeyboardView.updateEmojiPanel(0, false);
                }
            }
        });
        // The list is created before the adapter so that the same object is shared with it.
        uploadBeans = new ArrayList<>();

        selectPhotoUtils = new SelectPhotoUtils(this, this);
        selectPhotoUtils.setMode(ChooseImageActivity.MODE_TYPE.MULTIPLE);
        try {
            // The grid allows 1 image for photo identification and 9 for every other kind. A
            // constructor exception is only printed, so the adapter can be left null.
            imageGridAdapter = new ImageGridAdapter(uploadBeans, mPublishImagesGv, selectPhotoUtils,
                    publishType == PUBLISH_TYPE.PHOTO_FLOWER ? 1 : 9, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPublishImagesGv.setAdapter(imageGridAdapter);

        mPublishImagesGv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The grid is given a minimum height of one cell, found as the screen width less
                // both side paddings and two gaps, divided by three. For a 1080 px screen with 30
                // px padding and 15 px spacing: (1080 − 60 − 30) / 3 = 330 px.
                int width = (ScreenUtil.getScreenRect().width() -
                        PublishActivityV2.this.getResources().getDimensionPixelOffset(R.dimen.screen_padding_left) * 2 -
                        mPublishImagesGv.getHorizontalSpacing() * 2) / 3;
                mPublishImagesGv.setMinimumHeight(width);
                // Removing the listener makes this run once, on the first layout pass.
                mPublishImagesGv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Created before restoreDraft and before any publish call can use it.
        netWorkCallManager = new NetWorkCallManager();
        //绑定 LargeImageService
        bindService(new Intent(this, LargeImageService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        restoreDraft();
    }

    /**
     * Cancels any uploads still running, clears Glide's memory cache and unbinds the service.
     * serviceConnection is set where it is declared, so the unbind always runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadBeans != null) {
            UploadBeanUtil.cancelUploads(uploadBeans);
        }
        Glide.get(this).clearMemory();
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        if (inputMethodController != null) {
            inputMethodController.release();
        }
    }

    /**
     * Hides the keyboard before the screen loses focus.
     */
    @Override
    public void onPause() {
        if (inputMethodController != null) {
            inputMethodController.hideSoftInput(mPublishContentEt);
        }
        super.onPause();
    }

    /**
     * Only calls through to the parent; this screen writes nothing to the bundle itself.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a region picked on the address screen is used by the next
        // publish.
        regionCode = UserUtils.getRegionCode();
        String regionFullName = UserUtils.getRegionFullNameOrDefault(PublishActivityV2.this);
        mShareLocation.setText(regionFullName);
        // The location row is shown as selected only when a region name exists and is not the
        // default share-address text.
        boolean flag = !TextUtils.isEmpty(regionFullName)
                && !regionFullName.equals(getString(R.string.share_address));
        mPublishLocationLl.setSelected(flag);
    }

    /**
     * Passes through to the parent; images and text are kept only by the PublishCache draft that
     * Back saves.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Each path becomes a new bean whose upload starts before it is added to the list. The
     * callback keeps its own bean, so each state change updates that bean and redraws the grid.
     */
    @Override
    public void onPhotosSelected(List<String> imagesPath) {
        for (int i = 0; i < imagesPath.size(); i++) {
            final UploadBean uploadBean = new UploadBean(imagesPath.get(i));
            UploadBeanUtil.startUpload(uploadBean, new OnUpLoadStateListener<UploadResult>() {

                @Override
                public void onStateChanged(UploadState state, UploadResult uploadResult) {
                    uploadBean.setState(state);
                    uploadBean.setResult(uploadResult);
                    imageGridAdapter.notifyDataSetChanged();
                }
            });
            uploadBeans.add(uploadBean);
            imageGridAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.publish_location_ll)
    void toLocation() {
        Intent intent = new Intent(this, AddressActivity.class);
        startActivityForResult(intent, PublishActivityV2.REQUEST_CODE_ADDRESS);
    }

    /**
     * The PhotoInter callback that SelectPhotoUtils uses to start the picker. Its result comes
     * back through onActivityResult.
     */
    @Override
    public void launchForResult(Intent i, int requestCode) {
        startActivityForResult(i, requestCode);
    }

    @OnClick(R.id.publish_shop_link_delete)
    void toDeleteShopLink() {
        mShopLinkEt.setText("");
    }

    @OnClick(R.id.publish_shop_link_preview)
    void toPreviewShopLink() {
        // Opens the raw trimmed field text, not the link that publishTransaction would extract
        // from it.
        String url = mShopLinkEt.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShortToastById(R.string.shop_link_tip);
            return;
        }

        WebActivity.startWithUrl(this, url);
    }

}
