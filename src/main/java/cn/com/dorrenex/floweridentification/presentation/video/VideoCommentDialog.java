/*
 * Shows a video's comment list in a bottom sheet, with an input bar for new comments and replies.
 * The video comes from the arguments. A child VideoCommentListFragment loads the comments, and
 * each page it loads rewrites the count header. Taps on the input cover or the emoji icon open a
 * shared DialogInputFragment. Its Send callback posts either a video comment or a reply, chosen by
 * commentMode, which the show method that opened the input sets. EventBus is registered from
 * onCreate to onDestroy, so reply requests and comment deletions from the list reach this dialog,
 * and each successful publish posts a VideoCommentPublishSuccessEvent.
 */
package cn.com.dorrenex.floweridentification.presentation.video;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.ReplyCommentEvent;
import cn.com.dorrenex.floweridentification.events.VideoCommentPublishSuccessEvent;
import cn.com.dorrenex.floweridentification.events.VideoDeleteCommentEvent;
import cn.com.dorrenex.floweridentification.presentation.DialogInputFragment;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import zenvavik.bean.Comment;
import zenvavik.bean.MineVideoBottomBean;
import zenvavik.bean.Page;
import zenvavik.bean.post.CommentContent;
import zenvavik.service.Services;

public class VideoCommentDialog extends BottomSheetDialogFragment {

    private static final int REQUEST_CODE = 447;

    // 0: comment on the video, 1: reply to a comment
    private int commentMode = 0;

    /**
     * Bundle key for the serializable MineVideoBottomBean to show. initViews dereferences the
     * video without a null check, so callers must supply it.
     */
    public static final String EXTRA_VIDEO = "extra_video";

    private View placeholderView;

    private MineVideoBottomBean video;

    /**
     * Created only when the video has vote info, so it can stay null. That is why both publish
     * callbacks check it before refreshing.
     */
    private VideoCommentListFragment commentListFragment;

    private FrameLayout commentContainer;

    private TextView commentCountView;

    /**
     * Holds the unsent draft for display. It is made non-focusable, the show methods copy its text
     * into the input fragment, and the dismiss listener copies the fragment's text back.
     */
    private EditText inputEditText;

    /**
     * Overlay above the input bar that takes taps and opens the input fragment instead of editing
     * in place.
     */
    private View inputCoverView;

    /**
     * Created once in initViews and reused for every video comment and reply; the show methods
     * assume it is non-null.
     */
    protected DialogInputFragment inputFragment;


    /**
     * The video is read here, before onViewCreated needs it. The EventBus registration made here
     * is undone in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME,
                R.style.custom_dialog);
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            video = (MineVideoBottomBean) getArguments().getSerializable(EXTRA_VIDEO);
        }

    }


    /**
     * A dim amount of zero keeps the content behind the sheet fully visible. ADJUST_NOTHING, set
     * both through the attributes and through setSoftInputMode, keeps the sheet from resizing or
     * panning when the keyboard opens for DialogInputFragment.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.0f;
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        window.setAttributes(lp);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setWindowAnimations(R.style.BottomShowAnimation);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.dialog_video_comment, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because it creates the input fragment and the list that later
        // calls rely on.
        initViews(view);
        initData();
    }

    /**
     * An empty Send shows a toast and leaves the input open. Otherwise the text is published
     * first, then the fragment is dismissed and cleared. On dismiss, the fragment's current text
     * is copied back to the placeholder, so the next showInputDialog or showEmojiInput can seed it
     * again.
     */
    private void initInputFragment() {
        inputFragment = new DialogInputFragment();
        inputFragment.setOnSendClickListener(new DialogInputFragment.OnSendClickListener() {
            @Override
            public void onSend(String text) {
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getContext(), getResources().getString(R.string.comment_not_empty), Toast.LENGTH_SHORT).show();
                } else {
                    publishComment(text);
                    inputFragment.dismiss();
                    inputFragment.clearInput();
                }
            }
        });
        inputFragment.setOnDismissListener(new DialogInputFragment.OnDismissListener() {
            @Override
            public void onDismiss() {
                String inputText = inputFragment.getInputText();
                inputEditText.setText(inputText);
            }
        });
    }


    private void initData() {

    }

    /**
     * Mode 0 posts to the video; any other value posts a reply to the comment that showReplyInput
     * targeted.
     */
    private void publishComment(String text) {
        if (commentMode == 0) {
            publishVideoComment(text);
        } else {
            publishReplyComment(text);
        }
    }

    /**
     * On success, this shows a toast, refreshes the list if one exists, posts the success event
     * with this video's id, and empties the placeholder. On failure, only a fixed toast is shown.
     */
    private void publishVideoComment(String text) {
        retrofit.Call<Response<Long>> call =
                Services.diariesService.publishVideoCommentToVideo(video.getId(), new CommentContent(text));
        call.enqueue(new ListenerCallback<Response<Long>>() {
            @Override
            public void onResponse(Response<Long> payloadResponse) {
                ToastUtils.showShortToastById(R.string.publish_comment_success);
                if (commentListFragment != null) {
                    commentListFragment.startRefreshing();
                }
                VideoCommentPublishSuccessEvent event = new VideoCommentPublishSuccessEvent(video.getId());
                EventBus.getDefault().post(event);
                inputEditText.setText("");
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                ToastUtils.showShortToastById(R.string.publish_comment_fail);
            }
        });
    }

    /**
     * Formats the count into the count template. The null check covers calls that arrive before
     * initViews has found the view, since EventBus is registered in onCreate.
     */
    private void updateCommentCount(int commentCount) {
        if (commentCountView != null){
            commentCountView.setText(String.format(getContext().getString(R.string.video_comment_count_temp), commentCount));
        }
    }

    public void initViews(View view) {
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        commentContainer = (FrameLayout) view.findViewById(R.id.video_comment_container);
        commentCountView = (TextView) view.findViewById(R.id.comment_count);
        // The count header and the comment list are set up only when vote info exists; otherwise
        // the container stays empty. The header first shows the count from vote info, and every
        // loaded page replaces it with the page's totalItems. For example, vote info 12 and a
        // server total of 14 show 14 after the first load.
        if (video.getVoteInfo() != null) {
            commentCountView.setText(String.format(getContext().getString(R.string.video_comment_count_temp), video.getVoteInfo().getTotalCommentsNum()));
            commentListFragment = new VideoCommentListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(VideoCommentListFragment.EXTRA_VIDEO, video);
            commentListFragment.setArguments(bundle);
            commentListFragment.setLoadPageSuccessListener(new VideoCommentListFragment.LoadPageSuccessListener() {
                @Override
                public void onLoadSuccess(Page<Comment> page) {
                    if (commentCountView != null) {
                        commentCountView.setText(String.format(getContext().getString(R.string.video_comment_count_temp), page.getTotalItems()));
                    }
                }
            });
            // Added through the child fragment manager, so the list's lifecycle follows this
            // dialog.
            getChildFragmentManager().beginTransaction().replace(R.id.video_comment_container, commentListFragment).commit();
        }
        inputEditText = (EditText) view.findViewById(R.id.et_input_dialog);
        // Not focusable, so the keyboard never opens inside the sheet itself; typing happens in
        // DialogInputFragment.
        inputEditText.setFocusable(false);
        view.findViewById(R.id.iv_emoji_holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmojiInput();
            }
        });
        inputCoverView = view.findViewById(R.id.view_input_cover);
        inputCoverView.setVisibility(View.VISIBLE);
        inputCoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInputDialog();
            }
        });
        // Created last, after the views it reads on dismiss have been found.
        initInputFragment();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateVideoCommentNum(VideoCommentPublishSuccessEvent event) {
    }

    /**
     * Sent when a list item asks to reply. event.content is used as the name in the reply hint,
     * and event.commentId becomes the target.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void publishReplycomment(ReplyCommentEvent event) {
        showReplyInput(event.content, event.commentId);
    }

    /**
     * Refreshes the header from the total stored in the video bean's vote info, not from any value
     * carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateVideoCommentNum(VideoDeleteCommentEvent event) {
        updateCommentCount(video.getVoteInfo().getTotalCommentsNum());
    }


    /**
     * The target id and the text are read from inputFragment, not from the text parameter. This
     * read happens synchronously while the call is built, which is before onSend calls clearInput.
     * Failures go to NetWorkErrorUtils instead of a fixed toast.
     */
    public void publishReplyComment(String text) {
        retrofit.Call<Response<Long>> call = Services.diariesService.publishDiaryCommentToComment(inputFragment.getTargetId(), new CommentContent(inputFragment.getInputText()));
        call.enqueue(new ListenerCallback<Response<Long>>() {
            @Override
            public void onResponse(Response<Long> payloadResponse) {
                ToastUtils.showShortToastById(R.string.publish_comment_success);
                if (commentListFragment != null) {
                    commentListFragment.startRefreshing();
                }
                VideoCommentPublishSuccessEvent event = new VideoCommentPublishSuccessEvent(video.getId());
                EventBus.getDefault().post(event);
                inputEditText.setText("");
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                NetWorkErrorUtils.showError(error);
            }
        });
    }

    /**
     * Returns early if the fragment is already added, so a second tap cannot show it twice.
     * Otherwise it switches to video comment mode, seeds the fragment with the placeholder's
     * draft, and keeps the emoji panel closed.
     */
    public void showInputDialog() {
        if (inputFragment.isAdded()) {
            return;
        }
        inputFragment.show(getChildFragmentManager(), "");
        commentMode = 0;
        inputFragment.setHintText(getResources().getString(R.string.input_comment_hint));
        inputFragment.setPendingText(inputEditText.getText().toString());
        inputFragment.setAutoOpenEmoji(false);
    }

    /**
     * Switches to reply mode with the reply hint. Unlike the other two show methods, it does not
     * seed the fragment with the placeholder's draft.
     */
    public void showReplyInput(String replyName, long targetId) {
        if (inputFragment.isAdded()) {
            return;
        }
        inputFragment.show(getChildFragmentManager(), "");
        commentMode = 1;
        inputFragment.setTarget(replyName, targetId);
        String hint = String.format(this.getResources().getString(R.string.format_reply), replyName);
        inputFragment.setHintText(hint);
        inputFragment.setAutoOpenEmoji(false);
    }

    /**
     * Same as showInputDialog, except that the emoji panel opens automatically.
     */
    public void showEmojiInput() {
        if (inputFragment.isAdded()) {
            return;

        }
        inputFragment.show(getChildFragmentManager(), "");
        commentMode = 0;
        inputFragment.setHintText(getResources().getString(R.string.input_comment_hint));
        inputFragment.setPendingText(inputEditText.getText().toString());
        inputFragment.setAutoOpenEmoji(true);
    }
}
