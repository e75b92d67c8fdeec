/*
 * Renders one answer row on a question page: the author's avatar and name, a relative time, the
 * content (plain, linked, or prefixed with the user being replied to), the adopted badge and the
 * adopt button. Clicks go through login checks to an author menu, a reply input, or a confirm
 * dialog that adopts the answer on the server. Handlers read the answer and question fields, so
 * bind must run first. bind stores the answer id as the item view's tag. When a delete finishes,
 * the handler compares that tag with the deleted id before telling the adapter callback to remove
 * the row.
 */
package cn.com.dorrenex.floweridentification.presentation.answer;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.OnDataSetChangeCallback;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.BottomInputActivity;
import cn.com.dorrenex.floweridentification.presentation.listener.OnReplyToAnswerListener;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.SpannableContentUtils;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;
import cn.com.dorrenex.floweridentification.widget.ExpandableTextView;
import cn.com.dorrenex.floweridentification.widget.LinkTouchTextView;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;
import cn.com.dorrenex.floweridentification.widget.spannable.LinkTouchMovementMethod;
import cn.com.dorrenex.floweridentification.widget.spannable.TouchableSpan;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.ErrorType;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Answer;
import zenvavik.bean.Question;
import zenvavik.bean.nest.Link;
import zenvavik.bean.nest.User;
import zenvavik.bean.post.Report;
import zenvavik.service.Services;

import ptr.ptrview.HFRecyclerView;

public class AnswerViewHolder extends HFRecyclerView.HFViewHolder {

    private static final String TAG = "AnswerViewHolder";

    private Context context;

    /**
     * Set only by bind, and read by every click handler and async callback.
     */
    Answer answer;

    /**
     * May be null; the adopt button then stays hidden.
     */
    Question question;

    //留言的内容
    private LinkTouchTextView contentText;


    //留言人的头像
    private CircleImageView photoView;

    //留言人的昵称
    private TextView nameView;

    //留言的创建时间
    private TextView dateView;

    //答案的回复监听
    private OnReplyToAnswerListener replyListener;

    //采纳布局
    private LinearLayout adoptLayout;

    //被采纳标记
    private ImageView adoptedIcon;

    /**
     * Called by the adapter when the row is recycled; nothing is released here.
     */
    public void recycle() {
        //empty implementation
    }

    private void updateAdoptedIcon() {
        adoptedIcon.setVisibility(answer.isAdopted() ? View.VISIBLE : View.GONE);

    }

    private void bindContent() {
        // Hidden answers skip link building and go through showPlainContent.
        if (!answer.isVisible()) {
            showPlainContent();
        } else {
            // With no target answer id this is a top-level answer. Its description gets its own
            // links. When no spannable is built, plain text is shown and no movement method is
            // set.
            if (answer.getTargetAnswerId() == null) {
                SpannableString spannableString = SpannableContentUtils.createLinkSpannable(itemView.getContext(), answer.getDescription(), answer.getLinks());
                if (spannableString == null) {
                    contentText.setText(answer.getDescription());
                } else {
                    contentText.setText(spannableString);
                    contentText.setMovementMethod(new LinkTouchMovementMethod());
                }
            } else {
                // A reply reads as the reply string, two spaces, the target user's nickname, two
                // spaces, then the description; the nickname link is added first.
                String prefix = itemView.getContext().getString(R.string.reply);
                String replyToUser = "  " + answer.getTargetUser().getNickname() + "  ";
                prefix += replyToUser;
                String content = prefix + answer.getDescription();
                Link replyLink = new Link();
                replyLink.setText(replyToUser);
                replyLink.setStartPosition(2);

                List<Link> links = new ArrayList<>();
                links.add(replyLink);

                if (answer.getLinks() != null) {
                    for (Link link : answer.getLinks()) {
                        try {
                            // Links are cloned so the answer's own links keep their original
                            // offsets; rebinding the same answer then never shifts them twice. If
                            // cloning fails, that link is left out and the stack trace is printed.
                            Link aLink = (Link) link.clone();
                            // The description now comes after the prefix, so each offset moves by
                            // the prefix length: prefix length 10 and a link at 4 gives 14.
                            aLink.setStartPosition(link.getStartPosition() + prefix.length());
                            links.add(aLink);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }

                    }
                }
                // The target user's id is passed along with the combined content and links.
                SpannableString spannableString = SpannableContentUtils.createHighlightedSpannable(itemView.getContext(), content, links, 0, answer.getTargetUser().getId());

                if (spannableString == null) {
                    contentText.setText(content);
                } else {
                    contentText.setText(spannableString);
                    contentText.setMovementMethod(new LinkTouchMovementMethod());
                }
            }
        }
    }

    private void bindTime() {
        // Time is formatted against the current clock, so the same answer reads differently on
        // each rebind.
        dateView.setText(TimeFormatUtils.formatRelativeTime(answer.getCreationTime(), System.currentTimeMillis()));
    }

    private void bindUser() {
        User user = answer.getUser();
        // With no user, avatar, name and their links are cleared.
        if (user != null) {
            loadAvatar(user.getAvatar(), user.getId());
            bindName(user.getNickname(), user.getId());
        } else {
            photoView.setImageDrawable(null);
            photoView.setOnClickListener(null);
            nameView.setText("");
            nameView.setOnClickListener(null);
        }
    }

    /**
     * Views are looked up once here. The item click is wired here too, but it reads answer, so
     * clicks before bind would find no answer.
     */
    public AnswerViewHolder(final View itemView, int viewType, OnReplyToAnswerListener replyListener) {
        super(itemView);
        context = itemView.getContext();
        contentText = (LinkTouchTextView) itemView.findViewById(R.id.question_detail_answer_content_etv);
        photoView = (CircleImageView) itemView.findViewById(R.id.question_detail_answer_photo_civ);
        nameView = (TextView) itemView.findViewById(R.id.question_detail_answer_name_tv);
        dateView = (TextView) itemView.findViewById(R.id.question_detail_answer_date_tv);
        adoptLayout = (LinearLayout) itemView.findViewById(R.id.ll_adopt);
        adoptedIcon = (ImageView) itemView.findViewById(R.id.iv_adopted);
        this.replyListener = replyListener;
        bindItemClick();
    }


    // 显示采纳dialog
    private void showAdoptDialog(final OnDataSetChangeCallback callback) {
        if (answer == null) {
            return;
        }

        // Users cannot adopt their own answer; they get a toast and no dialog.
        if (UserUtils.isCurrentUser(answer.getUserId())) {
            ToastUtils.showShortToastById(R.string.answer_adopt_of_own);
            return;
        }

        //问题采纳
        adoptLayout.setSelected(true);
        DialogUtils.showConfirmDialogWithDismiss(itemView.getContext(), itemView.getResources().getString(R.string.adopt),
                itemView.getResources().getString(R.string.dialog_adopt_content),
                itemView.getResources().getString(R.string.dialog_ok),
                itemView.getResources().getString(R.string.dialog_cancel), R.color.button_color,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消采纳
                        adoptLayout.setSelected(false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The question and answer are captured at confirm time, so the response
                        // updates those objects even if the holder is rebound meanwhile.
                        final Question question = AnswerViewHolder.this.question;
                        final Answer answer = AnswerViewHolder.this.answer;

                        //问题采纳
                        Services.questionService.adoptAnswer(answer.getId())
                                .enqueue(new ListenerCallback<Response<String>>() {
                                    @Override
                                    public void onResponse(Response<String> response) {
                                        if (question != null) {
                                            // With an adopted id set, updateAdoptButton hides the
                                            // adopt button on the next bind.
                                            question.setAdoptedAnswerId(answer.getId());
                                        }

                                        answer.setAdopted(true);

                                        // Both tag and answer are set together in bind. The full
                                        // refresh rebinds every row, which shows the adopted icon
                                        // and hides the adopt button.
                                        if (callback != null && (Long) itemView.getTag() == AnswerViewHolder.this.answer.getId()) {
                                            callback.onDataSetChanged();
                                        }


                                        ToastUtils.showShortToastById(R.string.adopt_success);

                                    }

                                    @Override
                                    public void onErrorResponse(InvocationError e) {
                                        // Business errors show the server's message; any other
                                        // failure shows a generic adopt-failed toast.
                                        if (e.getErrorType() == ErrorType.BUSINESS_ERROR) {
                                            ToastUtils.showShortToast(e.getMessage());
                                        } else {
                                            ToastUtils.showShortToastById(R.string.adopt_fail);

                                        }
                                    }
                                });
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        adoptLayout.setSelected(false);

                    }
                });

    }

    private void voteAnswer() {

        if (answer == null) {
            return;
        }

        // The answer's user id and vote are passed to RemoteModule.vote. Its update callback
        // rebinds the row, then sends a vote-up request whose result is ignored.
        RemoteModule.vote(answer.getUserId(), answer.getVote(), new RemoteModule.UpdateCallBack() {
            @Override
            public void update() {
                AnswerViewHolder.this.bind(answer, question);
                Services.questionService.answerVoteUp(answer.getId()).enqueue(new ListenerCallback<Response<String>>() {
                    @Override
                    public void onResponse(Response<String> response) {

                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {

                    }
                });
            }
        });
    }

    private void bindItemClick() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When logged out, a click only asks for login.
                if (!UserUtils.isLogin()) {
                    DialogUtils.showLoginRequiredDialog(v.getContext());
                    return;
                }

                // Authors get the menu. Other users only get a reply input when the context is a
                // BottomInputActivity; otherwise the click does nothing.
                if (UserUtils.isCurrentUser(answer.getUserId())) {
                    //作者 显示 复制，删除
                    showMenu();
                } else if (context instanceof BottomInputActivity) {
                    // A missing user gives an empty nickname in the reply hint.
                    String nickname = answer.getUser() == null ? "" : answer.getUser().getNickname();
                    ((BottomInputActivity) context).showReplyInput(context.getString(R.string.format_reply, nickname), answer.getId());
                }
            }
        });
    }

    private void loadAvatar(String avatar, long userid) {
        // The avatar is linked to the user's home page.
        UserUtils.bindAvatarWithHomeLink(photoView, avatar, userid);
    }

    private void bindName(String name, long userid) {
        UserUtils.bindTextWithHomeLink(nameView, name, userid);
    }

    /**
     * A null answer leaves the row showing whatever it held before. The tag and fields are set
     * before the helpers that read them.
     */
    public void bind(Answer anAnswer, Question question) {
        if (anAnswer == null) {
            return;
        }
        itemView.setTag(anAnswer.getId());
        answer = anAnswer;
        this.question = question;
        bindUser();
        bindTime();
        bindContent();
        updateAdoptedIcon();
        updateAdoptButton();
    }

    public void setExpanded(boolean expanded) {
    }

    public void setExpandStateListener(ExpandableTextView.OnExpandStateChangeListener listener) {
    }

    /**
     * Wraps the whole description in a span whose click does nothing, using the same color for
     * normal and pressed.
     */
    private void showPlainContent() {
        String spannableContent = answer.getDescription();
        SpannableString spannableString = new SpannableString(spannableContent);
        int colorPressed = itemView.getResources().getColor(R.color.block_border_bottom_color); // 点击后的颜色

        TouchableSpan nouseSpanClick = new TouchableSpan(colorPressed, colorPressed) {
            @Override
            public void onClick(View widget) {
                //do nothing
            }
        };
        spannableString.setSpan(nouseSpanClick, 0, spannableContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentText.setText(spannableString);
        contentText.setMovementMethod(new LinkTouchMovementMethod());
    }

    private void showMenu() {
        MenuListDialog menuListDialog;
        // The author gets copy and delete; anyone else gets report, reply and copy. Clicks are
        // matched by comparing the item text with the same strings.
        if (UserUtils.isCurrentUser(answer.getUser().getId())) {
            menuListDialog = DialogUtils.createMenuListDialogWithItems(context, context.getString(R.string.copy), context.getString(R.string.delete));
        } else {
            menuListDialog = DialogUtils.createMenuListDialogWithItems(context, context.getString(R.string.report), context.getString(R.string.reply), context.getString(R.string.copy));
        }
        menuListDialog.setOnMenuItemClickListener2(new MenuListDialog.OnClickMenuItemListener2() {

            @Override
            public void onMenuItemClick(int menuId, String menuItem) {
                if (menuItem.equals(context.getString(R.string.report))) {
                    RemoteModule.openReport(context, Report.TYPE_ANSWER, answer.getId());
                } else if (menuItem.equals(context.getString(R.string.reply))) {
                    // Holders built with the two-argument constructor have no listener, so reply
                    // then does nothing.
                    if (replyListener != null) {
                        replyListener.onReply(answer.getId(), context.getString(R.string.format_reply, answer.getUser().getNickname()));
                    }
                } else if (menuItem.equals(context.getString(R.string.copy))) {
                    SystemTools.copyToClipboard(MainApplication.getInstance(), answer.getDescription());
                } else if (menuItem.equals(context.getString(R.string.delete))) {
                    // The id is captured before the async delete, so a later rebind cannot change
                    // which answer is checked.
                    final long deletedId = answer.getId();
                    RemoteModule.deleteAnswer(deletedId, new RemoteModule.OnRequestResultListener() {
                        @Override
                        public void onResult(boolean result) {
                            if (!result) {
                                return;
                            } else {
                                // The row is removed only if the tag still holds the deleted id,
                                // that is, if the holder was not rebound to another answer
                                // meanwhile.
                                if (adapterCallback != null && (Long) itemView.getTag() == deletedId) {
                                    adapterCallback.onItemRemoved(adapterPosition());
                                }
                            }

                        }
                    });
                }
            }
        });
        menuListDialog.show();
    }

    public void setLongClickListener() {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // When logged out, the long press returns false and is left unconsumed.
                if (!UserUtils.isLogin()) {
                    return false;

                }
                showMenu();
                return true;
            }
        });
    }

    private void updateAdoptButton() {
        boolean isUserShow = false;
        // The adopt button shows only when there is a question, no answer is adopted yet, and the
        // current user owns the question.
        if (question != null && question.getAdoptedAnswerId() == null) {
            if (question.getUser() != null && UserUtils.isCurrentUser(question.getUser().getId())) {
                isUserShow = true;
            }
        }
        adoptLayout.setVisibility(isUserShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Set by the adapter before each bind; used when a delete succeeds.
     */
    private OnDataSetChangeCallback adapterCallback;

    public void setCallback(OnDataSetChangeCallback adapterCallback) {
        this.adapterCallback = adapterCallback;
    }

    //点击采纳的监听
    public void setAdoptCallback(final OnDataSetChangeCallback callback) {
        // Each call replaces the listener, so repeated binds leave one handler.
        adoptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdoptDialog(callback);
            }
        });
    }

    /**
     * Builds a holder with no reply listener.
     */
    public AnswerViewHolder(View itemView, int viewType) {
        this(itemView, viewType, null);
    }
}
