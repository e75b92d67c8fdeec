/*
 * Shows reply comments under a diary recommendation, at most two rows, each drawn through a
 * CommentWidget. Tapping an ordinary row first posts a ScrollEvent so the row can sit above the
 * keyboard, then opens the reply screen. A long press opens a menu to report, copy or, for the
 * user's own comment, delete. Deleting calls the comment service, removes the row on success and
 * tells the optional delete listener. setPageType should be called before replies can open,
 * because the stored page type is passed on unchanged, including when it is still null.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.Toast;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.events.ScrollEvent;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.homepage.HomePageActivity1;
import cn.com.dorrenex.floweridentification.presentation.recommend.PageType;
import cn.com.dorrenex.floweridentification.presentation.recommend.ReplyActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.CommentWidget;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Comment;
import zenvavik.bean.post.Report;
import zenvavik.service.Services;

import ptr.ptrview.recyclerview.CommonAdapter;
import ptr.ptrview.recyclerview.ViewHolder;

public class DiaryRecommendReplyAdapter extends CommonAdapter<Comment> {

    /**
     * Passed unchanged to ReplyActivity.start and null until setPageType is called.
     */
    private PageType pageType;
    /**
     * Optional; it is called only after the server accepts a delete, never on error.
     */
    private OnDeleteCommentListener deleteListener;

    public DiaryRecommendReplyAdapter(final Context context, int layoutId, List<Comment> itemList) {
        super(context, layoutId, itemList);
    }

    public void setOnDeleteCommentListener(OnDeleteCommentListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Uses the position captured when the row was bound or the menu opened; notifyDataSetChanged
     * then rebinds every visible row, so listeners pick up the new indexes.
     */
    private void deleteComment(final Comment comment, final int position) {
        Services.commentService.deleteComments(comment.getId())
                .enqueue(new ListenerCallback<Response<Object>>() {
                    @Override
                    public void onResponse(Response<Object> response) {
                        // The list changes only in the success callback; on failure the error is
                        // shown and the row stays.
                        items.remove(position);
                        notifyDataSetChanged();
                        if (deleteListener != null) {
                            deleteListener.onCommentDeleted(position);
                        }
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        NetWorkErrorUtils.showError(error);
                    }
                });
    }

    /**
     * For the current user's own comment, the reply goes to the comment it quotes, because
     * answering oneself makes no sense; with nothing quoted, the comment menu opens instead and no
     * reply screen appears. Any other user's comment is answered directly.
     */
    private void replyToComment(final Comment comment, ViewHolder holder) {
        long targetId;
        long commentId;
        String userName;
        if (UserUtils.isCurrentUser(comment.getUserId())) {
            Comment targetComment = comment.getTargetComment();
            if (targetComment == null) {
                showCommentMenu(context, comment, holder.getAdapterPosition());
                return;
            }
            targetId = targetComment.getTargetId();
            commentId = targetComment.getId();
            userName = targetComment.getUser().getNickname();
        } else {
            targetId = comment.getTargetId();
            commentId = comment.getId();
            userName = comment.getUser().getNickname();
        }


        //将当前点击的itemView滚动到键盘上方
        View rootView = holder.getRootView();
        Rect bounds = new Rect();
        int[] location = new int[2];
        rootView.getLocalVisibleRect(bounds);
        rootView.getLocationInWindow(location);
        // The bottom is the row's top in the window plus its visible height, plus the keyboard and
        // send bar. Example: top 1200, visible bottom 150, keyboard 700, bar 100 gives 2150; on a
        // 1920-pixel screen the event asks for 230 pixels of scroll.
        int itemBottom = location[1] + bounds.bottom + (DataCenter.getInstance().getKeyboardHeight() + context.getResources().getDimensionPixelOffset(R.dimen.input_send_bar));
        // The difference can be negative when the row already clears the keyboard; it is posted as
        // is, and whoever subscribes to ScrollEvent does the scrolling.
        EventBus.getDefault().post(new ScrollEvent(itemBottom - ScreenUtil.getScreenRect().height()));

        ReplyActivity.start(context, ReplyActivity.TYPE_DIARY_COMMENT_REPLY, targetId, commentId, userName, pageType);
    }

    private void showCommentMenu(final Context context, final Comment comment, final int position) {
        // Without a login the long press silently does nothing.
        if (!UserUtils.isLogin()) {
            return;
        }

        // Item order must match onMenuItemClick: 0 report, 1 copy, 2 delete. Delete is only added
        // for the user's own comment, so index 2 can only be chosen then.
        ArrayList<String> menuList = new ArrayList<>();
        menuList.add(context.getString(R.string.report));
        menuList.add(context.getString(R.string.copy));
        if (UserUtils.isCurrentUser(comment.getUserId())) {
            menuList.add(context.getString(R.string.delete));
        }

        DialogUtils.createMenuListDialog(context, menuList)
                .setOnMenuItemClickListener(new MenuListDialog.OnClickMenuItemListener() {
                    @Override
                    public void onMenuItemClick(int which) {
                        if (which == 0) {
                            RemoteModule.openReport(context, Report.TYPE_COMMENT, comment.getId());
                        } else if (which == 1) {
                            // Uses the application context rather than the dialog's context for
                            // the clipboard.
                            SystemTools.copyToClipboard(MainApplication.getInstance(), comment.getContents());
                        } else if (which == 2) {
                            deleteComment(comment, position);
                        }
                    }
                }).show();
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    @Override
    public int getItemCount() {
        // Caps the rows shown at two whatever the list holds: 5 comments give 2, 1 gives 1, an
        // empty list gives 0.
        int count = items.size();
        return count <= 2 ? count : 2;
    }

    @Override
    protected void bindItem(final ViewHolder holder, final int position, final Comment comment, List<Object> payloads) {
        // Used in place of any null nickname, for both the author and the quoted user.
        final String anonymousName = holder.getContext().getString(R.string.anonymity);

        String userNickname = comment.getUser().getNickname();
        CommentWidget widget = holder.findView(R.id.cw_recommend_reply);

        //判断有没有引用评论
        if (comment.getTargetComment() == null) {
            // A plain comment shows the author name followed by two spaces before the text.
            userNickname = (userNickname == null) ? anonymousName : userNickname;
            widget.setComment(new CommentWidget.SimpleComment(userNickname + "  ", comment.getUserId(), comment.getContents()));
        } else {
            // A quoted comment shows both names, the quoted name padded with two spaces, and
            // passes the quoted user's id so that name can be tapped too.
            String targetUserNickName = comment.getTargetComment().getUser().getNickname();
            userNickname = (userNickname == null) ? anonymousName : userNickname;
            targetUserNickName = (targetUserNickName == null) ? anonymousName : targetUserNickName;
            widget.setComment(new CommentWidget.SimpleComment(userNickname, comment.getUserId(), targetUserNickName + "  ", comment.getTargetComment().getUser().getId(), comment.getContents()));
        }

        // Topic rows show an extra area with vote and comment counters whose taps only show a
        // toast.
        if (comment.isTopic()) {
            holder.setVisible(R.id.rl_topic_comment_extra, true);
            //如果当前item是列表的最后一个元素
            if (position == getItemCount() - 1) {
                // The last row shown, limited by the two-row cap in getItemCount, has its bottom
                // divider hidden.
                holder.setVisible(R.id.view_topic_comment_bottom_line, false);
            } else {
                holder.setVisible(R.id.view_topic_comment_bottom_line, true);
            }
            holder.setOnClickListener(R.id.ll_vote_count_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "点赞", Toast.LENGTH_SHORT).show();
                }
            });
            holder.setOnClickListener(R.id.ll_comment_count_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "评论", Toast.LENGTH_SHORT).show();
                }
            });
            holder.setRootOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Topic rows attach the long press to the whole row rather than to the widget.
            holder.setRootOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showCommentMenu(v.getContext(), comment, position);
                    // Returns false, so the long press is not marked consumed, unlike the
                    // non-topic branch, which returns true.
                    return false;
                }
            });
        } else {
            // Ordinary rows hide the topic area and wire both long press and tap to the widget
            // itself.
            holder.setVisible(R.id.rl_topic_comment_extra, false);
            widget.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showCommentMenu(v.getContext(), comment, position);
                    return true;
                }
            });
            widget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyToComment(comment, holder);
                }
            });
        }

        // Every row, topic or not, opens the tapped user's home page with the id the widget
        // reports.
        widget.setOnClickNameListener(new CommentWidget.OnClickNameListener() {
            @Override
            public void onNameClick(long userId) {
                HomePageActivity1.start(holder.getContext(), userId);
            }
        });
    }

    /**
     * The position given is the index the comment held before it was removed.
     */
    public interface OnDeleteCommentListener {
        void onCommentDeleted(int position);
    }
}
