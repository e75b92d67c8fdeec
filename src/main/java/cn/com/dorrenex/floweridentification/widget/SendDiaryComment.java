package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.ScrollEvent;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.SoftKeyboardUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import zenvavik.bean.post.CommentContent;
import zenvavik.service.Services;

/**
 * Comment input bar of a diary list: a text field and a send button. A row sets what the comment
 * answers (the diary, or a comment of it) and then shows the bar; sending posts the comment.
 */
public class SendDiaryComment extends LinearLayout implements View.OnClickListener {

    private final EditText inputView;
    private long diaryId;
    /**
     * 0 when the comment goes to the diary itself.
     */
    private long replyCommentId;

    public SendDiaryComment(Context context) {
        this(context, null);
    }

    public SendDiaryComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        inputView = new EditText(context);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView sendView = new TextView(context);
        sendView.setText(R.string.comment);
        sendView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        sendView.setTextColor(getResources().getColor(R.color.main_text_selected_color));
        sendView.setPadding(padding, padding, padding, padding);
        sendView.setOnClickListener(this);
        addView(sendView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * What the next comment answers: the diary, and with a non-zero replyCommentId the comment of
     * userName in it, whose name then shows as the hint.
     */
    public void setReplyTarget(long diaryId, long replyCommentId, String userName) {
        this.diaryId = diaryId;
        this.replyCommentId = replyCommentId;
        inputView.setHint(TextUtils.isEmpty(userName) ? "" : getContext().getString(R.string.format_reply, userName));
    }

    /**
     * Height of the bar, for working out how far a list must scroll to keep a row above it.
     */
    public int getPanelHeight() {
        if (getHeight() > 0) {
            return getHeight();
        }
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    /**
     * Shows the bar with the keyboard. A positive offset is how far the row that was tapped would
     * end up under the bar; the list is asked to scroll by it (ScrollEvent).
     */
    public void showWithOffset(int offset) {
        setVisibility(VISIBLE);
        SoftKeyboardUtils.showKeyboard(inputView);
        if (offset > 0) {
            EventBus.getDefault().post(new ScrollEvent(offset));
        }
    }

    @Override
    public void onClick(View v) {
        String content = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToastById(R.string.comment_not_empty);
            return;
        }
        CommentContent comment = new CommentContent(content);
        // A reply goes to the comment, anything else to the diary.
        (replyCommentId != 0
                ? Services.diariesService.publishDiaryCommentToComment(replyCommentId, comment)
                : Services.diariesService.publishDiaryCommentToDiary(diaryId, comment))
                .enqueue(new ListenerCallback<Response<Long>>() {
                    @Override
                    public void onResponse(Response<Long> response) {
                        ToastUtils.showShortToastById(R.string.publish_comment_success);
                        inputView.setText("");
                        SoftKeyboardUtils.hideKeyboard(inputView);
                        setVisibility(GONE);
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        NetWorkErrorUtils.showError(error);
                    }
                });
    }
}
