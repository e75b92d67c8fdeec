/*
 * Lets the user write and submit either an answer to a question or a reply to an answer, with
 * optional images, cited articles and a region. The static start methods put the mode and target
 * id in the intent. onCreate binds the views, reads that intent, builds the keyboard controller
 * and image grid, binds LargeImageService, plays the slide-in and restores a matching draft. Each
 * picked image starts uploading at once. Submitting requires non-empty text and finished uploads.
 * It then builds an Answer, sends it behind a cancelable progress dialog and, on success, clears
 * the draft, hands the images to the service and animates out.
 */
package cn.com.dorrenex.floweridentification.presentation.answer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.controller.InputMethodController;
import cn.com.dorrenex.floweridentification.data.CopyFileBean;
import cn.com.dorrenex.floweridentification.data.cache.CitedArticleCache;
import cn.com.dorrenex.floweridentification.data.cache.PublishCache;
import cn.com.dorrenex.floweridentification.manager.NetWorkCallManager;
import cn.com.dorrenex.floweridentification.manager.ServiceTimerManager;
import cn.com.dorrenex.floweridentification.manager.upload.UploadBean;
import cn.com.dorrenex.floweridentification.manager.upload.UploadBeanUtil;
import cn.com.dorrenex.floweridentification.manager.upload.UploadState;
import cn.com.dorrenex.floweridentification.manager.upload.inter.OnUpLoadStateListener;
import cn.com.dorrenex.floweridentification.presentation.BaseFragmentActivity;
import cn.com.dorrenex.floweridentification.presentation.address.AddressActivity;
import cn.com.dorrenex.floweridentification.presentation.article.CitedArticleActivity;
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
import cn.com.dorrenex.floweridentification.widget.KeyPreImeEditText;
import cn.com.dorrenex.floweridentification.widget.KeyboardView;
import cn.com.dorrenex.floweridentification.widget.NestGridView;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.SearchInfo;
import zenvavik.bean.UploadResult;
import zenvavik.bean.nest.AnswerLink;
import zenvavik.bean.post.Answer;
import zenvavik.service.Services;
import zenvavik.utils.RequestConstants;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * Implements the photo-picker callbacks so SelectPhotoUtils can start its pickers through
 * launchForResult and deliver the chosen paths to onPhotosSelected.
 */
public class ToAnswerActivity extends BaseFragmentActivity implements SelectPhotoUtils.PhotoInter {
    @BindView(R.id.answer_back)
    View mAnswerBack;

    @BindView(R.id.answer_content_et)
    KeyPreImeEditText mContentEt;

    @BindView(R.id.answer_location_tv)
    TextView mLocationTv;

    @BindView(R.id.answer_visible_rl)
    RelativeLayout mVisibleRl;

    @BindView(R.id.answer_visible_iv)
    ImageView mVisibleIv;

    @BindView(R.id.answer_article_recyclerView)
    RecyclerView mArticleRecyclerView;

    @BindView(R.id.answer_images_gv)
    NestGridView mImagesGv;

    @BindView(R.id.keyboard_contentContainerLl)
    LinearLayout mAnswerLl;

    @BindView(R.id.answer_white)
    View mAnswerWhiteBack;

    @BindView(R.id.keyboard_keyBoardView)
    KeyboardView mKeyboardView;

    @BindView(R.id.keyboard_root)
    KeyBoardFrameLayout mKeyBoardFrameLayout;

    @BindView(R.id.answer_location_ll)
    LinearLayout mLocationLl;

    /**
     * Re-read from UserUtils in every onResume and copied into each built Answer, so a region
     * changed on another screen is used once this screen resumes.
     */
    private String regionCode;

    /**
     * Holds one entry per picked or restored image, in grid order. The same list is given to
     * ImageGridAdapter, stored in drafts, checked before submitting, read by uploadLargeImages and
     * cancelled in onDestroy.
     */
    private ArrayList<UploadBean> uploadBeans;
    private AddArticleAdapter addArticleAdapter;

    private ImageGridAdapter imageGridAdapter;
    private SelectPhotoUtils selectPhotoUtils;

    private InputMethodController inputMethodController;
    /**
     * Stays null until the LargeImageService connection completes; uploadLargeImages does nothing
     * while it is null.
     */
    private LargeImageService.FileBinder fileBinder;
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
     * Default returned when the target id or question type extra is absent.
     */
    private static final int NO_VALUE = -1;

    /**
     * Keys under which submit calls are registered with netWorkCallManager, whose cancelAll is run
     * by the progress dialog's cancel button.
     */
    private static final String ANSWER_OF_QUESTION_KEY = "answerOfQuestion";
    private static final String REPLY_TO_ANSWER_KEY = "replyToAnswer";

    public static final String CLASS_NAME = "cn.com.dorrenex.floweridentification.presentation.answer.ToAnswerActivity";

    /**
     * Extra keys are prefixed with the class name. EXTRA_QUESTION and EXTRA_ANSWER serve as the
     * values of EXTRA_TYPE, and that value selects the mode.
     */
    public static final String EXTRA_TYPE = CLASS_NAME + ".type";
    public static final String EXTRA_TARGET_ID = CLASS_NAME + ".targetId";
    public static final String EXTRA_TYPE_QUESTION = CLASS_NAME + ".typeQuestion";
    public static final String EXTRA_HINT = CLASS_NAME + ".hint";

    public static final String EXTRA_QUESTION = CLASS_NAME + ".question";
    public static final String EXTRA_ANSWER = CLASS_NAME + ".answer";

    /**
     * Cap on cited articles, checked in toAddArticle and also passed to the article picker.
     */
    private static final int MAX_CITED_ARTICLES = 10;
    private static final String EXTRA_UPLOAD_BEANS = CLASS_NAME + ".uploadBeans";

    /**
     * Request codes that tell results apart in onActivityResult; only the article code gets its
     * own handling there.
     */
    private static final int ARTICLE_REQUEST_CODE = 55;
    private static final int ADDRESS_REQUEST_CODE = 54;
    private static final String EXTRA_ADDRESS_CODE = CLASS_NAME + ".addressCode";
    private static final String EXTRA_SELECT_PHOTO_UTIL = CLASS_NAME + ".selectPhotoUtil";

    /**
     * Mode string from EXTRA_TYPE. targetId is the question id in question mode and the answer id
     * in reply mode, and drafts are matched against it.
     */
    private String type;
    private int questionType;
    private NetWorkCallManager netWorkCallManager;
    private long targetId;

    /**
     * Must run after ButterKnife.bind because it changes bound views. In question mode the
     * visibility row is shown only for the transaction question type. In reply mode the caller's
     * hint replaces the input hint. It ends by attaching the cited-article list to its adapter.
     */
    private void initIntentData() {
        // initial data
        type = getIntent().getStringExtra(EXTRA_TYPE);

        if (TextUtils.isEmpty(type)) {
            return;
        }

        targetId = getIntent().getLongExtra(EXTRA_TARGET_ID, NO_VALUE);

        // The mode is compared against the EXTRA_ constants themselves, because the start methods
        // store those constants as the EXTRA_TYPE value.
        if (type.equals(EXTRA_QUESTION)) {
            questionType = getIntent().getIntExtra(EXTRA_TYPE_QUESTION, NO_VALUE);
            if (questionType == RequestConstants.QUESTION_TYPE.TRANSACTION.getIndex())
                mVisibleRl.setVisibility(View.VISIBLE);
            else
                mVisibleRl.setVisibility(View.GONE);
        } else if (type.equals(EXTRA_ANSWER)) {
            mContentEt.setHint(getIntent().getStringExtra(EXTRA_HINT));
        }

        // setting article recyclerView adapter
        addArticleAdapter = new AddArticleAdapter(CitedArticleCache.getCitedArticles());
        mArticleRecyclerView.setAdapter(addArticleAdapter);
        mArticleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Opens the screen in answer mode. targetId is the question id, and typeQuestion decides
     * whether the visibility toggle is shown.
     */
    public static void startForQuestion(Context context, long targetId, int typeQuestion) {
        Intent intent = new Intent();
        intent.setClass(context, ToAnswerActivity.class);
        intent.putExtra(EXTRA_TYPE, EXTRA_QUESTION);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_TYPE_QUESTION, typeQuestion);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in reply mode. targetId is the answer id, and hint becomes the input
     * field's hint.
     */
    public static void startForAnswer(Context context, long targetId, String hint) {
        Intent intent = new Intent();
        intent.setClass(context, ToAnswerActivity.class);
        intent.putExtra(EXTRA_TYPE, EXTRA_ANSWER);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_HINT, hint);
        context.startActivity(intent);
    }

    /**
     * Replaces the current image list with the draft's images. A null or empty list leaves the
     * current list untouched. Each restored bean has its state reset and its upload started again.
     * Each listener captures its own bean, so a callback updates only that entry before redrawing
     * the grid.
     */
    private void restoreUploadBeans(ArrayList<UploadBean> uploadBeans) {
        if (uploadBeans != null && !uploadBeans.isEmpty()) {
            this.uploadBeans.clear();
            this.uploadBeans.addAll(uploadBeans);
            // 恢复缓存界面数据
            for (int i = 0; i < this.uploadBeans.size(); i++) {
                final UploadBean bean = this.uploadBeans.get(i);
                UploadBeanUtil.resetState(bean);
                UploadBeanUtil.startUpload(bean, new OnUpLoadStateListener<UploadResult>() {

                    @Override
                    public void onStateChanged(UploadState state, UploadResult result) {
                        bean.setState(state);
                        bean.setResult(result);
                        imageGridAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Only one answer-type draft is cached. It is restored only when its questionId equals this
     * screen's targetId, in both modes; a draft for another target is ignored and kept. The
     * cited-article cache is cleared first, so articles from an earlier screen never carry over.
     * This must run after initIntentData sets targetId and after uploadBeans and imageGridAdapter
     * exist, because restoring images redraws the grid.
     */
    private void restoreDraft() {
        PublishCache.AnswerData answerData = (PublishCache.AnswerData) PublishCache.getData(PublishCache.TYPE.ANSWER);

        CitedArticleCache.getCitedArticles().clear();
        if (answerData != null && answerData.questionId == targetId) {
            mContentEt.setText(answerData.content);
            restoreUploadBeans(answerData.pictures);

            if (answerData.references != null) {
                CitedArticleCache.setCitedArticles(answerData.references);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page name and transition are set before super.onCreate. overridePendingTransition(0,
        // 0) turns off the system transition, since the screen plays its own slide-in and
        // slide-out.
        setPageName(getString(R.string.publish_comment), false);
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_to_answer);

        ButterKnife.bind(this);

        initIntentData();

        // setting the input method controller
        inputMethodController = InputMethodBaseController.createInputMethodController(this, mKeyBoardFrameLayout);
        // On a hide request, the soft keyboard is closed if its panel is showing. Otherwise, an
        // open emoji pane is collapsed and the layout is readjusted for the keyboard view's
        // heights.
        mKeyBoardFrameLayout.setOnHideListener(true, new KeyBoardFrameLayout.OnHideListener() {
            // 隐藏键盘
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

        // The list is created before the grid adapter and before restoreDraft, so the adapter and
        // the restored draft fill and show the same list.
        uploadBeans = new ArrayList<>();
        selectPhotoUtils = new SelectPhotoUtils(this, this);
        selectPhotoUtils.setMode(ChooseImageActivity.MODE_TYPE.MULTIPLE);
        try {
            imageGridAdapter = new ImageGridAdapter(uploadBeans, mImagesGv, selectPhotoUtils, 9, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mImagesGv.setAdapter(imageGridAdapter);

        netWorkCallManager = new NetWorkCallManager();

        // Binding is asynchronous, so fileBinder stays null until onServiceConnected. The binding
        // is released in onDestroy.
        Intent bindIntent = new Intent(this, LargeImageService.class);
        bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);

        // 播放进入动画
        playEnterAnimation();

        // Runs after the adapter exists, since restoring images calls notifyDataSetChanged on it.
        restoreDraft();

        // 弹出键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mContentEt.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mContentEt, InputMethodManager.SHOW_FORCED);
                mContentEt.requestFocus();
            }
        }, 500);

        // When the field reports the keyboard being dismissed, the activity finishes at once. This
        // skips the draft save and the exit animation that onBackPressed performs.
        mContentEt.setHideSoftInputListener(new KeyPreImeEditText.HideSoftInputListener() {
            @Override
            public void onHideSoftInput() {
                finish();
            }
        });
    }

    /**
     * Called by SelectPhotoUtils so its picker results come back through this activity's
     * onActivityResult.
     */
    @Override
    public void launchForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to selectPhotoUtils first, whatever its request code. Only the article
        // picker's result is handled here, by redrawing the cited-article list.
        selectPhotoUtils.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ARTICLE_REQUEST_CODE:
                addArticleAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Saves only when something was entered: non-blank text, at least one image, or at least one
     * cited article. Whitespace-only text with no images or articles saves nothing and leaves any
     * older draft in place. The articles are copied into a new list because restoreDraft clears
     * the cache's list before putting the draft's references back.
     */
    private void saveDraft() {
        String text = mContentEt.getText().toString().trim();
        if (!TextUtils.isEmpty(text) || !uploadBeans.isEmpty() || !CitedArticleCache.getCitedArticles().isEmpty()) {
            List<SearchInfo> list = new ArrayList<>();

            list.addAll(CitedArticleCache.getCitedArticles());
            PublishCache.setData(PublishCache.TYPE.ANSWER, new PublishCache.AnswerData(targetId, text, uploadBeans, list));
        }
    }

    /**
     * Saves the draft while the views still hold the content, then hides the keyboard and starts
     * the exit animation. The activity finishes only when that animation ends.
     */
    @Override
    public void onBackPressed() {
        saveDraft();
        if (inputMethodController != null && mContentEt != null) {
            inputMethodController.hideSoftInput(mContentEt);
        }
        finishWithAnimation();
    }

    /**
     * Cancels any uploads still running, releases the service binding made in onCreate and
     * releases the keyboard controller.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消所有上传图片
        if (uploadBeans != null) {
            UploadBeanUtil.cancelUploads(uploadBeans);
        }

        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }

        if (inputMethodController != null) {
            inputMethodController.release();
        }
    }

    /**
     * With fewer than 10 cited articles the picker opens, with the cap passed along. At 10 a toast
     * shows the limit instead.
     */
    @OnClick(R.id.answer_article_recyclerView)
    void toAddArticle() {
        // 设置引用的文章
        if (CitedArticleCache.getCitedArticles().size() < MAX_CITED_ARTICLES) {
            CitedArticleActivity.launchForResult(this, MAX_CITED_ARTICLES, ARTICLE_REQUEST_CODE);
        } else {
            ToastUtils.showShortToast(getResources().getString(R.string.format_cite_article_max_number, MAX_CITED_ARTICLES));
        }
    }

    /**
     * The icon's selected state is the visibility flag itself; submitAnswer copies it into the
     * Answer as bmVisible.
     */
    @OnClick(R.id.answer_visible_rl)
    void toVisible() {
        mVisibleIv.setSelected(!mVisibleIv.isSelected());
    }

    @OnClick(R.id.answer_location_ll)
    void toLocation() {
        // No result is read for this request here; the region label and code are refreshed from
        // UserUtils in onResume.
        startActivityForResult(new Intent  (this, AddressActivity.class), ADDRESS_REQUEST_CODE);
    }

    /**
     * Chooses the submit path from the mode set by the start method.
     */
    @OnClick(R.id.answer_replyToAnswer_tv)
    void toAnswer() {
        if (type.equals(EXTRA_QUESTION)) {
            submitAnswer();
        } else if (type.equals(EXTRA_ANSWER)) {
            submitReply();
        }
    }

    @Override
    public void onPause() {
        if (inputMethodController != null) {
            inputMethodController.hideSoftInput(mContentEt);
        }
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Refreshes the region code used by buildAnswer and the label shown, so a change made on the
     * address screen appears on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        regionCode = UserUtils.getRegionCode();
        mLocationTv.setText(UserUtils.getRegionFullNameOrHint(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Each path becomes a new bean whose upload starts before it is added to the list. The
     * listener captures its own bean, so state and result land on the right entry, and the grid is
     * redrawn after every added path.
     */
    @Override
    public void onPhotosSelected(List<String> mSelectPath) {
        for (int i = 0; i < mSelectPath.size(); i++) {
            final UploadBean bean = new UploadBean(mSelectPath.get(i));
            UploadBeanUtil.startUpload(bean, new OnUpLoadStateListener<UploadResult>() {

                @Override
                public void onStateChanged(UploadState state, UploadResult result) {
                    bean.setState(state);
                    bean.setResult(result);
                    imageGridAdapter.notifyDataSetChanged();
                }
            });

            uploadBeans.add(bean);

            imageGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Picture names and tokens come from uploadBeans in list order. The description is the trimmed
     * text followed, for each cited article, by a newline, a numbered label and the article
     * content. With two articles it reads text, label 1, content 1, label 2, content 2, with one
     * AnswerLink per article.
     */
    @NonNull
    private Answer buildAnswer(String text) {
        Answer answer = new Answer();
        answer.setPictures(UploadBeanUtil.getFileNames(uploadBeans));
        answer.setPictureFileTokens(UploadBeanUtil.getFileTokens(uploadBeans));
        answer.setRegionCode(regionCode);

        StringBuilder sb = new StringBuilder(text);
        int totalLength = text.length();
        List<AnswerLink> links = new ArrayList<>();

        for (int i = 0; i < CitedArticleCache.getCitedArticles().size(); i++) {
            SearchInfo searchInfo = CitedArticleCache.getCitedArticles().get(i);

            AnswerLink link = new AnswerLink();
            link.setTargetId(searchInfo.getId());
            link.setTargetType(2);
            link.setText(searchInfo.getContent());

            String label = "\n" + getResources().getString(R.string.format_answer_cite_article_sort, i + 1);
            // The link start is the index where the article text begins in the final description,
            // just past the newline and the numbered label. With "abc" (length 3) and a
            // 4-character label, label is 5 long and the start is 8. The second article then starts
            // after all of that plus the first content.
            link.setStartPosition(totalLength + label.length());

            String articleContent = label + searchInfo.getContent();

            sb.append(articleContent);
            // Keeps totalLength equal to the builder's length, counted in String.length units, so
            // the next link's start position matches the final description.
            totalLength += articleContent.length();

            links.add(link);
        }

        answer.setDescription(sb.toString());

        answer.setLinks(links);
        return answer;
    }

    /**
     * Checks run in order: empty text shows its toast first, then unfinished uploads block
     * sending. Only answer mode copies the visibility toggle into the Answer.
     */
    private void submitAnswer() {
        String text = mContentEt.getText().toString().trim();

        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShortToastById(R.string.answer_not_empty);
        } else if (!UploadBeanUtil.allUploadsFinished(uploadBeans)) {
            ToastUtils.showShortToastById(R.string.all_pictures_no_upload_success);
        } else {
            Answer answer = buildAnswer(text);
            answer.setBmVisible(mVisibleIv.isSelected());

            // The call is registered after sendRequest enqueues it, so the dialog's cancel button
            // reaches it through netWorkCallManager.
            AutoLoginCall<Response<String>> call = Services.questionService.submitAnswerOfQuestion(targetId, answer);
            sendRequest(call);
            netWorkCallManager.addCall(ANSWER_OF_QUESTION_KEY, call);
        }
    }

    /**
     * Same flow as submitAnswer but uses its own empty-text message, sends no visibility flag and
     * posts the reply for the answer id.
     */
    private void submitReply() {
        String text = mContentEt.getText().toString().trim();

        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShortToast(getString(R.string.content_not_empty));
        } else if (!UploadBeanUtil.allUploadsFinished(uploadBeans)) {
            ToastUtils.showShortToastById(R.string.all_pictures_no_upload_success);
        } else {
            Answer answer = buildAnswer(text);

            AutoLoginCall<Response<String>> call = Services.questionService.replyAnswer(targetId, answer);
            sendRequest(call);
            netWorkCallManager.addCall(REPLY_TO_ANSWER_KEY, call);
        }
    }

    /**
     * Shows a progress dialog whose cancel cancels all registered calls. On success it adds one to
     * the answer count, resets lastQuestionDetailTime to 0 and hands the image files to the
     * service. It then clears the draft only if it belongs to this target and animates out. On
     * failure it dismisses the dialog and shows the error.
     */
    private void sendRequest(AutoLoginCall<Response<String>> call) {
        final Dialog dialog = DialogUtils.showCancelableProgressDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (netWorkCallManager != null) {
                    netWorkCallManager.cancelAll();
                }
            }
        });

        call.enqueue(new ListenerCallback<Response<String>>() {
            @Override
            public void onResponse(Response<String> result) {
                UserUtils.addAnswerCount(1);

                dialog.dismiss();
                ServiceTimerManager.lastQuestionDetailTime = 0;

                uploadLargeImages();

                PublishCache.TYPE type = PublishCache.TYPE.ANSWER;
                PublishCache.AnswerData answerData = (PublishCache.AnswerData) PublishCache.getData(type);
                // Only a draft for this target is removed, so a draft saved for another question
                // or answer survives.
                if (answerData != null && answerData.questionId == targetId) {
                    PublishCache.clearData(type);
                }

                finishWithAnimation();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                dialog.dismiss();
                // A call cancelled from the dialog also reports an error, and showing it is
                // skipped in that case.
                if (!netWorkCallManager.isCancelled()) {
                    NetWorkErrorUtils.showError(error);
                }
            }
        });

    }

    /**
     * Builds one CopyFileBean per image, using the local file path as the url and adding the token
     * and file name only when an upload result exists. Beans without a result are still included
     * with just their path. Nothing is sent when there are no images or the service has not
     * connected.
     */
    private void uploadLargeImages() {
        if (uploadBeans != null && uploadBeans.size() > 0 && fileBinder != null) {
            List<CopyFileBean> list = new ArrayList<>();
            for (UploadBean bean : uploadBeans) {
                UploadResult result = bean.getResult();
                UploadResult copyResult = new UploadResult();
                copyResult.setUrl(bean.getFilePath());
                if (result != null) {
                    copyResult.setFileToken(result.getFileToken());
                    copyResult.setFileName(result.getFileName());
                }
                CopyFileBean fileBean = FileUtils.createCopyFileBean(copyResult);
                list.add(fileBean);
            }
            fileBinder.getService().deleteFilesInBackground(list);
        }
    }

    /**
     * Hides the white backing, then animates a value from 0 to 100 that is used as a fraction. At
     * 50 the backdrop alpha is 0.5 and the content is moved down by half its height. At 100 it is
     * fully transparent and moved down by its full height, and the activity finishes when the
     * animation ends.
     */
    private void finishWithAnimation() {
        if (mAnswerWhiteBack != null) {
            mAnswerWhiteBack.setVisibility(View.GONE);
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 100f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue() / 100f;
                if (mAnswerLl != null && mAnswerBack != null) {
                    ViewCompat.setAlpha(mAnswerBack, 1 - alpha);
                    ViewCompat.setTranslationY(mAnswerLl, mAnswerLl.getHeight() * alpha);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                if (ToAnswerActivity.this != null)
                    ToAnswerActivity.this.finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animator.start();
    }

    /**
     * Hides the title bar and makes a tap on the backdrop act like back. The content slides in
     * while the backdrop fades in. The white backing is shown only after the slide-in ends, and
     * finishWithAnimation hides it again before sliding out.
     */
    private void playEnterAnimation() {
        setTitleBarVisible(false);
        mAnswerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToAnswerActivity.this.onBackPressed();
            }
        });
        mAnswerLl.requestDisallowInterceptTouchEvent(false);
        if (mAnswerLl != null && mAnswerBack != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_down_enter);
            mAnswerLl.startAnimation(animation);

            Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_fade_in);
            mAnswerBack.startAnimation(alphaAnimation);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mAnswerWhiteBack != null) {
                        mAnswerWhiteBack.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }

    }
}
