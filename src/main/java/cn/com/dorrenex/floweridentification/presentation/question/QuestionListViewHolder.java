/*
 * Renders one question as a list row and attaches its interactions. A constructor binds the views
 * through ButterKnife and builds an empty reply list backed by comments and replyAdapter. Callers
 * then set displayMode, bind a Question through bind or bindWithCapacity, and install the click,
 * long-click, photo and vote listeners, each of which captures the question it is given.
 * displayMode decides whether the see count, vote portraits and replies show. Counts come from the
 * question's Vote, and deletion reports back through OnDataSetChangeCallback only while the row
 * still shows the same question.
 */
package cn.com.dorrenex.floweridentification.presentation.question;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.OnDataSetChangeCallback;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.adapter.CommentListAdapter;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.DiaryCommentSendable;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.DiaryRecommendReplyAdapter;
import cn.com.dorrenex.floweridentification.presentation.recommend.question.QuestionDetailActivityV3;
import cn.com.dorrenex.floweridentification.presentation.showphoto.ShowPhotosAnimActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.NoDoubleClickUtils;
import cn.com.dorrenex.floweridentification.utils.NumFormatUtils;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;
import cn.com.dorrenex.floweridentification.widget.PhotosWidget;
import cn.com.dorrenex.floweridentification.widget.SendDiaryComment;
import cn.com.dorrenex.floweridentification.widget.VotePoraitList;
import cn.com.dorrenex.floweridentification.widget.deform.ImageViewInfo;
import cn.com.dorrenex.floweridentification.widget.deform.PhotoUtil;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBean;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBeanUtil;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Comment;
import zenvavik.bean.Question;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.User;
import zenvavik.bean.nest.Vote;
import zenvavik.service.Services;

import ptr.ptrview.HFRecyclerView;

public class QuestionListViewHolder extends HFRecyclerView.HFViewHolder {
	/**
	 * Set only by the view-only constructor; setupCommentList hands it to the reply adapter.
	 */
	private Context context;

	@BindView(R.id.civ_diary_avatar)
	CircleImageView userPortraitImageView;
	@BindView(R.id.etv_diary_user_name)
	TextView usernameTextView;
	@BindView(R.id.tv_diary_location)
	TextView tvDiaryLocation;
	@BindView(R.id.etv_diary_content)
	TextView contentTextView;
	@BindView(R.id.tv_diary_time)
	TextView timeTextView;
	@BindView(R.id.ll_vote_count_container)
	View votePointerContainer;
	@BindView(R.id.iv_diary_vote)
	ImageView voteImage;
	@BindView(R.id.tv_diary_vote_count)
	TextView voteCountTextView;
	@BindView(R.id.ll_comment_count_container)
	View commentViewContainer;
	@BindView(R.id.ll_see_count_container)
	View seeCountViewContainer;
	@BindView(R.id.tv_diary_comment_count)
	TextView commentCountTextView;
	@BindView(R.id.pw_diary)
	PhotosWidget flowerPhotos;
	@BindView(R.id.rv_recommend_diary)
	RecyclerView commentList;
	@BindView(R.id.tv_diary_see_count)
	TextView seeCountTextView;
	@BindView(R.id.vpl_vote)
	VotePoraitList votePoraitList;

	@BindView(R.id.ll_diary_recommend_reply)
	LinearLayout llDiaryRecommendReply;

	/**
	 * Backing list owned by replyAdapter. setComments clears and refills it in place so the
	 * adapter keeps seeing it, while setupCommentList replaces the list and the adapter together.
	 */
	List<Comment> comments;
	DiaryRecommendReplyAdapter replyAdapter;

	/**
	 * This field is static, so every holder shares it. Both constructors set it.
	 * It holds the screen height that the comment panel offset is computed against.
	 */
	private static int screenHeight = 0;

	/**
	 * The switches handle 0, 1 and 2: mode 2 hides the see count and the replies, modes 0 and 2
	 * show vote portraits, and any other value hides them. It stays 0 until setDisplayMode runs.
	 */
	private int displayMode;

	public QuestionListViewHolder(View itemView, int maxImage) {
		super(itemView);
		screenHeight = itemView.getContext().getResources().getDisplayMetrics().heightPixels;
		ButterKnife.bind(this, itemView);
		// The maxImage value is mapped through decode. bindWithCapacity later overrides the
		// capacity with the raw picture count.
		flowerPhotos.setImagesCapacity(PhotosWidget.decode(maxImage));
		setupCommentList();
	}

	public QuestionListViewHolder(View view) {
		super(view);
		context = view.getContext();
		screenHeight = view.getContext().getResources().getDisplayMetrics().heightPixels;
		ButterKnife.bind(this, view);
		setupCommentList();
	}

	/**
	 * Only mode 2 acts here, setting the container GONE; modes 0 and 1 leave its visibility as it
	 * is.
	 */
	private void hideSeeCountContainer() {
		switch (displayMode) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				seeCountViewContainer.setVisibility(View.GONE);
				break;
		}
	}




	private void updateVotePortrait(Question question) {
		// getVoteUsers() must return a non-null list, and when it has at least one user in mode 0
		// or 2, getVote() must be non-null too, because its total points are passed along.
		if(question.getVoteUsers().size() > 0) {
			switch (displayMode) {
				case 0:
					votePoraitList.setVisibility(View.VISIBLE);
					votePoraitList.bindUsers(question.getVoteUsers(), question.getVote().getTotalPoints(), question.getId(), 1);
					break;
				case 2:
					votePoraitList.setVisibility(View.VISIBLE);
					votePoraitList.bindUsers(question.getVoteUsers(), question.getVote().getTotalPoints(), question.getId(), 1);
					break;
				default:
					votePoraitList.setVisibility(View.GONE);
					break;
			}
		} else {
			votePoraitList.setVisibility(View.GONE);
		}
	}

	/**
	 * On a successful delete, the row is removed through the callback only if the item view's tag
	 * still holds this question's id. The holder may have been bound to another question while the
	 * request ran, and the tag prevents removing the wrong row.
	 */
	final void deleteQuestion(Question question, OnDataSetChangeCallback callback) {
		RemoteModule.deleteQuestion(question.getId(), new RemoteModule.OnRequestResultListener() {
			@Override
			public void onResult(boolean success) {
				if (success) {
					if (callback != null &&
							(Long) itemView.getTag() == question.getId()) {
						callback.onItemRemoved(adapterPosition());
					}
				}
			}
		});
	}

	/**
	 * Falls back to the anonymity string when the user has no nickname.
	 */
	private String getDisplayName(User user) {
		Context context = itemView.getContext();
		return user.getNickname() == null ? context.getString(R.string.anonymity)
						: user.getNickname();
	}

	/**
	 * Each call builds a fresh list and adapter and attaches them, so any replies shown before are
	 * dropped; resetImageCapacity calls it as well. Nested scrolling is turned off, which leaves
	 * scroll gestures to the enclosing list.
	 */
	private void setupCommentList() {
		comments = new ArrayList();
		replyAdapter = new DiaryRecommendReplyAdapter(context, R.layout.item_reply, comments);
		commentList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
		commentList.setNestedScrollingEnabled(false);
		commentList.setAdapter(replyAdapter);
		commentList.setNestedScrollingEnabled(false);
	}

	/**
	 * The tag must be set first, because deleteQuestion compares it with the question id.
	 * question.getUser() must be non-null.
	 */
	private void bindQuestion(Question question) {
		itemView.setTag(question.getId());
		setAvatar(question.getUser().getAvatar(), question.getUser().getId());
		setUsername(question.getUser().getNickname(), question.getUser().getId());
		setContent(question.getDescription());
		setCreationTime(question.getCreationTime());
		setRegion(question.getRegionFullName());
		setPictures(question.getPictureInfos());
		updateVotePortrait(question);
		// setCounts and setVoteIcon both accept a null Vote, showing zeros and the unvoted icon.
		setCounts(question.getVote());
		setVoteIcon(question.getVote());
		updateVoteState(question);
	}

	private void setRegion(String regionFullName){
		// A null or empty region hides the location label instead of showing blank text.
		if (TextUtils.isEmpty(regionFullName)){
			tvDiaryLocation.setVisibility(View.GONE);
		}else {
			tvDiaryLocation.setVisibility(View.VISIBLE);
			tvDiaryLocation.setText(regionFullName);
		}
	}

	public void setPictures(List<PictureInfo> pictures) {
		// The widget is shown only for a non-empty list, but setImageInfo still receives the list,
		// whether null or empty.
		if(pictures!=null && pictures.size() != 0){
			flowerPhotos.setVisibility(View.VISIBLE);
		}else{
			flowerPhotos.setVisibility(View.GONE);
		}
		flowerPhotos.setImageInfo(pictures);
	}

	public void setCreationTime(long date) {
		// The text is computed against the clock at bind time, so it does not update on its own as
		// time passes.
		String text = TimeFormatUtils.formatRelativeTime(date, System.currentTimeMillis());
		timeTextView.setText(text);
	}

	public void setUsername(String name, long id) {
		UserUtils.bindTextWithHomeLink(usernameTextView, name, id);
	}

	public void setAvatar(String link, long id) {
		UserUtils.bindAvatarWithHomeLink(userPortraitImageView, link, id);
	}

	public void resetImageCapacity(int widgetItemShowNum) {
		// Applies a new capacity through decode, as the maxImage constructor does, and then
		// rebuilds the reply list and adapter.
		flowerPhotos.setImagesCapacity(PhotosWidget.decode(widgetItemShowNum));
		setupCommentList();
	}

	public void setVoteIcon(Vote vote) {
		if (vote == null || !vote.isVoted()) {
			voteImage.setImageResource(R.drawable.ic_vote);
		}else {
			voteImage.setImageResource(R.drawable.ic_has_voted);
		}
	}

	/**
	 * 清除图片
	 */
	public void clearPhotos() {
		flowerPhotos.clearImages();
	}

	/**
	 * 评论列表点击事件
	 * @param question
	 */
	public void setCommentClickListener(final Question question) {
		commentViewContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = v.getContext();
				int[] location = new int[2];
				// The window location gives the row's top edge, and adding its height gives its
				// bottom edge in window coordinates.
				itemView.getLocationInWindow(location);
				int bottom = location[1] + itemView.getHeight();
				//一级评论弹出评论框
				if (context instanceof DiaryCommentSendable) {
					SendDiaryComment commentView =
									((DiaryCommentSendable) context).getCommentWidget();
					if (commentView != null) {
						commentView.setReplyTarget(question.getId(), 0L, question.getUser().getNickname());
						// The offset is how far the row's bottom plus the panel reaches past the
						// screen height. For example, a row ending at 1500 with an 800-pixel panel
						// on a 2000-pixel screen gives 300, while a negative result means both fit
						// on screen.
						int visibleHeight = bottom + commentView.getPanelHeight() - screenHeight;
						commentView.showWithOffset(visibleHeight);
					}
				}
			}
		});
	}

	/**
	 * Item点击事件
	 */
	public void setItemClickListener(final Question question) {
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that NoDoubleClickUtils treats as too fast are ignored, so a quick double
				// tap opens the detail screen only once.
				if(!NoDoubleClickUtils.isFastClickView(v)){
					QuestionDetailActivityV3.start(v.getContext(), question.getId());
				}
			}
		});
	}

	/**
	 * 长按删除、收藏帖子
	 * @param question
	 * @param callback
	 */
	public void setLongClickListener(final Question question, final OnDataSetChangeCallback callback) {
		itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long press unconsumed and shows no menu for a
				// logged-out user.
				if(!UserUtils.isLogin()){
					return false;
				}
				ArrayList<String> items = new ArrayList<>();
				items.add(v.getContext().getString(R.string.collect));
				items.add(v.getContext().getString(R.string.report));
				items.add(v.getContext().getString(R.string.copy));

				if (UserUtils.isCurrentUser(question.getUserId())){
					items.add(v.getContext().getString(R.string.delete));
				}

				MenuListDialog dialog =
								DialogUtils.createMenuListDialog(v.getContext(), items);
				dialog.setOnMenuItemClickListener(new MenuListDialog.OnClickMenuItemListener() {
					@Override
					public void onMenuItemClick(int index) {
						// Indexes follow the insertion order above: 0 collects, 1 reports, 2
						// copies the description, and 3 deletes. Index 3 exists only when the
						// current user wrote the question.
						if (index == 0) {
							RemoteModule.collect(v.getContext(), 2, question.getId());
						} else if (index == 1) {
							RemoteModule.openReport(v.getContext(), 3,question.getId());
						} else if (index == 2) {
							SystemTools.copyToClipboard(MainApplication.getInstance(), question.getDescription());
						} else if (index == 3) {
							deleteQuestion(question, callback);
						}
					}
				}).show();

				return true;
			}
		});
	}

	/**
	 * 大图查看
	 * @param question
	 */
	public void setPhotoClickListener(final Question question) {
		flowerPhotos.setPhotoClickListener(new PhotosWidget.OnPhotoClickListener() {
			@Override
			public void onPhotoClick(ViewGroup viewGroup, View view, int id) {
				List<PictureInfo> pictures = question.getPictureInfos();
				List<ImageViewInfo> info = new ArrayList<>();
				// Records view info for each thumbnail child in child order, and
				// createWithInfoList pairs it with the question's pictures. Every child must be an
				// ImageView, or the cast throws.
				for (int i = 0; i < viewGroup.getChildCount(); i++) {
					ImageView thumbView = (ImageView)viewGroup.getChildAt(i);
					info.add(PhotoUtil.fromImageView(thumbView));
				}
				ArrayList<PictureBean> selectAnimPictures =
								PictureBeanUtil.createWithInfoList(pictures, info);
				ShowPhotosAnimActivity.launchWithTarget(
								viewGroup.getContext(), selectAnimPictures, id, -1, -1L);
			}
		});
	}

	/**
	 * 点赞
	 * @param question
	 */
	public void setVoteClickListener(final Question question, final OnVotedSuccess listener) {
		votePointerContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A vote that is already recorded stops here with a toast, and no request is sent.
				if (question.getVote() != null && question.getVote().isVoted()) {
					ToastUtils.showShortToastById(R.string.already_voted);
					return;
				}

				// On success only the listener is told, so any refresh of the icon or counts is
				// left to it; listener must be non-null.
				Services.questionService.questionVoteUp(question.getId()).enqueue(
								new ListenerCallback<compat.json.Response<String>>() {
									@Override
									public void onResponse(compat.json.Response<String> response) {
										listener.onSuccess();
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
	 * Called after the vote-up request returns a response.
	 */
	public interface OnVotedSuccess {

		void onSuccess();
	}

	public RecyclerView getCommentList() {
		return commentList;
	}

	public LinearLayout getReplyContainer(){
		return llDiaryRecommendReply;
	}

	/**
	 * Refreshes the counts and replies, leaving the vote portraits as they are.
	 */
	public void updateCommentsAndVote(Question question) {
		setCounts(question.getVote());
		setComments(question.getComments());
	}

	/**
	 * Refreshes the counts and vote portraits, leaving the replies untouched.
	 */
	public void updateVoteState(Question question) {
		setCounts(question.getVote());
		updateVotePortrait(question);
	}

	public void setComments(List<Comment> comments) {
		// The shared list is always emptied first. Replies show only when the input is non-empty
		// and displayMode is not 2; otherwise the whole reply container is hidden.
		this.comments.clear();
		if (comments != null && comments.size() > 0 && displayMode != 2) {
			this.comments.addAll(comments);
			llDiaryRecommendReply.setVisibility(View.VISIBLE);
			replyAdapter.notifyDataSetChanged();
		} else {
			llDiaryRecommendReply.setVisibility(View.GONE);
		}
	}

	public void setContent(String content) {
		contentTextView.setText(content);
	}

	public void setCounts(Vote vote ) {
		if(vote != null){
			// The see count and the vote count both display getTotalPoints, and the comment count
			// comes from getTotalCommentsNum. A null vote shows 0 in all three.
			seeCountTextView.setText(NumFormatUtils.formatCount(vote.getTotalPoints()));
			voteCountTextView.setText(NumFormatUtils.formatCount(vote.getTotalPoints()));
			commentCountTextView.setText(NumFormatUtils.formatCount(vote.getTotalCommentsNum()));
		}else{
			seeCountTextView.setText(NumFormatUtils.formatCount(0L));
			voteCountTextView.setText(NumFormatUtils.formatCount(0L));
			commentCountTextView.setText(NumFormatUtils.formatCount(0L));
		}
	}

	public void bindWithCapacity(Question question){
		// A null list counts as 0, so three pictures give a capacity of 3. The capacity is set
		// before bindQuestion calls setPictures, so the widget is sized for the list it then
		// receives. Unlike bind, this does not touch the replies.
		int captivity = question.getPictureInfos()==null
						?0:question.getPictureInfos().size();
		flowerPhotos.setImagesCapacity(captivity);
		bindQuestion(question);
	}

	public void bind(final Question question, CommentListAdapter.OnDeleteListener listener) {
		// Binds the row first and then fills the replies from question.getComments().
		bindQuestion(question);
		updateCommentsAndVote(question);
	}

	public void setDisplayMode(int mode) {
		// Set the mode before binding, because setComments and updateVotePortrait read it when
		// they run; the see-count rule is applied at once.
		this.displayMode = mode;
		hideSeeCountContainer();
	}

}
