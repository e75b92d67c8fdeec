/*
 * Fills the single question header row of a question detail list. bind stores a Question and then
 * fills the description, poster, name options, date and place, pictures, vote counts and voter
 * avatars from it. The stored question is shared with the click listeners, which read it when
 * tapped, so bind has to run before any tap. setDescriptionLongClickListener checks this itself,
 * and setVoteClickListener and the option listener do not. A vote on the question goes through
 * questionService and updates the same Question object in place. A vote on a plant-name option
 * goes through PlantIdentificationController and posts a PlantIdentificationEvent with a copy of
 * the option list.
 */
package cn.com.dorrenex.floweridentification.presentation.question;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.events.PlantIdentificationEvent;
import cn.com.dorrenex.floweridentification.manager.NetWorkCallManager;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.BottomInputActivity;
import cn.com.dorrenex.floweridentification.presentation.showphoto.ShowPhotosAnimActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.NumFormatUtils;
import cn.com.dorrenex.floweridentification.utils.SpannableContentUtils;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.utils.controller.PlantIdentificationController;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;
import cn.com.dorrenex.floweridentification.widget.LikeButton;
import cn.com.dorrenex.floweridentification.widget.LinkTouchTextView;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;
import cn.com.dorrenex.floweridentification.widget.PhotosWidget;
import cn.com.dorrenex.floweridentification.widget.VotePoraitList;
import cn.com.dorrenex.floweridentification.widget.deform.ImageViewInfo;
import cn.com.dorrenex.floweridentification.widget.deform.PhotoUtil;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBean;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBeanUtil;
import cn.com.dorrenex.floweridentification.widget.label.BaseLabelView;
import cn.com.dorrenex.floweridentification.widget.label.PlantIdentificationView;
import cn.com.dorrenex.floweridentification.widget.spannable.LinkTouchMovementMethod;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Question;
import zenvavik.bean.nest.PlantIdentificationOption;
import zenvavik.bean.nest.User;
import zenvavik.bean.nest.Vote;
import zenvavik.service.Services;

import ptr.ptrview.HFRecyclerView;

import retrofit.Call;

public class IdentificationDetailViewHolder extends HFRecyclerView.HFViewHolder {

    private static final String TAG ="DetailViewHolder";

    private TextView hostNameView;
    private TextView identificationNameView;
    private TextView seeCountView;
    private TextView voteCountView;
    private TextView commentCountView;
    private CircleImageView hostPhotoView;
    private LinearLayout commentCountContainer;
    private RelativeLayout adoptedLayout;
    private RelativeLayout topLayout;
    private LinkTouchTextView contentView;
    private TextView dateView;
    private TextView locationView;
    private TextView identificationVotesView;
    /**
     * Holds the vote-up request so that the next vote tap can cancel it with cancelAll before it
     * starts a new one.
     */
    private NetWorkCallManager callManager;
    private PhotosWidget photosWidget;
    private Context context;

    private PlantIdentificationView optionsView;

    private final LikeButton likeButton;
    private LinearLayout voteCountContainer;
    /**
     * Set only by bind. The click listeners below read whatever question was bound last.
     */
    private Question question;

    private ImageView voteIcon;
    private VotePoraitList voteUsersList;



    public IdentificationDetailViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Each holder owns its own call manager, so cancelling only touches requests made from
        // this row.
        callManager = new NetWorkCallManager();
        hostPhotoView = (CircleImageView) itemView.findViewById(R.id.question_detail_host_photo_civ);
        hostNameView = (TextView) itemView.findViewById(R.id.question_detail_host_name_tv);
        seeCountView = (TextView) itemView.findViewById(R.id.tv_question_see_count);
        voteCountView = (TextView) itemView.findViewById(R.id.tv_question_vote_count);
        commentCountView = (TextView) itemView.findViewById(R.id.tv_question_comment_count);

        identificationNameView = (TextView) itemView.findViewById(R.id.identification_name_tv);
        identificationVotesView = (TextView) itemView.findViewById(R.id.identification_votes_tv);
        dateView = (TextView) itemView.findViewById(R.id.question_detail_date_tv);
        topLayout = (RelativeLayout) itemView.findViewById(R.id.question_detail_question_top_ll);
        contentView = (LinkTouchTextView) itemView.findViewById(R.id.question_detail_content_etv);
        locationView = (TextView) itemView.findViewById(R.id.question_detail_location_tv);
        voteCountContainer = (LinearLayout) itemView.findViewById(R.id.ll_vote_count_container);
        commentCountContainer = (LinearLayout) itemView.findViewById(R.id.ll_comment_count_container);
        optionsView = (PlantIdentificationView) itemView.findViewById(R.id.singleLineRelativeLayout);
        photosWidget = (PhotosWidget) itemView.findViewById(R.id.pw_question_detail);
        likeButton = (LikeButton) itemView.findViewById(R.id.like_button);
        adoptedLayout=(RelativeLayout) itemView.findViewById(R.id.rl_identification_view);
        voteIcon = (ImageView) itemView.findViewById(R.id.iv_question_vote);
        voteUsersList = (VotePoraitList) itemView.findViewById(R.id.vpl_vote_identify);
        // The adopted badge is always shown, and the root layout is marked selected and disabled.
        // Child views such as the vote and comment containers still get their own listeners later.
        itemView.findViewById(R.id.iv_identification_adopted).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.ll_root).setSelected(true);
        itemView.findViewById(R.id.ll_root).setEnabled(false);
    }

    private void bindDescription() {
        // Link spans are built only when the question has at least one link and a non-empty
        // description. Otherwise the text is shown plain, or the view is hidden.
        if (question.getLinks() != null && question.getLinks().size()>0  && !TextUtils.isEmpty(question.getDescription())) {
            contentView.setVisibility(View.VISIBLE);
            SpannableString content = SpannableContentUtils.createLinkSpannable(itemView.getContext(), question.getDescription(), question.getLinks());
            if (content == null) {
                // If createLinkSpannable returns null, the plain description is shown and no link
                // movement method is set.
                contentView.setText(question.getDescription());
            } else {
                contentView.setText(content);
                // The movement method lets the link spans in the text take touches. Without it,
                // tapping a link would do nothing.
                contentView.setMovementMethod(new LinkTouchMovementMethod());
            }
        } else {
            if (TextUtils.isEmpty(question.getDescription())) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(question.getDescription());
            }
        }
    }

    private void bindVote() {
        // Without a vote object this returns before any count is set, so the view and answer
        // counts also keep what the row showed before.
        if (question.getVote() == null) {
            return;
        }
        Vote vote = question.getVote();
        likeButton.setVote(vote.isVoted());
        voteCountView.setSelected(vote.isVoted());
        seeCountView.setText(NumFormatUtils.formatCount(question.getViewCount()));
        voteCountView.setText(NumFormatUtils.formatCount(vote.getTotalPoints()));
        commentCountView.setText(NumFormatUtils.formatCount(question.getAnswerCount()));

    }

    private void bindDateAndLocation() {
        dateView.setText(TimeFormatUtils.formatRelativeTime(question.getCreationTime(), System.currentTimeMillis()));

        // The location is hidden first and shown again only for a non-empty region name, so it
        // never keeps a stale location from an earlier question.
        locationView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(question.getRegionFullName())) {
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(question.getRegionFullName());
        }
    }

    private void bindOptions() {
        List<PlantIdentificationOption> options = question.getPlantIdentificationOptions();
        if (options != null && !options.isEmpty()) {
            // Works on a copy, so removing the adopted option below leaves the question's own list
            // untouched.
            final List<PlantIdentificationOption> list = new ArrayList<>();
            list.addAll(options);
            optionsView.setVisibility(View.VISIBLE);
            optionsView.removeAllViews();
            // State 3 is handled as a finished question whose first option is the adopted answer.
            optionsView.setFinished(question.getState() == 3);
            if(question.getState()==3){
                PlantIdentificationOption adoptedAnswerOption = list.get(0);
                adoptedLayout.setVisibility(View.VISIBLE);
                // The vote badge shows "+N" only when the adopted option has more than zero votes;
                // 12 votes shows "+" followed by formatCount(12).
                if(adoptedAnswerOption.getVotes()>0) {
                    identificationVotesView.setVisibility(View.VISIBLE);
                    identificationVotesView.setText("+"+NumFormatUtils.formatCount(adoptedAnswerOption.getVotes()));
                } else
                    identificationVotesView.setVisibility(View.GONE);
                identificationNameView.setText(adoptedAnswerOption.getName());
                // Example: options [A, B, C] in state 3 put A in the adopted banner and leave
                // labels [B, C]. The click listener makes the same shift, so tapping label 1 picks
                // C.
                list.remove(adoptedAnswerOption);
            }else
                adoptedLayout.setVisibility(View.GONE);
            // When the adopted option was the only one, no labels remain and the label view is
            // hidden.
            if(list.size()>0)
                optionsView.setLabels(list);
            else
                optionsView.setVisibility(View.GONE);
            optionsView.setOnItemClickListener(optionClickListener);
        } else {
            optionsView.setVisibility(View.GONE);
        }
    }


    /**
     * Tapped positions index the labels, which in state 3 leave out the adopted first option. An
     * option already voted for is cancelled; any other option is voted for. The label view and
     * list change only after the server reports success.
     */
    private BaseLabelView.OnItemClickListener optionClickListener = new BaseLabelView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, final int position) {
            final List<PlantIdentificationOption> optionList = question.getPlantIdentificationOptions();
            // In state 3, position 0 of the labels is option 1 of the question. subList returns a
            // view backed by the question's list, not a copy.
            final List<PlantIdentificationOption> labelList = question.getState() == 3 ? optionList.subList(1, optionList.size()) : optionList;
            PlantIdentificationOption option = labelList.get(position);
            if (option.isVote()) {
                // The request is told whether the question is finished and what hasPublishedBefore
                // reports for the full option list. The cancel call sends only the option id,
                // while identify also sends the question id.
                PlantIdentificationController.cancelIdentify(question.getState() == 3, PlantIdentificationController.hasPublishedBefore(optionList),
                        option.getId(), new RemoteModule.OnRequestResultListener() {
                            @Override
                            public void onResult(boolean success) {
                                if (success) {
                                    // The labels and the list are updated only inside a successful
                                    // callback. On failure, nothing on screen changes.
                                    PlantIdentificationController.cancelVoteAt(optionsView, labelList, position);
                                    // The event carries a fresh ArrayList of the full option list,
                                    // taken after the local update, with the question id.
                                    EventBus.getDefault().post(new PlantIdentificationEvent(question.getId(), new ArrayList<>(optionList)));
                                }
                            }
                        });
            } else {
                PlantIdentificationController.identify(question.getState() == 3, PlantIdentificationController.hasPublishedBefore(optionList),
                        question.getId(), option.getId(), new RemoteModule.OnRequestResultListener() {
                            @Override
                            public void onResult(boolean success) {
                                if (success) {
                                    PlantIdentificationController.voteAt(optionsView, labelList, position);
                                    EventBus.getDefault().post(new PlantIdentificationEvent(question.getId(), new ArrayList<>(optionList)));
                                }
                            }
                        });
            }
        }
    };

    private void bindPictures() {
        // With no pictures the widget's visibility is not touched, so it keeps whatever state it
        // already had.
        if (question.getPictureInfos() != null && question.getPictureInfos().size() > 0) {
            photosWidget.setVisibility(View.VISIBLE);
            // The widget is limited to a capacity of one image in this row.
            photosWidget.setImagesCapacity(1);
            photosWidget.setImageInfo(question.getPictureInfos());
            photosWidget.setPhotoClickListener(new PhotosWidget.OnPhotoClickListener() {
                @Override
                public void onPhotoClick(ViewGroup sender, View view, int position) {
                    List<ImageViewInfo> imageViewItems = new ArrayList<>();
                    // Every child of the tapped container is read as an ImageView to capture its
                    // on-screen geometry for the opening animation.
                    for (int i = 0; i < sender.getChildCount(); i++) {
                        ImageViewInfo item = PhotoUtil.fromImageView((ImageView) sender.getChildAt(i));
                        imageViewItems.add(item);
                    }
                    // Pairs each picture info with the captured view info, in child order, before
                    // launching the viewer at the tapped position.
                    ArrayList<PictureBean> beans = PictureBeanUtil.createWithInfoList(question.getPictureInfos(), imageViewItems);
                    ShowPhotosAnimActivity.launchWithTarget(sender.getContext(), beans, position, 2, question.getId());
                }
            });
        }
    }


    private void bindUser() {
        User user = question.getUser();
        // Without a user, the avatar and name keep their previous content. Both links use the
        // question's userId, not the user object's id.
        if (user != null) {
            UserUtils.bindAvatarWithHomeLink(hostPhotoView, user.getAvatar(), question.getUserId());
            UserUtils.bindTextWithHomeLink(hostNameView, user.getNickname(), question.getUserId());
        }
    }

    /**
     * Reads the vote's total points; without a vote the voter row is left as it was.
     */
    private void bindVoteUsers(Question question) {
        if (question.getVote() == null) {
            return;
        }
        voteUsersList.bindUsers(question.getVoteUsers(), question.getVote().getTotalPoints(), question.getId(), 1);
    }

    public void releasePhotos() {
        photosWidget.clearImages();
    }

    /**
     * A tap on the comment count opens the comment input only when the hosting context is a
     * BottomInputActivity. In any other host the tap does nothing.
     */
    public void setCommentClickListener() {
        commentCountContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof BottomInputActivity) {
                    ((BottomInputActivity) context).showCommentInput();
                }
            }
        });
    }

    public void setDescriptionLongClickListener() {
        // Needs bind to have run first. Before that it returns without attaching a listener.
        if (question == null){
            return;
        }

        topLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                DialogUtils.createMenuListDialogWithItems(view.getContext(),
                        itemView.getContext().getString(R.string.copy))
                        .setOnMenuItemClickListener(new MenuListDialog.OnClickMenuItemListener() {
                            @Override
                            public void onMenuItemClick(int position) {
                                // Copies the description of the question bound at tap time, using
                                // the application context for the clipboard.
                                SystemTools.copyToClipboard(MainApplication.getInstance(), question.getDescription());
                            }
                        }).show();
                // Returning true consumes the long click, so no other long-click handling runs.
                return true;
            }
        });
    }


    public void setVoteClickListener() {
        voteCountContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in gets the login dialog and no request is sent.
                if (!UserUtils.isLogin()) {
                    DialogUtils.showLoginRequiredDialog(v.getContext());
                    return;
                }

                // Reads the vote without a null check, so it relies on a question whose vote is
                // non-null. A second vote is refused with a toast before any request is made.
                if (question.getVote().isVoted()) {
                    ToastUtils.showShortToastById(R.string.already_voted);
                    return;
                }

                // The like animation starts before the server answers.
                likeButton.startLikeAnimation();

                // Cancels the request from any earlier tap before enqueueing the new one.
                callManager.cancelAll();
                Call<Response<String>> call = Services.questionService.questionVoteUp(question.getId());
                call.enqueue(new ListenerCallback<Response<String>>() {
                    @Override
                    public void onResponse(Response<String> response) {
                        // On success the bound Question is changed in place: it is marked voted
                        // and its total goes up by one, for example from 7 to 8, and the count
                        // text is reset from it.
                        voteIcon.setSelected(true);
                        question.getVote().setVoted(true);
                        question.getVote().setTotalPoints(question.getVote().getTotalPoints() + 1);
                        voteCountView.setText(NumFormatUtils.formatCount(question.getVote().getTotalPoints()));
                        voteCountView.setSelected(true);
                        likeButton.setVote(true);

                        // Builds a User for the current account so the voter row can show it
                        // without refetching. The avatar is empty when no current user object is
                        // available.
                        User user = new User();
                        user.setId(AccountCenter.getInstance().getUserId());
                        user.setNickname(UserUtils.getCurrentNickname());
                        user.setAvatar(UserUtils.getCurrentUserAsUser() == null ? "" : UserUtils.getCurrentUserAsUser().getAvatar());
                        // Creates the voter list when the question had none, so the new voter can
                        // be inserted at index 0.
                        if (question.getVoteUsers() == null) {
                            ArrayList<User> users = new ArrayList<>();
                            question.setVoteUsers(users);
                        }
                        question.getVoteUsers().add(0, user);
                        // Rebinds the voter row with the updated list and total.
                        bindVoteUsers(question);
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        // On error only the error is shown. The vote state and counts stay as they
                        // were.
                        NetWorkErrorUtils.showError(error);
                    }
                });
                // Registered under the key questionVoteUp so the next cancelAll can reach this
                // call.
                callManager.addCall("questionVoteUp", call);
            }
        });
    }

    public void bind(Question question) {
        // A null question is ignored, and the row keeps the question and views from the previous
        // bind.
        if (question != null) {
            this.question = question;
            bindDescription();
            bindUser();
            bindOptions();
            bindDateAndLocation();
            bindPictures();
            bindVote();
            bindVoteUsers(question);
        }
    }
}
