/*
 * Binds video comments into RecyclerView rows and handles the actions on each row. Tapping the
 * avatar or a reply target opens that user's home page, tapping the row posts a ReplyCommentEvent,
 * long-pressing opens a report/delete menu, and tapping the vote area sends a vote. The adapter
 * works directly on the list it was given, so removals made here or through the
 * OnDataSetChangeCallback methods also change the caller's list. Delete and vote results arrive in
 * network callbacks, which update the Comment objects or the list and then redraw every row; a
 * delete is also announced on the EventBus with the reduced comment count.
 */
package cn.com.dorrenex.floweridentification.presentation.video.comment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.OnDataSetChangeCallback;
import cn.com.dorrenex.floweridentification.events.ReplyCommentEvent;
import cn.com.dorrenex.floweridentification.events.VideoDeleteCommentEvent;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.homepage.HomePageActivity1;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;
import cn.com.dorrenex.floweridentification.widget.spannable.LinkTouchMovementMethod;
import cn.com.dorrenex.floweridentification.widget.spannable.TouchableSpan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Comment;
import zenvavik.bean.post.Report;
import zenvavik.service.Services;

public class VideoCommentAdapter extends RecyclerView.Adapter<VideoCommentViewHolder> implements
        OnDataSetChangeCallback{
    /**
     * The caller's list is stored by reference, not copied, and must be non-null before the
     * adapter is shown, since getItemCount calls size() on it.
     */
    private List<Comment> comments;
    private OnVoteCommentListener voteListener;
    private OnDeleteCommentListener deleteListener;


    /**
     * Takes a raw List whose elements are later read as Comment, so it must hold only Comment
     * objects.
     */
    public VideoCommentAdapter(List comments) {
        this.comments = comments;
    }

    public void setOnDeleteCommentListener(OnDeleteCommentListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setOnVoteCommentListener(OnVoteCommentListener voteListener) {
        this.voteListener = voteListener;
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    /**
     * A negative or out-of-range index does nothing, so a stale index from the caller is harmless.
     * A valid index removes the entry and animates just that row instead of redrawing the whole
     * list.
     */
    @Override
    public void onItemRemoved(int index) {
        if (index < 0) {
            return;
        }
        if (comments == null || index >= comments.size()) {
            return;
        }
        comments.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public void onItemChanged(int index) {
        notifyItemChanged(index);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(final VideoCommentViewHolder holder, final int position) {
        // Rows are recycled, so every listener below is set again on each bind, capturing this
        // Comment and the bind-time position.
        final Comment comment = comments.get(position);
        Glide.with(holder.itemView.getContext()).load(comment.getUser().getAvatar())
                .apply(new RequestOptions().placeholder(R.drawable.avatar))
                .into(holder.avatar);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageActivity1.start(holder.avatar.getContext(), comment.getUserId());
            }
        });
        holder.nameView.setText(comment.getUser().getNickname());

        // A plain comment shows only its text. A reply starts with the reply label and the target
        // user's nickname, and only the nickname part is clickable.
        if (comment.getTargetComment() == null) {
            holder.contentView.setText(comment.getContents());
        } else {
            String reply = holder.itemView.getContext().getString(R.string.reply);
            String name = "  " + comment.getTargetComment().getUser().getNickname() + "  ";
            String content = comment.getContents();

            SpannableString spanString = new SpannableString(reply + name + content);
            // The span runs from the end of the reply label to the end of the padded name, so it
            // covers the nickname and its surrounding spaces but not the content. For example,
            // with a 2-character label and nickname Ann, the name part is 7 characters and the
            // span is [2, 9).
            spanString.setSpan(new TouchableSpan(
                    holder.itemView.getContext().getResources().getColor(R.color.link_color),
                    holder.itemView.getContext().getResources()
                            .getColor(R.color.link_color),
                    holder.itemView.getContext().getResources().getColor
                            (R.color.link_text_press_background)) {
                @Override
                public void onClick(View widget) {
                    HomePageActivity1.start(widget.getContext(),
                            comment.getTargetComment().getUserId());
                }
            }, reply.length(), (reply + name).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.contentView.setText(spanString);
            // Without this movement method the TextView would not pass touches to the span, so its
            // onClick would never fire.
            holder.contentView.setMovementMethod(new LinkTouchMovementMethod());
        }

        holder.dateView.setText(TimeFormatUtils.formatTime(comment.getCreationTime()));

        // The button state and count colour are read from the Comment's Vote on every bind, so a
        // rebind after voteComment changes it shows the new state.
        if (comment.getVote().isVoted()) {

            holder.likeButton.setVote(true);
            holder.agreeCountView.setText(String.valueOf(comment.getVote().getTotalPoints()));
            holder.agreeCountView.setTextColor(holder.itemView.getContext().getResources()
                    .getColor(R.color.video_comment_agree_count_agreed));
        } else {
            holder.likeButton.setVote(false);
            holder.agreeCountView.setText(String.valueOf(comment.getVote().getTotalPoints()));
            holder.agreeCountView.setTextColor(holder.itemView.getContext().getResources()
                    .getColor(R.color.video_comment_agree_count_unagreed));
        }

        // Posts the author's nickname and the comment id so a subscriber can start a reply to this
        // comment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplyCommentEvent event = new ReplyCommentEvent(comment.getUser().getNickname(),
                        comment.getId());
                EventBus.getDefault().post(event);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The comment itself, not its bind-time position, is used later to remove the row
                // after the delete succeeds.
                showCommentMenu(v.getContext(), comment, position);
                // Returning true consumes the long press even when showCommentMenu returns early
                // for a logged-out user, so the row's click listener does not also fire.
                return true;
            }
        });
        holder.voteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already voted comment only gets a toast. Otherwise the like animation starts
                // and the listener is told right away, before the server has answered.
                if (comment.getVote().isVoted()) {
                    ToastUtils.showShortToastById(R.string.already_voted);
                } else {
                    holder.likeButton.startLikeAnimation();
                    voteComment(comment);
                    if (voteListener != null) {
                        voteListener.onVoteComment(comment);
                    }
                }
            }
        });
    }

    @Override
    public VideoCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_comment_item,
                parent, false);
        return new VideoCommentViewHolder(view);
    }

    /**
     * Report is always item 0, and Delete is added as item 1 only for the logged-in user's own
     * comments. Index 1 can therefore only be picked on one's own comment.
     */
    private void showCommentMenu(final Context context, final Comment comment, final int position) {
        if (!UserUtils.isLogin()) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(context.getString(R.string.report));
        if (UserUtils.isCurrentUser(comment.getUserId())) {
            list.add(context.getString(R.string.delete));
        }
        DialogUtils.createMenuListDialog(context, list).setOnMenuItemClickListener(new MenuListDialog.OnClickMenuItemListener() {
            @Override
            public void onMenuItemClick(int index) {
                // 0:举报, 1:删除
                if (index == 0) {
                    RemoteModule.openReport(context, Report.TYPE_COMMENT,comment.getId());
                } else if (index == 1) {
                    deleteComment(comment, position);
                }
            }
        }).show();
    }

    /**
     * On success the comment is removed by identity, the whole list is redrawn, and the event
     * carries the vote's totalCommentsNum minus one as the new count; for example, 5 becomes 4. On
     * error only the error is shown and the list stays unchanged.
     */
    private void deleteComment(final Comment comment, final int position) {
        Services.commentService.deleteComments(comment.getId()).enqueue(new
                ListenerCallback<Response<Object>>() {

                    @Override
                    public void onResponse(Response<Object> response) {
                        comments.remove(comment);
                        notifyDataSetChanged();
                        VideoDeleteCommentEvent event = new VideoDeleteCommentEvent
                                (comment, comment.getVote().getTotalCommentsNum() - 1);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        NetWorkErrorUtils.showError(error);
                    }
                });
    }

    /**
     * On success the comment is marked voted and totalPoints goes up by one (7 becomes 8) before a
     * rebind. On error isVoted is still false, so the rebind sets the button back to unvoted and
     * undoes the animation started on tap.
     */
    private void voteComment(final Comment comment) {
        Services.diariesService.publishVoteToComments(comment.getId()).enqueue(new
                ListenerCallback<Response<String>>() {

                    @Override
                    public void onResponse(Response<String> response) {
                        comment.getVote().setVoted(true);
                        comment.getVote().setTotalPoints(comment.getVote().getTotalPoints() + 1);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        NetWorkErrorUtils.showError(error);
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Called as soon as a vote request is sent, not when it succeeds.
     */
    public interface OnVoteCommentListener {
        void onVoteComment(Comment comment);
    }

    public interface OnDeleteCommentListener {
        void onDeleteComment(int position);
    }
}
