/*
 * Shows one article comment, including author, labels, place, relative time, vote count and text,
 * and handles its vote button and long-press menu. bindComment fills the views and tags the item
 * view with the comment id. bindBelaudClick and bindLongPress attach listeners that call the
 * comment service and report back through callbacks the adapter supplies. A recycled holder may
 * show another comment by the time a reply arrives, so the delete reply compares the item view's
 * tag with the comment id before removing the row.
 */
package cn.com.dorrenex.floweridentification.presentation.comment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.OnDataSetChangeCallback;
import cn.com.dorrenex.floweridentification.events.ArticleActivityEvent;
import cn.com.dorrenex.floweridentification.events.HANDLER;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;

import common.tool.SystemTools;
import common.utils.LogUtil;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import zenvavik.bean.Comment;
import zenvavik.bean.nest.User;
import zenvavik.bean.post.Report;
import zenvavik.service.Services;

import ptr.ptrview.HFRecyclerView;

import retrofit.Call;

public class PostViewHolder extends HFRecyclerView.HFViewHolder {
    @BindView(R.id.comment_avatarImageView)
    CircleImageView avatarImageView;
    @BindView(R.id.comment_userNameTextView)
    TextView userNameTextView;
    /**
     * Each optional label sits in a container so the whole label, not only its text, can be
     * hidden.
     */
    @BindView(R.id.comment_userTypeContainer) View typeContainer;
    @BindView(R.id.comment_typeTextView)
    TextView typeTextView;
    @BindView(R.id.comment_userHonorContainer) View honorContainer;
    @BindView(R.id.comment_honorTextView)
    TextView honorTextView; @BindView(R.id.comment_locationContainer) View locationContainer;
    @BindView(R.id.comment_locationTextView)
    TextView locationTextView;
    @BindView(R.id.comment_timeTextView)
    TextView timeTextView;
    @BindView(R.id.comment_belaudContainer)
    View mBelaudContainer;
    @BindView(R.id.comment_belaudCountTextView)
    TextView belaudCountTextView;
    @BindView(R.id.comment_belaudImageView)
    ImageView belaudImageView;
    @BindView(R.id.comment_contentTextView)
    TextView contentTextView;

    private static final String TAG = "PostViewHolder";

    public PostViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Called after a vote succeeds, so the adapter can redraw its rows.
     */
    interface OnBelaudCallBack {
        void onSuccess();
    }

    /**
     * Asks the server to delete the comment. On success it removes the row through callback and
     * posts a DELETE ArticleActivityEvent with the comment's target id. On failure it logs and
     * shows the error.
     */
    final void deleteComment(final Comment comment, final OnDataSetChangeCallback callback) {
        // Captured before the request so the reply can be matched against the item view's tag.
        final long commentId = comment.getId();
        Call<Response<Object>> call = Services.commentService.deleteComments(comment.getId());
        call.enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                /*收到删除回执时itemView可能会重复绑定，
                所以要检查一下 如果不匹配则不进行回调*/
                if (callback != null && ((long) itemView.getTag() == commentId)) {
                    // The position is read when the reply arrives, not when the request was sent.
                    callback.onItemRemoved(adapterPosition());
                    EventBus.getDefault().post(new ArticleActivityEvent(
                            HANDLER.DELETE, comment.getTargetId()));
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                LogUtil.error(TAG, error.getMessage());
                NetWorkErrorUtils.showError(error);
            }
        });
    }

    private void setContent(String content) {
        contentTextView.setText(content);
    }

    // region 用户信息
    private void setHonor(Integer honor) {
        // showHonorLabel fills the text view and returns whether a label applies, and the
        // container's visibility follows that result.
        if (UserUtils.showHonorLabel(honorTextView, honor)) {
            honorContainer.setVisibility(View.VISIBLE);
        } else {
            honorContainer.setVisibility(View.GONE);
        }
    }

    private void setLocation(String location) {
        // A null or empty location hides the whole location row.
        if (TextUtils.isEmpty(location)) {
            locationContainer.setVisibility(View.GONE);
        } else {
            locationContainer.setVisibility(View.VISIBLE);
            locationTextView.setText(location);
        }
    }

    private void setUserType(int userType) {
        if (UserUtils.showUserTypeLabel(typeTextView, userType)) {
            typeContainer.setVisibility(View.VISIBLE);
        } else {
            typeContainer.setVisibility(View.GONE);
        }
    }

    private void setTime(long creationTime) {
        // The time is formatted against the device clock at bind time, so it changes only when the
        // row is bound again.
        timeTextView.setText(TimeFormatUtils.formatRelativeTime(creationTime, System.currentTimeMillis()));
    }

    private void setAvatar(String avatarUrl, long userId) {
        UserUtils.bindAvatarWithHomeLinkAlt(avatarImageView, avatarUrl, userId);
    }

    private void setUserName(String userName, long userId) {
        UserUtils.bindTextWithHomeLink(userNameTextView, userName, userId);
    }
    //endregion

    //region 点赞
    private void setBelaudCount(int count) {
        belaudCountTextView.setText(String.valueOf(count));
    }

    private void showBelaudNormal() {
        belaudImageView.setImageResource(R.drawable.ic_belaud_normal);
    }

    private void showBelaudPressed() {
        belaudImageView.setImageResource(R.drawable.ic_belaud_pressed);
    }

    private void voteUp(final Comment comment, final OnBelaudCallBack callBack) {
        Services.commentService.publishCommentVoteUp(comment.getId()).enqueue(new ListenerCallback<Response<Long>>() {
            @Override
            public void onResponse(Response<Long> response) {
                // The vote button is re-enabled on success, as it is on failure.
                mBelaudContainer.setEnabled(true);
                // The count and voted flag are updated in place rather than fetched again. For
                // example, a comment at 4 points shows 5 and is marked voted, and later binds read
                // those values. With no vote object, only the pressed icon changes.
                if (comment.getVote() != null) {
                    comment.getVote().setTotalPoints(comment.getVote().getTotalPoints() + 1);
                    comment.getVote().setVoted(true);
                    setBelaudCount(comment.getVote().getTotalPoints());
                }
                showBelaudPressed();
                // The adapter's callback redraws every row.
                callBack.onSuccess();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                mBelaudContainer.setEnabled(true);
                NetWorkErrorUtils.showError(error);
            }
        });
    }

    public void bindBelaudClick(final Comment comment, final OnBelaudCallBack callBack) {
        mBelaudContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When UserUtils.isLogin() is false, a login-required dialog is
                // shown instead of voting.
                if (!UserUtils.isLogin()) {
                    DialogUtils.showLoginRequiredDialog(itemView.getContext());
                    return;
                }

                // Only an existing vote object marked voted blocks a repeat; with no vote object
                // the request is still sent.
                if (comment.getVote() != null && comment.getVote().isVoted()) {
                    ToastUtils.showShortToastById(R.string.already_voted);
                    return;
                }
                voteUp(comment, callBack);
            }
        });
    }
    //endregion

    // region 长按菜单
    public void bindLongPress(final Comment comment, final OnDataSetChangeCallback callback) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // When UserUtils.isLogin() is false, no menu opens.
                if (!UserUtils.isLogin()) {
                    // Without a login the long press is left unconsumed and no menu opens.
                    return false;
                }

                ArrayList<String> list = new ArrayList<>();
                list.add(v.getContext().getString(R.string.report));
                list.add(v.getContext().getString(R.string.copy));
                // The delete entry is added only when the current user wrote the comment, so
                // position 2 exists only then.
                if (UserUtils.isCurrentUser(comment.getUserId())) {
                    list.add(v.getContext().getString(R.string.delete));
                }
                MenuListDialog dialog = DialogUtils.createMenuListDialog(v.getContext(), list);
                dialog.setOnMenuItemClickListener(new MenuListDialog.OnClickMenuItemListener() {
                    @Override
                    public void onMenuItemClick(int pos) {
                        // Positions follow the list order above: 0 report, 1 copy, 2 delete.
                        if (pos == 0) {
                            RemoteModule.openReport(v.getContext(), Report.TYPE_COMMENT, comment.getId());
                        } else if (pos == 1) {
                            // Copies the raw comment text to the clipboard through the application
                            // context.
                            SystemTools.copyToClipboard(MainApplication.getInstance(), comment.getContents());
                        } else if (pos == 2) {
                            deleteComment(comment, callback);
                        }
                    }
                });
                dialog.show();
                // Returns false even after the menu is shown, so the long click is not reported as
                // consumed.
                return false;
            }
        });
    }
    //endregion

    public void bindComment(Comment comment) {
        // This id tag lets deleteComment's reply check whether this holder still shows the same
        // comment.
        itemView.setTag(comment.getId());
        setContent(comment.getContents());
        setLocation(comment.getRegionFullName());
        // The count, time and vote icon are set only when the comment has a vote object.
        if (comment.getVote() != null) {
            setBelaudCount(comment.getVote().getTotalPoints());
            setTime(comment.getCreationTime());
            if (comment.getVote().isVoted()) {
                showBelaudPressed();
            } else {
                showBelaudNormal();
            }
        }

        User user = comment.getUser();
        // The author views are filled only when user data is present. The avatar and name link to
        // the comment's userId, not to an id from the user object.
        if (user != null) {
            setAvatar(user.getAvatar(), comment.getUserId());
            setUserName(user.getNickname(), comment.getUserId());
            setUserType(user.getType());
            setHonor(user.getHonor());
        }
    }
}
