/*
 * Lets the user send a feedback message with optional contact details. onCreate inflates the
 * layout, binds the two text fields and the submit button through ButterKnife, and prepares one
 * progress dialog that every submission reuses. submitFeedback rejects blank content, shows the
 * dialog and posts the text. On success the dialog stays up for at least one second, then a thanks
 * toast appears and the activity finishes; on error the dialog is dismissed and a connectivity
 * toast appears. mDestroyed and mHandler together keep request callbacks and delayed work from
 * touching the activity after onDestroy.
 */
package cn.com.dorrenex.floweridentification.presentation.feedback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import common.utils.LogUtil;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import zenvavik.bean.post.FeedbackBody;
import zenvavik.service.Services;

/**
 * 意见反馈
 */
public class FeedbackActivity extends TitledActivityV2 {
    private static final String TAG = "FeedbackActivity";

    @BindView(R.id.feddback_contentEditText)
    EditText mFeedbackContentEditText;

    @BindView(R.id.et_contact_info)
    EditText mEtContactInfo;

    /**
     * Built in onCreate, so submitFeedback must not run before it.
     */
    private ProgressDialog progressDialog;

    /**
     * Holds the delayed onFeedbackSent call; onDestroy removes everything posted to it.
     */
    private final Handler mHandler = new Handler();
    /**
     * Set in onDestroy. Both request callbacks check it before touching the dialog or finishing.
     */
    private boolean mDestroyed;

    /**
     * 以新任务栈方式启动，可用于非 activity 的 Context
     */
    public static void startFeedbackNewTask(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Starts without FLAG_ACTIVITY_NEW_TASK, so it is meant for an Activity context; the method
     * above covers other contexts.
     */
    public static void startFeedback(Context context){
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reached either directly from onResponse or from the delayed runnable. It never runs after
     * onDestroy: onResponse checks mDestroyed first, and the runnable is removed.
     */
    private void onFeedbackSent() {
        progressDialog.dismiss();
        ToastUtils.showShortToastByIdAlt(R.string.feedback_thanks);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        setTitleLineVisibility(View.GONE);
        progressDialog = new ProgressDialog(FeedbackActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back can cancel the dialog but a touch outside cannot. Cancelling only hides the dialog;
        // the request keeps running.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(getString(R.string.feedback_commit));
        progressDialog.setMessage(getString(R.string.feedback_committing));
    }

    private long submitTime;
    @OnClick(R.id.feedback_submitBtn)
    void submitFeedback() {
        // Only the content is required. Whitespace-only input trims to empty and is rejected,
        // while the contact field may be left empty.
        String content = mFeedbackContentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToastByIdAlt(R.string.feedback_content_not_null);
            return;
        }
        String tell = mEtContactInfo.getText().toString().trim();
        progressDialog.show();
        // Recorded just before sending so onResponse can measure how long the dialog has been
        // visible.
        submitTime = System.currentTimeMillis();
        FeedbackBody feedbackBody = new FeedbackBody(1,content,tell);
        Services.feedbackService.postFeedbackMessage(feedbackBody).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> r) {
                // Every onResponse counts as success, since r is never read. The destroyed check
                // comes first, so a late reply does nothing.
                if (mDestroyed) {
                    return;
                }
                // 提示至少显示1秒后再关闭
                long diff = System.currentTimeMillis() - submitTime;
                submitTime = 0;
                // For example, a reply after 300 ms posts onFeedbackSent 700 ms later, giving one
                // second in total. A reply after 1500 ms closes at once.
                if (diff < 1000) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onFeedbackSent();
                        }
                    }, 1000 - diff);
                } else {
                    onFeedbackSent();
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                // Logged before the destroyed check, so errors are recorded even after the screen
                // is gone. On error the user stays on the screen with the text intact.
                LogUtil.info(TAG, error.getMessage());
                if (mDestroyed) {
                    return;
                }
                progressDialog.dismiss();
                ToastUtils.showShortToast(FeedbackActivity.this.getString(R.string.not_connect_internet));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The flag is set and all pending runnables are removed before super.onDestroy, so a
        // delayed onFeedbackSent cannot dismiss or finish afterwards.
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int getTitleResId() {
        return R.string.grope_feedback;
    }
}
