/*
 * Shows a list of comments, each with its author, avatar, time, text and vote count. A reply also
 * shows the name of the user it answers. The holder wires every row action: names open a user
 * page, a tap starts a reply through the host activity's SendDiaryComment, and a long press opens
 * a report, copy or delete menu. The vote area posts a vote. Deletion calls the comment service,
 * and on success the adapter, acting as the OnDataSetChangeCallback, drops the row and tells its
 * OnDeleteListener. bindData stores the comment id as the row's tag, and the async callbacks
 * compare against it so they leave a recycled row alone.
 */
package cn.com.dorrenex.floweridentification.presentation.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.OnDataSetChangeCallback;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.homepage.HomePageActivity1;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.DiaryCommentSendable;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.NumFormatUtils;
import cn.com.dorrenex.floweridentification.utils.SystemBarUtils;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;
import cn.com.dorrenex.floweridentification.widget.CommentWidget;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;
import cn.com.dorrenex.floweridentification.widget.SendDiaryComment;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import emoji.widget.EmojiTextView;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Comment;
import zenvavik.bean.post.Report;
import zenvavik.service.Services;

import dorrenex.util.LogUtil;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentViewHolder>
        implements OnDataSetChangeCallback {
    private static final String TAG = "CommentListAdapter";

    /**
     * This list is shared with the owner. deleteComment searches it by id after a delete succeeds,
     * so it must stay the list this adapter displays.
     */
    public List<Comment> comments;


    public CommentListAdapter(List<Comment> comments) {
        this.comments = comments;
    }

    /**
     * Told the id of a comment that was deleted on the server, just before the adapter drops it
     * from its list.
     */
    public interface OnDeleteListener {
        void onDeleteComment(long comentId);
    }

    private OnDeleteListener deleteListener;

    /**
     * onItemRemoved calls this listener without a null check, so it must be set before any delete
     * can succeed.
     */
    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onItemRemoved(int position) {
        // The listener is told first, while the comment is still in the list. The comment is then
        // removed by object. Finally the slot is notified as removed and then as changed, so the
        // row that shifts into that position is rebound.
        Comment comment = comments.get(position);
        deleteListener.onDeleteComment(comment.getId());
        comments.remove(comment);
        notifyItemRemoved(position);
        notifyItemChanged(position);
    }

    @Override
    public void onItemChanged(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        Comment comment = comments.get(position);

        // bindData runs first because it sets the row tag to the comment id, which the vote and
        // delete callbacks compare against.
        holder.bindData(comment);
        holder.bindNameClick();
        holder.bindUserNameClick(comment);
        holder.bindReplyClick(comment, this);
        holder.bindLongClick(comment, this);
        holder.bindVoteClick(comment);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_list_new, parent, false);
        return new CommentViewHolder(itemView);
    }

    /**
     * Holds one row's views. Its click handlers capture the Comment passed at bind time, so they
     * act on whatever comment the row showed when it was last bound.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        CommentWidget commentWidget;
        EmojiTextView userNameView;
        CircleImageView avatarView;
        TextView timeView;

        LinearLayout voteContainer;
        ImageView voteIcon;
        TextView voteCountView;

        /**
         * A static field shared by every holder, overwritten with the display height in pixels
         * each time a holder is created. bindReplyClick uses it to place the reply panel.
         */
        private static int screenHeight;

        public CommentViewHolder(View itemView) {
            super(itemView);
            screenHeight = itemView.getContext().getResources().getDisplayMetrics().heightPixels;
            commentWidget = itemView.findViewById(R.id.comment_commentWidget);

            userNameView = itemView.findViewById(R.id.tv_comment_userName);
            avatarView = itemView.findViewById(R.id.iv_comment_userImg);
            timeView = itemView.findViewById(R.id.tv_diary_reply_time);


            voteContainer = itemView.findViewById(R.id.ll_vote_count_container);
            voteIcon = itemView.findViewById(R.id.iv_diary_vote);
            voteCountView = itemView.findViewById(R.id.tv_diary_vote_count);
        }

        private void setComment(CommentWidget.SimpleComment comment) {
            commentWidget.setCommentWithoutName(comment);
        }

        /**
         * The id is captured before the async call, so the success branch can match it after the
         * row has been rebound to another comment.
         */
        private void deleteComment(Comment comment, OnDataSetChangeCallback callback) {
            final long commentId = comment.getId();
            Services.commentService.deleteComments(comment.getId()).enqueue(new ListenerCallback<Response<Object>>() {
                @Override
                public void onResponse(Response<Object> response) {
                    if (callback instanceof CommentListAdapter) {
                        // The deleted comment is looked up in the adapter's list by id, since the
                        // row may have been rebound or recycled. On error nothing is removed.
                        List<Comment> list = ((CommentListAdapter) callback).comments;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getId() == commentId) {
                                callback.onItemRemoved(i);
                                break;
                            }
                        }
                    } else if (callback != null) {
                        // When the callback is not this adapter, the row's current tag is checked
                        // instead. The row is removed at its current adapter position only if it
                        // still shows the deleted comment.
                        long id = (long) itemView.getTag();
                        if (id == commentId)
                            callback.onItemRemoved(getAdapterPosition());
                    }
                }

                @Override
                public void onErrorResponse(InvocationError error) {
                    // On failure the comment stays in the list. The error is logged and shown to
                    // the user.
                    LogUtil.loggerForTag(TAG).error(error.getMessage());
                    NetWorkErrorUtils.showError(error);
                }
            });
        }

        /**
         * Another user's comment gets Report and Copy, while one's own gets Copy and Delete. The
         * click handler compares the label text rather than the index, because which entry sits at
         * which index depends on ownership.
         */
        private void showCommentMenu(final Context context, final Comment comment, final OnDataSetChangeCallback callback) {
            final List<String> items = new ArrayList<>();
            if (!UserUtils.isCurrentUser(comment.getUserId()))
                items.add(context.getString(R.string.report));
            items.add(context.getString(R.string.copy));
            if (UserUtils.isCurrentUser(comment.getUserId())) {
                items.add(context.getString(R.string.delete));
            }
            DialogUtils.createMenuListDialog(context, items)
                    .setOnMenuItemClickListener(new MenuListDialog.OnClickMenuItemListener() {
                        @Override
                        public void onMenuItemClick(int index) {
                            if (items.get(index).equals(context.getString(R.string.report))) {
                                // Opens the report flow with Report.TYPE_COMMENT and this
                                // comment's id.
                                RemoteModule.openReport(context, Report.TYPE_COMMENT, comment.getId());
                            } else if (items.get(index).equals(context.getString(R.string.copy))) {
                                // Copies the raw comment contents, without the replied-to name
                                // that bindData shows.
                                SystemTools.copyToClipboard(MainApplication.getInstance(), comment.getContents());
                            } else if (items.get(index).equals(context.getString(R.string.delete))) {
                                deleteComment(comment, callback);
                            }
                        }
                    }).show();
        }

        /**
         * Needs a login, otherwise a login dialog is shown. Tapping one's own
         * top-level comment opens the menu instead of a reply. Tapping one's own reply answers the
         * comment it replied to. Tapping anyone else's comment answers that comment.
         */
        public void bindReplyClick(final Comment comment, final OnDataSetChangeCallback callback) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserUtils.isLogin()) {
                        DialogUtils.showLoginRequiredDialog(v.getContext());
                        return;
                    }
                    String userName;
                    Context context = itemView.getContext();
                    long targetId;
                    long lastReplyCommentId;
                    // For one's own reply, the target id, user name and comment id all come from
                    // the comment it replied to. For someone else's comment they come from the
                    // comment itself.
                    if (UserUtils.isCurrentUser(comment.getUserId())) {//评论自己了
                        Comment lastReplyComment = comment.getTargetComment();
                        if (lastReplyComment == null) {//回复的自己的
                            showCommentMenu(v.getContext(), comment, callback);
                            return;
                        }
                        targetId = lastReplyComment.getTargetId();
                        userName = lastReplyComment.getUser().getNickname();
                        lastReplyCommentId = lastReplyComment.getId();
                    } else {
                        targetId = comment.getTargetId();
                        userName = comment.getUser().getNickname();
                        lastReplyCommentId = comment.getId();
                    }
                    // Only a null nickname falls back to the anonymous label here. bindData also
                    // treats an empty nickname as anonymous.
                    if (userName == null) userName = v.getContext().getString(R.string.anonymity);

                    // The row's bottom edge in window coordinates is its window y plus the bottom
                    // of its visible rect. For example, y 800 plus a visible bottom of 120 gives
                    // 920.
                    Rect rect = new Rect();
                    int[] location = new int[2];
                    itemView.getLocalVisibleRect(rect);
                    itemView.getLocationInWindow(location);
                    //得到是view底部在屏幕中的坐标
                    int bottomY = location[1] + rect.bottom;
                    //回复日记评论
                    if (context instanceof DiaryCommentSendable) {
                        // Nothing more happens unless the host context implements
                        // DiaryCommentSendable and returns a non-null widget.
                        SendDiaryComment commentWidget = ((DiaryCommentSendable) context).getCommentWidget();
                        if (commentWidget != null) {
                            commentWidget.setReplyTarget(targetId, lastReplyCommentId, userName);
                            // With bottomY 920, input 150, screen 1920 and status bar 60, the
                            // offset is -910.
                            commentWidget.showWithOffset(bottomY + commentWidget.getPanelHeight() - screenHeight - SystemBarUtils.getStatusBarHeight(context.getResources(), true));
                        }
                    }
                }
            });
        }

        /**
         * The comment widget reports which name was tapped, author or replied-to user, by its user
         * id. That id opens the matching user page.
         */
        public void bindNameClick() {
            commentWidget.setOnClickNameListener(new CommentWidget.OnClickNameListener() {
                @Override
                public void onNameClick(long userId) {
                    HomePageActivity1.start(itemView.getContext(), userId);
                }
            });
        }

        /**
         * The separate name label always opens the author's page.
         */
        public void bindUserNameClick(final Comment comment) {
            userNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomePageActivity1.start(itemView.getContext(), comment.getUserId());
                }
            });
        }

        public void bindVoteClick(final Comment comment) {
            voteContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login state is read from DataCenter here, while the reply and long-press
                    // handlers use UserUtils.isLogin.
                    if (!DataCenter.getInstance().isLogin()) {

                        DialogUtils.showLoginRequiredDialog(v.getContext());
                        return;
                    }
                    // A vote already marked on the model only shows a toast, with no request. A
                    // null vote counts as not voted.
                    if (comment.getVote() != null && comment.getVote().isVoted()) {
                        ToastUtils.showShortToastById(R.string.already_voted);
                    } else {
                        //发起点赞
                        Services.diariesService.publishVoteToComments(comment.getId())
                                .enqueue(new ListenerCallback<Response<String>>() {
                                    @Override
                                    public void onResponse(Response<String> response) {
                                        // The count and voted flag are read when the response
                                        // arrives. For example, preVote 7 becomes the text "8".
                                        // With no vote object the text becomes "1" and the model
                                        // is left unchanged.
                                        int preVote = comment.getVote() != null ? comment.getVote().getTotalPoints() : 0;
                                        if (comment.getVote() != null) comment.getVote().setVoted(true);
                                        // The tag holds the id that bindData boxed as a Long. The
                                        // views are updated only if the row still shows this
                                        // comment. The text is written as a plain number, not
                                        // through NumFormatUtils.
                                        if ((long) itemView.getTag() == comment.getId()) {
                                            voteCountView.setText((preVote + 1) + "");
                                            voteIcon.setSelected(true);
                                            voteCountView.setSelected(true);
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(InvocationError e) {
                                        NetWorkErrorUtils.showError(e);
                                    }
                                });
                    }

                }
            });
        }

        /**
         * When logged out the long press is left unconsumed, so the platform also
         * delivers the regular click when the finger lifts.
         */
        public void bindLongClick(final Comment comment, final OnDataSetChangeCallback callback) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!UserUtils.isLogin()) {
                        return false;
                    }
                    showCommentMenu(v.getContext(), comment, callback);
                    return true;
                }
            });
        }

        public void bindData(Comment comment) {
            // The tag must be set on every bind, because the async callbacks treat it as the id of
            // the comment currently shown.
            itemView.setTag(comment.getId());
            //1.二级评论有层级  需要拼接 上一级评论用户名
            //2.如果用户名为空使用匿名作为userNam
            Context context = itemView.getContext();

            UserUtils.bindAvatarWithHomeLink(avatarView, comment.getUser().getAvatar(), comment.getUserId());
            String anonymityName = context.getString(R.string.anonymity);
            String userName = comment.getUser().getNickname();
            // A null or empty nickname shows the anonymous label in the name view.
            userNameView.setText(TextUtils.isEmpty(userName) ? anonymityName : userName);

            //当前评论的类型 targetComment==null 一级评论  !=null 二级评论  （直接@发言人）
            if (comment.getTargetComment() == null) {
                if (userName == null) {
                    userName = anonymityName;
                }
                // A top-level comment passes only the author, so the widget shows the contents
                // with no replied-to name.
                setComment(new CommentWidget.SimpleComment(userName, comment.getUserId(), comment.getContents()));
            } else {
                String targetUserName = comment.getTargetComment().getUser().getNickname();
                if (userName == null) userName = anonymityName;
                if (targetUserName == null) targetUserName = anonymityName;
                // A reply also passes the replied-to user's name, followed by two spaces, and that
                // user's id. This lets the widget show and link that name before the contents.
                setComment(new CommentWidget.SimpleComment(userName, comment.getUserId(),
                        targetUserName + "  ", comment.getTargetComment().getUser().getId(), comment.getContents()));
            }

           /*点赞  */
            int voteTotalPoints = 0;
            // With no vote data the count shows 0 and the icon and count are shown unselected.
            if (comment.getVote() != null) {
                voteTotalPoints = comment.getVote().getTotalPoints();
                voteIcon.setSelected(comment.getVote().isVoted());
                voteCountView.setSelected(comment.getVote().isVoted());
            } else {
                voteIcon.setSelected(false);
                voteCountView.setSelected(false);
            }
            // The count goes through NumFormatUtils, while a successful vote click writes the raw
            // number.
            voteCountView.setText(NumFormatUtils.formatCount(voteTotalPoints));

            timeView.setText(TimeFormatUtils.formatTime(comment.getCreationTime()));
        }
    }
}
