/*
 * Shows one diary comment row and handles its actions. bind fills avatar, name, text, vote count
 * and time and tags the row with the comment id, while the bind* methods attach tap, long-press,
 * name and vote listeners, and setDiary supplies the diary a deletion edits. Replies from the
 * network can arrive after the row has been reused for another comment, so the delete and vote
 * callbacks compare the row tag with their own comment id before touching the row. bind has to run
 * before those replies arrive, since they unbox that tag.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.OnDataSetChangeCallback;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.events.DiaryChangeEvent;
import cn.com.dorrenex.floweridentification.events.DiaryItemUpdateEvent;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.BottomInputActivity;
import cn.com.dorrenex.floweridentification.presentation.homepage.HomePageActivity1;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.NumFormatUtils;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;
import cn.com.dorrenex.floweridentification.widget.LikeButton;
import cn.com.dorrenex.floweridentification.widget.LinkTouchTextView;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;
import cn.com.dorrenex.floweridentification.widget.spannable.LinkTouchMovementMethod;
import cn.com.dorrenex.floweridentification.widget.spannable.TouchableSpan;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import emoji.widget.EmojiTextView;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Comment;
import zenvavik.bean.Diary;
import zenvavik.bean.post.Report;
import zenvavik.service.Services;

import ptr.ptrview.HFRecyclerView;

public class DiaryCommentViewHolder extends HFRecyclerView.HFViewHolder {

    /**
     * Context of the row, used for the link colours in bind.
     */
    private Context context;
    private CircleImageView avatarView;
    private EmojiTextView userNameView;
    private LinkTouchTextView contentView;
    private TextView timeView;
    private ImageView icon;
    private LinearLayout voteContainer;
    private TextView voteCountView;
    /**
     * Shows the voted state and plays the like animation when a vote is sent.
     */
    private final LikeButton likeButton;
    /**
     * Diary holding this comment; deleteComment removes the comment from its list, so setDiary
     * must be called before a delete succeeds.
     */
    private Diary diary;

    public DiaryCommentViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        contentView = (LinkTouchTextView) itemView.findViewById(R.id.comment_commentWidget);
        userNameView = (EmojiTextView) itemView.findViewById(R.id.tv_comment_userName);
        avatarView = (CircleImageView) itemView.findViewById(R.id.iv_comment_userImg);
        timeView = (TextView) itemView.findViewById(R.id.tv_diary_reply_time);

        voteContainer = (LinearLayout) itemView.findViewById(R.id.ll_vote_count_container);
        voteCountView = (TextView) itemView.findViewById(R.id.tv_diary_vote_count);
        likeButton = (LikeButton) itemView.findViewById(R.id.like_button);
    }


    /**
     * Deletes the comment on the server; on success it removes the row through the callback, posts
     * a DiaryChangeEvent with the comment's target id, then drops the comment from the diary's
     * list and posts a DiaryItemUpdateEvent for that diary. On failure only a network error is
     * shown and nothing local changes.
     */
    private void deleteComment(final Comment diariesComment, final OnDataSetChangeCallback onAddCommentCallback) {

        final long targetComment = diariesComment.getId();
        Services.commentService.deleteComments(diariesComment.getId()).enqueue(new ListenerCallback<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                // only notify if this holder still shows the deleted comment
                if (onAddCommentCallback != null && ((Long) itemView.getTag()).longValue() == targetComment) {
                    onAddCommentCallback.onItemRemoved(DiaryCommentViewHolder.this.adapterPosition());
                }
                DiaryChangeEvent diaryChangeEvent = new DiaryChangeEvent(diariesComment.getTargetId());
                EventBus.getDefault().post(diaryChangeEvent);
                diary.getComments().remove(diariesComment);
                DiaryItemUpdateEvent event = new DiaryItemUpdateEvent(diary);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {
                NetWorkErrorUtils.showError(invocationError);
            }
        });
    }

    /**
     * Builds the menu labels from the comment's owner: another user's comment gives report and
     * copy, and the user's own comment gives copy and delete. A pick is matched by label text
     * instead of by index because the position of copy shifts with the list; for one's own
     * comment, index 0 is copy and index 1 is delete.
     */
    private void showCommentMenu(final Context context, final Comment comment, final OnDataSetChangeCallback onAddCommentCallback) {
        final List<String> menuItems = new ArrayList<>();
        if (!UserUtils.isCurrentUser(comment.getUserId())) {
            menuItems.add(context.getString(R.string.report));
        }
        menuItems.add(context.getString(R.string.copy));
        if (UserUtils.isCurrentUser(comment.getUserId())) {
            menuItems.add(context.getString(R.string.delete));
        }

        DialogUtils.createMenuListDialog(context, menuItems).setOnMenuItemClickListener(
                new MenuListDialog.OnClickMenuItemListener() {
                    @Override
                    public void onMenuItemClick(int menuItemIndex) {
                        if (menuItems.get(menuItemIndex).equals(context.getString(R.string.report))) {
                            RemoteModule.openReport(context, Report.TYPE_COMMENT, comment.getId());
                        } else if (menuItems.get(menuItemIndex).equals(context.getString(R.string.copy))) {
                            SystemTools.copyToClipboard(MainApplication.getInstance(), comment.getContents());
                        } else if (menuItems.get(menuItemIndex).equals(context.getString(R.string.delete))) {
                            deleteComment(comment, onAddCommentCallback);
                        }
                    }
                }).show();
    }


    /**
     * A tap asks for login when logged out and opens the action menu on one's own comment. On
     * another user's comment it opens the reply box of the host BottomInputActivity, aimed at this
     * comment; in any other host that tap does nothing.
     */
    public void bindClick(final Comment comment, final OnDataSetChangeCallback onAddCommentCallback) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!UserUtils.isLogin()) {
                    DialogUtils.showLoginRequiredDialog(v.getContext());
                } else {
                    if (UserUtils.isCurrentUser(comment.getUserId())) {
                        showCommentMenu(v.getContext(), comment, onAddCommentCallback);
                    } else {
                        long targetComment = comment.getId();

                        String targetUserName = comment.getUser().getNickname();
                        // Only a null nickname falls back to the anonymous label here; an empty
                        // one is passed on as it is, while bind treats empty as anonymous too.
                        if (targetUserName == null) {
                            targetUserName = v.getContext().getString(R.string.anonymity);
                        }
                        Context context = DiaryCommentViewHolder.this.itemView.getContext();
                        if (context instanceof BottomInputActivity) {
                            ((BottomInputActivity) context).showReplyInput(targetUserName, targetComment);
                        }
                    }
                }
            }
        });
    }

    /**
     * Tapping the name opens the author's home page by user id.
     */
    public void bindUserNameClick(final Comment comment) {
        userNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                HomePageActivity1.start(itemView.getContext(), comment.getUserId());
            }
        });
    }

    /**
     * A tap asks for login when logged out and shows a toast if the comment is already voted;
     * otherwise it starts the like animation at once and then sends the vote. Login here is
     * checked through DataCenter, not through UserUtils as in the other handlers.
     */
    public void bindVote(final Comment comment) {
        //判断是否登陆
        voteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!DataCenter.getInstance().isLogin()) {
                    DialogUtils.showLoginRequiredDialog(v.getContext());
                } else if (comment.getVote().isVoted()) {
                    ToastUtils.showShortToastById(R.string.already_voted);
                } else {
                    //点赞
                    likeButton.startLikeAnimation();
                    Services.diariesService.publishVoteToComments(comment.getId()).enqueue(new ListenerCallback<Response<String>>() {
                        @Override
                        public void onResponse(Response<String> response) {
                            //增加点赞数
                            int voteCount = comment.getVote().getTotalPoints() + 1;
                            //改变数据模型
                            comment.getVote().setTotalPoints(voteCount);
                            comment.getVote().setVoted(true);
                            // The model is updated either way, but the views change only if the
                            // row still shows this comment; a count of 4 becomes 5 and is
                            // formatted by NumFormatUtils.
                            if (((Long) itemView.getTag()).longValue() == comment.getId()) {
                                voteCountView.setText(NumFormatUtils.formatCount(voteCount));
                                likeButton.setVote(true);
                                voteCountView.setSelected(true);
                            }
                        }

                        @Override
                        public void onErrorResponse(InvocationError invocationError) {
                            NetWorkErrorUtils.showError(invocationError);
                        }
                    });
                }
            }
        });
    }

    /**
     * A long press opens the same menu as a tap on your own comment, for any comment, when logged
     * in. It returns true once the menu opens, so the row's click listener does not also fire.
     */
    public void bindLongClick(final Comment comment, final OnDataSetChangeCallback onAddCommentCallback) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // Returning false when logged out leaves the long press unhandled.
                if (!UserUtils.isLogin()) {
                    return false;
                }
                DiaryCommentViewHolder.this.showCommentMenu(v.getContext(), comment, onAddCommentCallback);
                return true;
            }
        });
    }


    public void bind(final Comment comment) {
        // Delete and vote replies compare against this tag to detect a row that now shows another
        // comment.
        itemView.setTag(comment.getId());

        Context context = itemView.getContext();
        //加载头像
        UserUtils.bindAvatarWithHomeLink(avatarView, comment.getUser().getAvatar(), comment.getUserId());
        //显示用户姓名
        String anonymityUserName = context.getString(R.string.anonymity);
        String nickname = comment.getUser().getNickname();
        String userName = anonymityUserName;
        // A null or empty nickname shows the anonymous label.
        if (!TextUtils.isEmpty(nickname)) {
            userName = nickname;
        }
        userNameView.setText(userName);

        // A plain comment shows only its text. A reply puts the reply label and the padded target
        // name in front, and only the name with its padding links to that user's home page.
        if (comment.getTargetComment() == null) {
            contentView.setText(comment.getContents());
        } else {
            String replyStr = itemView.getContext().getString(R.string.reply);
            String targetNickname = comment.getTargetComment().getUser().getNickname();
            String paddedTargetName = "  " + (TextUtils.isEmpty(targetNickname) ? anonymityUserName : targetNickname) + "  ";
            final String totalStr = replyStr + paddedTargetName;
            final String content = totalStr + comment.getContents();

            final SpannableString span = new SpannableString(content);
            TouchableSpan sp = new TouchableSpan(this.context.getResources().getColor(R.color.link_color),
                    this.context.getResources().getColor(R.color.link_color),
                    this.context.getResources().getColor(R.color.link_text_press_background)) {
                @Override
                public void onClick(View v) {
                    HomePageActivity1.start(itemView.getContext(), comment.getTargetComment().getUserId());
                }
            };
            // The span runs from the end of the reply label to the end of the padded name. With a
            // 5-character label and target Ann, totalStr has 12 characters and the span covers 5
            // to 12, leaving the comment text unlinked.
            span.setSpan(sp, replyStr.length(), totalStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(span);
            contentView.setMovementMethod(new LinkTouchMovementMethod());
        }

        // With no vote data the count shows 0, and the button and count are unselected.
        int totalPoints = 0;
        if (comment.getVote() != null) {
            totalPoints = comment.getVote().getTotalPoints();
            likeButton.setVote(comment.getVote().isVoted());
            voteCountView.setSelected(comment.getVote().isVoted());
        } else {
            likeButton.setVote(false);
            voteCountView.setSelected(false);
        }
        voteCountView.setText(NumFormatUtils.formatCount(totalPoints));
        timeView.setText(TimeFormatUtils.formatTime(comment.getCreationTime()));
    }

    public void setDiary(Diary diary) {
        this.diary = diary;
    }

}
