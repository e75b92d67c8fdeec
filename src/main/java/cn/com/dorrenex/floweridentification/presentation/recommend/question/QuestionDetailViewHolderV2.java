/*
 * Shows one question's full detail in a recycler row and handles the taps on it. bind stores the
 * question and runs the section binders in a fixed order. The set...Listener methods then attach
 * clicks that read the stored question only when tapped; three of them return without attaching
 * anything if bind has not yet stored a question. Plant identification votes are single choice:
 * toggleVote sends a vote or cancel request, then updates the option objects, row views and voter
 * labels in place, and posts a PlantIdentificationEvent. The requesting flag is shared by every
 * option row, so this holder runs at most one vote request at a time.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.question;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.controller.QuestionConditionController;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.events.PlantIdentificationEvent;
import cn.com.dorrenex.floweridentification.manager.ServiceTimerManager;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.showphoto.ShowPhotosAnimActivity;
import cn.com.dorrenex.floweridentification.presentation.webview.WebActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.NumFormatUtils;
import cn.com.dorrenex.floweridentification.utils.SpannableContentUtils;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;
import cn.com.dorrenex.floweridentification.widget.IdentificationUserView;
import cn.com.dorrenex.floweridentification.widget.LinkTouchTextView;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;
import cn.com.dorrenex.floweridentification.widget.PhotosWidget;
import cn.com.dorrenex.floweridentification.widget.RoundRectBgTextView;
import cn.com.dorrenex.floweridentification.widget.deform.ImageViewInfo;
import cn.com.dorrenex.floweridentification.widget.deform.PhotoUtil;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBean;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBeanUtil;
import cn.com.dorrenex.floweridentification.widget.label.BaseLabelView;
import cn.com.dorrenex.floweridentification.widget.label.PlantIdentificationView;
import cn.com.dorrenex.floweridentification.widget.label.QuestionConditionDisplayView;
import cn.com.dorrenex.floweridentification.widget.spannable.LinkTouchMovementMethod;

import com.bumptech.glide.Glide;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Question;
import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.nest.PlantIdentificationOption;
import zenvavik.bean.nest.User;
import zenvavik.bean.nest.Vote;
import zenvavik.service.Services;
import zenvavik.utils.RequestConstants;

import ptr.ptrview.HFRecyclerView;

public class QuestionDetailViewHolderV2 extends HFRecyclerView.HFViewHolder {

    private CircleImageView hostPhoto;
    private TextView hostName;
    private TextView dateText;
    private LinkTouchTextView contentText;
    private TextView shopLinkText;
    private TextView locationText;
    private TextView answerNumberText;
    private TextView belaudNumberText;
    private LinearLayout ownTopLayout;
    private RoundRectBgTextView hostUserTypeView;
    private RoundRectBgTextView hostUserHonorView;
    private PhotosWidget photosWidget;
    private LinearLayout belaudLayout;
    private LinearLayout questionTopLayout;

    private QuestionConditionDisplayView conditionsView;
    private PlantIdentificationView identificationView;
    /**
     * Holds one inflated row per identification option, added in option-list order by
     * bindIdentifications; toggleVote pairs child i with option i on that basis.
     */
    private final LinearLayout identificationsLayout;

    /**
     * Set only by bind, and only with a non-null value; every binder and click listener reads this
     * field rather than a captured copy.
     */
    private Question question;

    //是否在执行网络请求
    private boolean requesting;

    /**
     * All view lookups happen once here, so every id must exist in the layout inflated for this
     * holder.
     */
    public QuestionDetailViewHolderV2(View itemView) {
        super(itemView);

        this.hostPhoto = itemView.findViewById(R.id.question_detail_host_photo_civ);
        this.hostName = itemView.findViewById(R.id.question_detail_host_name_tv);
        this.dateText = itemView.findViewById(R.id.question_detail_date_tv);
        this.contentText = itemView.findViewById(R.id.question_detail_content_tv);
        this.shopLinkText = itemView.findViewById(R.id.question_detail_shop_link_tv);
        this.locationText = itemView.findViewById(R.id.question_detail_location_tv);
        this.answerNumberText = itemView.findViewById(R.id.question_detail_answer_number_tv);
        this.belaudNumberText = itemView.findViewById(R.id.question_detail_belaud_number_tv);
        this.ownTopLayout = itemView.findViewById(R.id.question_detail_own_top_ll);
        this.hostUserTypeView = itemView.findViewById(R.id.question_detail_host_user_type_tv);
        this.hostUserHonorView = itemView.findViewById(R.id.question_detail_host_user_honor_tv);
        this.photosWidget = itemView.findViewById(R.id.question_detail_photosWidget);
        this.belaudLayout = itemView.findViewById(R.id.question_detail_belaud_ll);
        this.questionTopLayout = itemView.findViewById(R.id.question_detail_question_top_ll);

        conditionsView = itemView.findViewById(R.id.question_conditions_view);
        identificationView = itemView.findViewById(R.id.question_identification_view);
        identificationsLayout = itemView.findViewById(R.id.question_identifications_layout);

        //隐藏识别
        identificationView.setVisibility(View.GONE);
    }

    /**
     * Flips the current user's vote on one option: an option already voted is cancelled, any other
     * is voted for. Taps that arrive while a request is pending are dropped. The flag is cleared
     * first in each callback, success or not, so a failed request leaves the option and its views
     * unchanged and the user can tap again. labels, votesText and view are the widgets of the row
     * that bindIdentifications built for this option.
     */
    private void toggleVote(final PlantIdentificationOption identification, final IdentificationUserView labels, final TextView votesText, final View view) {
        if (requesting) {
            return;
        }
        // Logged for each tap that passes the pending-request guard, before the request's outcome
        // is known.
        UmOnEvent.onEventWithEntries(UmOnEvent.IDENTIFY_LABEL_EVENT, new AbstractMap.SimpleEntry<>(UmOnEvent.IDENTIFY_LABEL_CLICK_KEY, "详情中的标签"));
        requesting = true;
        if (identification.isVote()) {
            // Cancel sends only the option id; the server knows the question from it.
            RemoteModule.cancelIdentifyFlower(identification.getId(), new RemoteModule.OnRequestResultListener() {
                @Override
                public void onResult(boolean success) {
                    requesting = false;
                    if (success) {
                        identification.setVote(false);
                        // The count is adjusted locally instead of being reread from the server,
                        // e.g. an option showing 3 votes drops to 2 and the text is reformatted
                        // from the new value.
                        identification.setVotes(identification.getVotes() - 1);
                        UserDetailInfo mine = AccountCenter.getInstance().getUserDetailInfo();
                        List<UserDetailInfo> userDetailInfos = identification.getUsers();
                        if (userDetailInfos != null) {
                            // The user is located with indexOf, so removal depends on
                            // UserDetailInfo equality. The same index is removed from the label
                            // view, which works only while the labels stay in the same order as
                            // the list. When the user is not found, neither is touched.
                            int position = userDetailInfos.indexOf(mine);
                            if (position >= 0) {
                                userDetailInfos.remove(position);
                                labels.removeLabel(position);
                            }
                        }
                        view.setSelected(false);
                        votesText.setText(identificationsLayout.getContext().getString(R.string.format_identification_votes, NumFormatUtils.formatCount(identification.getVotes())));
                        // The event carries a new list holding the same option objects, so
                        // subscribers get the updated vote state without sharing this question's
                        // list instance.
                        EventBus.getDefault().post(new PlantIdentificationEvent(QuestionDetailViewHolderV2.this.question.getId(), new ArrayList<>(QuestionDetailViewHolderV2.this.question.getPlantIdentificationOptions())));
                    }
                }
            });
        } else {
            // Voting sends both the question id and the option id, unlike the cancel request.
            RemoteModule.identifyFlower(question.getId(), identification.getId(), new RemoteModule.OnRequestResultListener() {
                @Override
                public void onResult(boolean success) {
                    requesting = false;
                    if (success) {
                        //计算更新识别列表的标识
                        identification.setVote(true);
                        identification.setVotes(identification.getVotes() + 1);
                        votesText.setText(identificationsLayout.getContext().getString(R.string.format_identification_votes, NumFormatUtils.formatCount(identification.getVotes())));
                        //将当前用户加入到用户列表
                        UserDetailInfo mine = AccountCenter.getInstance().getUserDetailInfo();
                        List<UserDetailInfo> userDetailInfos = identification.getUsers();
                        // An option with no voters gets a fresh list, which is handed to the label
                        // view and stored back on the option, so later unvotes find the user in
                        // it.
                        if (userDetailInfos == null) {
                            userDetailInfos = new ArrayList<>();
                            labels.setLabels(userDetailInfos);
                        }
                        userDetailInfos.add(mine);
                        identification.setUsers(userDetailInfos);
                        labels.addLabel(mine);

                        //取消其他选项上的投票
                        int count = identificationsLayout.getChildCount();
                        // Enforces a single choice: every other option still holding this user's
                        // vote is cleared. Child i is matched to option i, which holds because
                        // bindIdentifications adds exactly one row per option in list order.
                        for (int i = 0; i < count; i++) {
                            View child = identificationsLayout.getChildAt(i);
                            PlantIdentificationOption option = QuestionDetailViewHolderV2.this.question.getPlantIdentificationOptions().get(i);
                            if (option != identification) {
                                unvoteOption(mine, option, child);
                            }
                        }
                        view.setSelected(true);
                        EventBus.getDefault().post(new PlantIdentificationEvent(QuestionDetailViewHolderV2.this.question.getId(), new ArrayList<>(QuestionDetailViewHolderV2.this.question.getPlantIdentificationOptions())));
                    }
                }
            });
        }
    }

    /**
     * Clears the user's vote on one other option, updating both the option object and that row's
     * selected state, count text and labels; options without the user's vote are skipped. Posts no
     * event, because toggleVote posts one after its loop. Example: an option at 5 votes that the
     * user had chosen becomes 4.
     */
    private void unvoteOption(UserDetailInfo mine, PlantIdentificationOption option, View child) {
        if (option.isVote()) {

            IdentificationUserView labels = child.findViewById(R.id.identification_users);
            TextView votesText = child.findViewById(R.id.identification_votes_tv);

            List<UserDetailInfo> users = option.getUsers();

            option.setVote(false);
            child.setSelected(false);
            option.setVotes(option.getVotes() - 1);
            votesText.setText(identificationsLayout.getContext().getString(R.string.format_identification_votes, NumFormatUtils.formatCount(option.getVotes())));
            // A null voter list yields -1, which skips the removal while the vote flag and count
            // are still updated.
            int position = users != null ? users.indexOf(mine) : -1;
            if (position >= 0) {
                users.remove(position);
                labels.removeLabel(position);
            }
        }
    }

    /**
     * Zero or negative counts hide the text instead of showing a zero.
     */
    private void bindAnswerCount() {
        if (question.getAnswerCount() > 0) {
            answerNumberText.setVisibility(View.VISIBLE);
            answerNumberText.setText(itemView.getContext().getString(R.string.format_question_answer_number, question.getAnswerCount()));
        } else {
            answerNumberText.setVisibility(View.GONE);
        }
    }

    /**
     * The tags string is parsed into condition entries by QuestionConditionController; null or
     * empty tags hide the whole view.
     */
    private void bindConditions() {
        String tags = question.getTags();
        if (!TextUtils.isEmpty(tags)) {
            conditionsView.setVisibility(View.VISIBLE);
            conditionsView.setConditions(QuestionConditionController.parseConditions(tags));
        } else {
            conditionsView.setVisibility(View.GONE);
        }
    }

    /**
     * createLinkSpannable returning null means the description is shown as plain text; the link
     * movement method is set only when a spannable was built, so that its links respond to touch.
     */
    private void bindContent() {
        SpannableString spannableString = SpannableContentUtils.createLinkSpannable(itemView.getContext(), question.getDescription(), question.getLinks());
        if (spannableString == null) {
            contentText.setText(question.getDescription());
        } else {
            contentText.setText(spannableString);
            contentText.setMovementMethod(new LinkTouchMovementMethod());
        }

        // Null or empty region text hides the location line.
        if (TextUtils.isEmpty(question.getRegionFullName())) {
            locationText.setVisibility(View.GONE);
        } else {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(question.getRegionFullName());
        }
    }

    private void bindDate() {
        // The relative time is computed against the clock at bind time and stays as shown until
        // the next bind.
        dateText.setText(TimeFormatUtils.formatRelativeTime(question.getCreationTime(), System.currentTimeMillis()));
    }

    /**
     * An empty or null option list clears rows from an earlier bind and adds none.
     */
    private void bindIdentifications() {
        List<PlantIdentificationOption> options = this.question.getPlantIdentificationOptions();
        // Rows are rebuilt from scratch on every bind, so each row's views and click closures
        // always belong to an option in the current list.
        identificationsLayout.removeAllViews();
        if (options == null || options.size() == 0) {
            return;
        }
        for (final PlantIdentificationOption identification : options) {
            final View item = LayoutInflater.from(identificationsLayout.getContext()).inflate(R.layout.item_identifications, identificationsLayout, false);
            TextView nameText = item.findViewById(R.id.identification_name_tv);
            final TextView votesText = item.findViewById(R.id.identification_votes_tv);
            if (nameText != null) {
                // The name is padded with one space on each side.
                nameText.setText(" " + identification.getName() + " ");
            }
            if (votesText != null) {
                votesText.setText(identificationsLayout.getContext().getString(R.string.format_identification_votes, NumFormatUtils.formatCount(identification.getVotes())));
            }
            final IdentificationUserView labels = item.findViewById(R.id.identification_users);
            // A null voter list leaves the label view as inflated.
            if (identification.getUsers() != null) {
                labels.setLabels(identification.getUsers());
            }
            labels.setOnItemClickListener(new BaseLabelView.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                }
            });
            // Row selection mirrors isVote; toggleVote and unvoteOption keep it in step after each
            // request.
            item.setSelected(identification.isVote());
            // Only a tap on the option name toggles the vote. This line dereferences nameText
            // without the null check used above, so the row layout must contain that view.
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleVote(identification, labels, votesText, item);
                }
            });
            identificationsLayout.addView(item);
        }
    }

    /**
     * Hidden first so a question without thumbnails never shows photos left by an earlier bind.
     * The capacity comes from the thumbnail count while the images come from pictureInfos, so the
     * two lists are read as matching.
     */
    private void bindPhotos() {
        photosWidget.setVisibility(View.GONE);
        if (question.getThumbnails() != null && question.getThumbnails().size() > 0) {
            photosWidget.setVisibility(View.VISIBLE);
            photosWidget.setImagesCapacity(question.getThumbnails().size());
            photosWidget.setImageInfo(question.getPictureInfos());
        }
    }

    /**
     * Runs last in bind, so its choice for belaudLayout overrides bindVote's. Example: a
     * transaction question posted by the current user hides the vote layout even when a Vote
     * exists, and any non-transaction question shows it even when the Vote is null. The shop link
     * appears only for transaction questions with a non-empty URL.
     */
    private void bindActionVisibility() {
        if (question != null) {
            if (question.getType() == RequestConstants.QUESTION_TYPE.TRANSACTION.getIndex()) {
                String linkUrl = question.getLinkUrl();
                shopLinkText.setVisibility(TextUtils.isEmpty(linkUrl) ? View.GONE : View.VISIBLE);
                if (UserUtils.isCurrentUser(question.getUserId())) {
                    ownTopLayout.setVisibility(View.VISIBLE);
                    belaudLayout.setVisibility(View.GONE);
                } else {
                    ownTopLayout.setVisibility(View.GONE);
                    belaudLayout.setVisibility(View.VISIBLE);
                }
            } else {
                shopLinkText.setVisibility(View.GONE);
                ownTopLayout.setVisibility(View.GONE);
                belaudLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null user leaves the avatar, name and labels as an earlier bind set them. The avatar and
     * nickname both link to the poster's home through the question's userId, and the type label is
     * shown only for user type 2.
     */
    private void bindUser() {
        User user = question.getUser();
        if (user != null) {
            UserUtils.bindAvatarWithHomeLink(hostPhoto, user.getAvatar(), question.getUserId());
            UserUtils.bindTextWithHomeLink(hostName, user.getNickname(), question.getUserId());
            if (user.getType() == 2) {
                this.hostUserTypeView.setVisibility(View.VISIBLE);
                UserUtils.showUserTypeLabel(this.hostUserTypeView, user.getType());
            } else {
                this.hostUserTypeView.setVisibility(View.GONE);
            }
            // showHonorLabel's return value decides whether the honor view is shown.
            if (UserUtils.showHonorLabel(this.hostUserHonorView, user.getHonor())) {
                this.hostUserHonorView.setVisibility(View.VISIBLE);
            } else {
                this.hostUserHonorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Selection reflects whether the current user already voted, and the count text is the
     * formatted total points.
     */
    private void bindVote() {
        Vote vote = question.getVote();
        if (vote != null) {
            belaudLayout.setVisibility(View.VISIBLE);
            belaudLayout.setSelected(vote.isVoted());
            belaudNumberText.setText(NumFormatUtils.formatCount(vote.getTotalPoints()));
        } else {
            belaudLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears this widget's images and also Glide's whole in-memory cache, not just this row's
     * bitmaps.
     */
    public void recycle() {
        photosWidget.clearImages();
        Glide.get(itemView.getContext()).clearMemory();
    }

    /**
     * The copied text is read from the question when the menu item is tapped. The menu has one
     * item, so any position copies, and returning true consumes the long press.
     */
    public void setCopyOnLongClick() {
        if (question == null) {
            return;
        }
        questionTopLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.createMenuListDialogWithItems(v.getContext(), itemView.getContext().getString(R.string.copy)).setOnMenuItemClickListener(new MenuListDialog.OnClickMenuItemListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        SystemTools.copyToClipboard(MainApplication.getInstance(), question.getDescription());
                    }
                }).show();
                return true;
            }
        });
    }

    /**
     * Unlike the other listener setters, this one has no null check; the question is read at click
     * time. When RemoteModule.vote calls back, the holder is rebound from the same question
     * object, then a vote-up request is sent whose response and error are both ignored.
     */
    public void setVoteClickListener() {
        belaudLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteModule.vote(question.getUserId(), question.getVote(), new RemoteModule.UpdateCallBack() {
                    @Override
                    public void update() {
                        bind(question);
                        Services.questionService.questionVoteUp(question.getId()).enqueue(new ListenerCallback<Response<String>>() {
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
        });
    }

    /**
     * On success, the shared static lastRefreshTime is zeroed before the toast; failures are
     * reported through NetWorkErrorUtils.
     */
    public void setOwnTopClickListener() {
        if (question == null) {
            return;
        }
        ownTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Services.questionService.ownTopQuestion(question.getId()).enqueue(new ListenerCallback<Response<Object>>() {
                    @Override
                    public void onResponse(Response<Object> response) {
                        ServiceTimerManager.lastRefreshTime = 0l;
                        ToastUtils.showShortToastById(R.string.own_top_success);
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        NetWorkErrorUtils.showError(error);
                    }
                });
            }
        });
    }

    /**
     * Captures an ImageViewInfo from every child of the container in child order and pairs them
     * with the question's pictureInfos; the tapped position is passed along with the pictures.
     * Every child is cast to ImageView, so the container must hold only ImageViews.
     */
    public void setPhotoClickListener() {
        photosWidget.setPhotoClickListener(new PhotosWidget.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(ViewGroup photosContainer, View view, int position) {
                if (question != null) {
                    List<ImageViewInfo> infoList = new ArrayList<>();
                    for (int i = 0; i < photosContainer.getChildCount(); i++) {
                        ImageView iv = (ImageView) photosContainer.getChildAt(i);
                        ImageViewInfo imageViewInfo = PhotoUtil.fromImageView(iv);
                        infoList.add(imageViewInfo);
                    }
                    ArrayList<PictureBean> pictures = PictureBeanUtil.createWithInfoList(question.getPictureInfos(), infoList);
                    ShowPhotosAnimActivity.launchWithTarget(photosContainer.getContext(), pictures, position, -1, -1);
                }
            }
        });
    }

    /**
     * The URL is read from the question when the link is tapped, not when the listener is
     * attached.
     */
    public void setLinkClickListener() {
        if (question == null) {
            return;
        }
        shopLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startWithUrl(itemView.getContext(), question.getLinkUrl());
            }
        });
    }

    /**
     * A null question is ignored, and the holder keeps showing the previous one. Order matters:
     * bindActionVisibility must stay after bindVote because both set belaudLayout's visibility.
     */
    public void bind(Question question) {
        if (question != null) {
            this.question = question;
            bindUser();
            bindDate();
            bindContent();
            bindPhotos();
            bindAnswerCount();
            bindVote();
            bindConditions();
            bindIdentifications();
            bindActionVisibility();
        }
    }
}
