/*
 * Renders one answer row in a question's answer list and handles the user actions on it. The
 * adapter creates the holder with a photo limit, wires the listener setters once, then calls bind
 * with an answer and its question. bind stores both in fields, tags the row view with the answer
 * id, and fills avatar, name, labels, date, location, photos, adopt and vote state, and content.
 * The adopt, vote, long-press and photo handlers all read the answer and question fields at click
 * time, so they always act on whatever was bound last. Adopt and delete compare the row tag with
 * an answer id before reporting through the data-set callback.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.question;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.OnDataSetChangeCallback;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.answer.ToAnswerActivity;
import cn.com.dorrenex.floweridentification.presentation.showphoto.ShowPhotosAnimActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NumFormatUtils;
import cn.com.dorrenex.floweridentification.utils.SpannableContentUtils;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;
import cn.com.dorrenex.floweridentification.widget.ExpandableTextView;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;
import cn.com.dorrenex.floweridentification.widget.PhotosWidget;
import cn.com.dorrenex.floweridentification.widget.RoundRectBgTextView;
import cn.com.dorrenex.floweridentification.widget.deform.ImageViewInfo;
import cn.com.dorrenex.floweridentification.widget.deform.PhotoUtil;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBean;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBeanUtil;
import cn.com.dorrenex.floweridentification.widget.spannable.LinkTouchMovementMethod;
import cn.com.dorrenex.floweridentification.widget.spannable.TouchableSpan;

import com.bumptech.glide.Glide;

import compat.ListenerCallback;
import compat.http.ErrorType;
import compat.http.InvocationError;
import compat.json.Response;

import common.tool.SystemTools;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Answer;
import zenvavik.bean.Question;
import zenvavik.bean.nest.Link;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.User;
import zenvavik.bean.post.Report;
import zenvavik.service.Services;
import zenvavik.utils.RequestConstants;

import ptr.ptrview.HFRecyclerView;

/**
 * 回答列表的RecyclerView的Item
 */

public class AnswerViewHolderV2 extends HFRecyclerView.HFViewHolder {
    /**
     * Row of location icon and text, hidden as a whole when the answer has no region name.
     */
    private LinearLayout locationContainer;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView dateView;
    private TextView locationView;
    private TextView likeCountView;
    private RoundRectBgTextView userTypeView;
    private RoundRectBgTextView honorView;

    /**
     * Answer text; its expanded state is driven from outside through setExpanded and the
     * expand-state listener.
     */
    private ExpandableTextView contentView;
    private PhotosWidget photosWidget;

    /**
     * Button to adopt this answer, shown only under the conditions checked in
     * updateAdoptVisibility.
     */
    private ImageView adoptView;
    private ImageView locationIcon;
    /**
     * Marker shown when this answer is already the adopted one.
     */
    private ImageView adoptedIcon;
    private View dividerView;
    /**
     * Content area that receives the tap and long-press handlers.
     */
    private LinearLayout contentContainer;
    /**
     * Vote area whose selected state mirrors whether the answer has been voted.
     */
    private LinearLayout voteContainer;

    /**
     * Both fields are set only by bind and read by every handler at click time, so a recycled row
     * acts on its newest data.
     */
    Answer answer;
    Question question;

    /**
     * Looks up every child view once so bind can reuse them on recycling. The maxPhotos value goes
     * through PhotosWidget.decode before setting how many images the widget holds.
     */
    public AnswerViewHolderV2(View root, int maxPhotos) {
        super(root);

        locationContainer = (LinearLayout) root.findViewById(R.id.question_detail_answer_location_container);
        avatarView = (CircleImageView) root.findViewById(R.id.question_detail_answer_photo_civ);
        nameView = (TextView) root.findViewById(R.id.question_detail_answer_name_tv);
        dateView = (TextView) root.findViewById(R.id.question_detail_answer_date_tv);
        locationView = (TextView) root.findViewById(R.id.question_detail_answer_location_tv);
        likeCountView = (TextView) root.findViewById(R.id.question_detail_answer_belaud_number_tv);
        userTypeView = (RoundRectBgTextView) root.findViewById(R.id.question_detail_answer_user_type_tv);
        honorView = (RoundRectBgTextView) root.findViewById(R.id.question_detail_answer_user_honor_tv);
        contentView = (ExpandableTextView) root.findViewById(R.id.question_detail_answer_content_etv);

        photosWidget = (PhotosWidget) root.findViewById(R.id.question_detail_answer_photosWidget);
        photosWidget.setImagesCapacity(PhotosWidget.decode(maxPhotos));

        adoptView = (ImageView) root.findViewById(R.id.question_detail_answer_adopt_iv);
        locationIcon = (ImageView) root.findViewById(R.id.question_detail_answer_location_iv);
        adoptedIcon = (ImageView) root.findViewById(R.id.question_detail_answer_adopted);
        dividerView = root.findViewById(R.id.question_detail_answer_line);

        contentContainer = (LinearLayout) root.findViewById(R.id.question_detail_answer_ll);
        voteContainer = (LinearLayout) root.findViewById(R.id.question_detail_answer_belaud_ll);
    }

    /**
     * Formats the creation time relative to the current clock, so the same answer can read
     * differently on a later rebind.
     */
    private void bindDate() {
        dateView.setText(TimeFormatUtils.formatRelativeTime(answer.getCreationTime(), System.currentTimeMillis()));
    }

    /**
     * Ends early with nothing bound, and shows a toast instead of the dialog when the answer
     * belongs to the current user. Otherwise it asks for confirmation before sending the adopt
     * request.
     */
    private void showAdoptDialog(final OnDataSetChangeCallback callback) {
        if (answer == null) {
            return;
        }

        if (UserUtils.isCurrentUser(answer.getUserId())) {
            ToastUtils.showShortToastById(R.string.answer_adopt_of_own);
            return;
        }

        DialogUtils.showConfirmDialog(itemView.getContext(),
                itemView.getResources().getString(R.string.adopt),
                itemView.getResources().getString(R.string.dialog_adopt_content),
                new View.OnClickListener() {
                    public void onClick(View v) {
                        //取消
                    }
                },
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // The question and answer are captured when the confirm button is pressed.
                        // The response then updates the objects that were adopted, even if the
                        // holder has been rebound in the meantime.
                        final Question q = question;
                        final Answer a = answer;
                        Services.questionService.adoptAnswer(answer.getId()).enqueue(
                                new ListenerCallback<Response<String>>() {
                                    @Override
                                    public void onResponse(Response<String> response) {
                                        // The question can be null, while the answer is still
                                        // marked adopted locally.
                                        if (q != null) {
                                            q.setAdoptedAnswerId(a.getId());
                                        }
                                        a.setAdopted(true);

                                        // The callback fires only when the row tag equals the id
                                        // of the answer currently held. itemView.getTag() is
                                        // unboxed as a long, so it relies on bind having set a
                                        // Long tag first.
                                        if (callback != null &&
                                                ((long) itemView.getTag()) == (answer.getId())) {
                                            callback.onDataSetChanged();
                                        }

                                        ToastUtils.showShortToastById(R.string.adopt_success);
                                    }

                                    @Override
                                    public void onErrorResponse(InvocationError error) {
                                        // Business errors show the server's own message. Every
                                        // other error type falls back to the generic adopt-failure
                                        // string.
                                        if (error.getErrorType() == ErrorType.BUSINESS_ERROR) {
                                            ToastUtils.showShortToast(error.getMessage());
                                        } else {
                                            ToastUtils.showShortToastById(R.string.adopt_fail);
                                        }
                                    }
                                });

                    }
                });
    }

    /**
     * Passes the author id and vote object to RemoteModule.vote. When that module calls back, the
     * whole row is rebound so the vote state and count refresh. Then the vote-up request is sent,
     * and both its success and error results are ignored.
     */
    private void voteAnswer() {
        if (this.answer == null) {
            return;
        }
        RemoteModule.vote(answer.getUserId(), answer.getVote(),
                new RemoteModule.UpdateCallBack() {
                    @Override
                    public void update() {
                        bind(answer, question);
                        Services.questionService.answerVoteUp(answer.getId())
                                .enqueue(new ListenerCallback<Response<String>>() {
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

    /**
     * Binds the avatar image together with a link to the user's home page for that id.
     */
    private void loadAvatar(String url, long id) {
        UserUtils.bindAvatarWithHomeLink(avatarView,url,id);
    }

    /**
     * With no user object, the avatar, name and labels are left untouched and keep whatever the
     * previous binding showed.
     */
    private void bindUser() {
        User user = answer.getUser();
        if (user != null) {
            loadAvatar(user.getAvatar(), user.getId());
            bindNickname(user.getNickname(), user.getId());
            bindUserType(user.getType());
            bindHonor(user.getHonor());
        }
    }

    private void bindNickname(String nickname, long userId) {
        UserUtils.bindTextWithHomeLink(nameView, nickname, userId);
    }

    /**
     * UserUtils decides whether the honor value warrants a label, and its result alone sets
     * visibility.
     */
    private void bindHonor(Integer honor) {
        if (UserUtils.showHonorLabel(honorView, honor)) {
            honorView.setVisibility(View.VISIBLE);
        } else {
            honorView.setVisibility(View.GONE);
        }
    }

    /**
     * The label appears only for type 2, and for every other type it is hidden without calling
     * UserUtils.
     */
    private void bindUserType(int type) {

        if (type == 2) {
            userTypeView.setVisibility(View.VISIBLE);
            UserUtils.showUserTypeLabel(userTypeView, type);
        } else {
            userTypeView.setVisibility(View.GONE);
        }
    }

    /**
     * The vote container is selected when the answer is voted. The total points go through
     * NumFormatUtils for display.
     */
    private void bindVote() {
        voteContainer.setSelected(answer.getVote().isVoted());
        likeCountView.setText(NumFormatUtils.formatCount(answer.getVote().getTotalPoints()));
    }

    /**
     * All conditions must hold: a question is present, it has no adopted answer yet, its type is
     * neither 2 nor the transaction index, and the current user asked it. question.getUser() is
     * read only after the earlier checks pass, thanks to && short-circuiting.
     */
    private void updateAdoptVisibility() {
        boolean visibility = question != null &&
                question.getAdoptedAnswerId() == null
                && question.getType() != 2
                && UserUtils.isCurrentUser(question.getUser().getId())
                && question.getType() != RequestConstants.QUESTION_TYPE.TRANSACTION.getIndex();

        adoptView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Used when the answer is not visible. The whole description gets one touchable span whose
     * colors both come from the block color resource, and its click does nothing.
     */
    private void bindPlainContent() {
        //处理屏蔽的回答:整段内容以屏蔽颜色显示
        String blockString = answer.getDescription();
        SpannableString spannableString = new SpannableString(blockString);
        int linkColor = itemView.getResources().getColor(R.color.block_border_bottom_color);
        TouchableSpan blockSpan = new TouchableSpan(linkColor, linkColor) {
            public void onClick(View widget) {
            }
        };
        spannableString.setSpan(blockSpan, 0, blockString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spannableString);
        contentView.setMovementMethod(new LinkTouchMovementMethod());
    }

    /**
     * Chooses among three renderings: blocked text, plain text with links, or a reply that is
     * prefixed with the target user's name.
     */
    private void bindContent() {
        if (!answer.isVisible()) {
            bindPlainContent();
            return;
        }

        // For a non-reply answer, a null spannable from createLinkSpannable means plain text is
        // shown. The movement method is set only when spans exist.
        if (answer.getTargetAnswerId() == null) {
            SpannableString spannableString = SpannableContentUtils.createLinkSpannable(
                    itemView.getContext(), answer.getDescription(), answer.getLinks());
            if (spannableString == null) {
                contentView.setText(answer.getDescription());
            } else {
                contentView.setText(spannableString);
                LinkTouchMovementMethod method = new LinkTouchMovementMethod();
                contentView.setMovementMethod(method);
            }
        } else {
            // A reply's displayed text is the reply word plus the formatted target name, followed
            // by the original description.
            String replyWord = itemView.getContext().getString(R.string.reply);
            String targetUserName = itemView.getContext().getString(R.string.format_reply_answer, answer.getTargetUser().getNickname());
            String prefix = replyWord + targetUserName;
            String description = prefix + answer.getDescription();

            Link replyNameLink = new Link();
            replyNameLink.setText(targetUserName);
            // The name link is placed starting at offset 2 of the combined text.
            replyNameLink.setStartPosition(2);

            List<Link> links = new ArrayList<>();
            links.add(replyNameLink);

            // Each stored link is cloned so the answer's own offsets stay unchanged. The clone is
            // shifted by the prefix length: with an 8-character prefix, a link at 3 moves to 11. A
            // link whose clone throws is skipped after its stack trace prints.
            if (answer.getLinks() != null) {
                for (Link originalLink : answer.getLinks()) {
                    try {
                        Link newLink = (Link) originalLink.clone();
                        newLink.setStartPosition(originalLink.getStartPosition() + prefix.length());
                        links.add(newLink);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The target user's id is passed along with the shifted links and a 0 argument when
            // the highlighted text is built. A null result falls back to the unstyled combined
            // text.
            SpannableString spannableString = SpannableContentUtils.createHighlightedSpannable(
                    itemView.getContext(), description, links, 0, answer.getTargetUser().getId());
            if (spannableString == null) {
                contentView.setText(description);
            } else {
                contentView.setText(spannableString);
                LinkTouchMovementMethod method = new LinkTouchMovementMethod();
                contentView.setMovementMethod(method);
            }

        }
    }

    /**
     * Text is set even when empty, so a recycled row never keeps a stale location behind the
     * hidden container.
     */
    private void bindLocation() {
        String location = answer.getRegionFullName();
        if (TextUtils.isEmpty(location)) {
            locationContainer.setVisibility(View.GONE);
        } else {
            locationContainer.setVisibility(View.VISIBLE);
        }
        locationView.setText(location);
    }

    /**
     * The widget is hidden for a null or empty list, otherwise it receives the picture infos.
     */
    private void bindPictures() {
        List<PictureInfo> list = answer.getPictureInfos();
        if (list != null && list.size() > 0) {
            photosWidget.setVisibility(View.VISIBLE);
            photosWidget.setImageInfo(list);
        } else {
            photosWidget.setVisibility(View.GONE);
        }
    }

    private void bindAdopted() {
        adoptedIcon.setVisibility(this.answer.isAdopted() ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears the widget's images and the Glide memory cache for the whole app context, not just
     * this row. Glide requires clearMemory to be called on the main thread.
     */
    public void release() {
        photosWidget.clearImages();
        Glide.get(itemView.getContext()).clearMemory();
    }

    /**
     * The callback is captured here once. Each later tap opens the adopt dialog for the answer
     * bound at that moment.
     */
    public void setOnAdoptClickListener(final OnDataSetChangeCallback callback) {
        adoptView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showAdoptDialog(callback);
            }
        });
    }

    public void setOnVoteClickListener() {
        voteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voteAnswer();
            }
        });
    }

    public void setOnContentClickListener(View.OnClickListener l) {
        contentContainer.setOnClickListener(l);
    }

    /**
     * When not logged in, the handler returns false and the long-press is left unconsumed.
     * Otherwise it shows a menu and consumes the event.
     */
    public void setOnContentLongClickListener(final OnDataSetChangeCallback callback) {
        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserUtils.isLogin()) {
                    final MenuListDialog dialog;
                    final Context context = v.getContext();
                    // Only the answer's own author gets the fourth delete entry. Position 3 below
                    // can therefore come only from that menu.
                    if (UserUtils.isCurrentUser(answer.getUser().getId())) {
                        dialog = DialogUtils.createMenuListDialogWithItems(context,
                                context.getString(R.string.report),
                                context.getString(R.string.reply),
                                context.getString(R.string.copy),
                                context.getString(R.string.delete));
                    } else {
                        dialog = DialogUtils.createMenuListDialogWithItems(context,
                                context.getString(R.string.report),
                                context.getString(R.string.reply),
                                context.getString(R.string.copy));
                    }

                    dialog.setOnMenuItemClickListener(new MenuListDialog.OnClickMenuItemListener() {
                        @Override
                        public void onMenuItemClick(int position) {
                            // Positions follow the order the items were passed to the dialog:
                            // report, reply, copy, delete.
                            if (position == 0) {
                                RemoteModule.openReport(context, Report.TYPE_ANSWER, answer.getId());
                            } else if (position == 1) {
                                // Opens the answer composer for this answer id, with a reply hint
                                // formatted from the author's nickname.
                                ToAnswerActivity.startForAnswer(context,
                                        answer.getId(),
                                        context.getString(R.string.format_reply, answer.getUser().getNickname()));
                            } else if (position == 2) {
                                // Copies the raw description to the clipboard through the
                                // application context, without any reply prefix or span styling.
                                SystemTools.copyToClipboard(MainApplication.getInstance(), answer.getDescription());
                            } else if (position == 3) {
                                // The id is read before the asynchronous delete, so the later tag
                                // check compares against the answer that was actually deleted.
                                final long answerId = answer.getId();
                                RemoteModule.deleteAnswer(answerId, new RemoteModule.OnRequestResultListener() {
                                    @Override
                                    public void onResult(boolean b) {
                                        if (b) {
                                            if (callback != null &&
                                                    ((long) itemView.getTag()) == answerId) {
                                                // The row is removed at its current position only
                                                // when deletion succeeded and the tag still matches
                                                // the id of the deleted answer.
                                                callback.onItemRemoved(adapterPosition());
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                    // Returning true consumes the long-press so a tap does not also fire on the
                    // same gesture.
                    dialog.show();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Builds the view info for every image child in the widget's parent and pairs it with the
     * answer's picture infos. It then launches the animated viewer at the tapped position. The -1
     * and -1L arguments are passed to launchWithTarget unchanged.
     */
    public void setOnPhotoClickListener() {
        photosWidget.setPhotoClickListener(new PhotosWidget.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(ViewGroup parent, View view, int position) {
                List<ImageViewInfo> viewInfoList = new ArrayList<>();
                ArrayList<PictureBean> list;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    ImageView photoView = (ImageView) parent.getChildAt(i);
                    viewInfoList.add(PhotoUtil.fromImageView(photoView));
                }
                list = PictureBeanUtil.createWithInfoList(answer.getPictureInfos(), viewInfoList);

                ShowPhotosAnimActivity.launchWithTarget(parent.getContext(), list, position,
                        -1, -1L);
            }
        });
    }

    public void setExpanded(boolean expand) {
        contentView.setExpand(expand);
    }

    public void setOnExpandStateChangeListener(ExpandableTextView.OnExpandStateChangeListener l) {
        contentView.setOnExpandStateChangeListener(l);
    }

    /**
     * Does nothing for a null answer, which leaves the previous data and tag in place. The tag is
     * set before the binders run, and the adopt and delete callbacks later compare against it.
     */
    public void bind(Answer answer, Question question) {
        if (answer != null) {
            itemView.setTag(answer.getId());
            this.answer = answer;
            this.question = question;
            bindUser();
            bindDate();
            bindLocation();
            bindPictures();
            bindAdopted();
            updateAdoptVisibility();
            bindVote();
            bindContent();
        }
    }
}
