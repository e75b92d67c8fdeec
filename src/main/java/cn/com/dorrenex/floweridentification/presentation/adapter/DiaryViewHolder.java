/*
 * Binds one diary entry to a list row: author avatar and name, text with an optional tappable
 * topic prefix, photos, location, time, view, vote and comment counters, voter portraits and a
 * nested list of reply comments. A caller constructs the holder, calls setPageType, then one of
 * the bind methods and the click binders, since several of these read pageType and the last bound
 * diary. bindDiary stores the diary id as the row's tag, and the asynchronous delete and vote
 * results compare against that tag so a recycled row is not changed by another diary's result.
 * Votes, comment deletions and collection removals change the Diary object itself and announce it
 * through the default EventBus.
 */
package cn.com.dorrenex.floweridentification.presentation.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.OnDataSetChangeCallback;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.events.DiaryChangeEvent;
import cn.com.dorrenex.floweridentification.events.DiaryItemUpdateEvent;
import cn.com.dorrenex.floweridentification.events.MyColletionDiaryBean;
import cn.com.dorrenex.floweridentification.listener.DeleteCollectionListner;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.BottomInputActivity;
import cn.com.dorrenex.floweridentification.presentation.recommend.PageType;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.DiaryDetailsActivity2;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.DiaryRecommendReplyAdapter;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.topic.DiaryTopicPosterTwoActivity;
import cn.com.dorrenex.floweridentification.presentation.showphoto.ShowPhotosAnimActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.NoDoubleClickUtils;
import cn.com.dorrenex.floweridentification.utils.NumFormatUtils;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;
import cn.com.dorrenex.floweridentification.widget.LikeButton;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;
import cn.com.dorrenex.floweridentification.widget.PhotosWidget;
import cn.com.dorrenex.floweridentification.widget.VotePoraitList;
import cn.com.dorrenex.floweridentification.widget.deform.ImageViewInfo;
import cn.com.dorrenex.floweridentification.widget.deform.PhotoUtil;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBean;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBeanUtil;
import cn.com.dorrenex.floweridentification.widget.spannable.LinkTouchMovementMethod;
import cn.com.dorrenex.floweridentification.widget.spannable.TouchableSpan;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Collection;
import zenvavik.bean.Comment;
import zenvavik.bean.Diary;
import zenvavik.bean.DiaryTopic;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.User;
import zenvavik.bean.post.Report;
import zenvavik.service.Services;

import ptr.ptrview.HFRecyclerView;

/**
 * Holds one row's views plus per-row state about the bound diary, the page type and collection
 * mode; because the holder is rebound to different diaries, each bind overwrites the state the
 * previous diary left.
 */
public class DiaryViewHolder extends HFRecyclerView.HFViewHolder {
    /**
     * Static, so every holder built with the capacity constructor overwrites the one pixel height
     * shared by all instances.
     */
    private static int screenHeight;
    @BindView(R.id.civ_diary_avatar)
    public CircleImageView userPortraitImageView;
    @BindView(R.id.etv_diary_user_name)
    TextView usernameTextView;
    @BindView(R.id.etv_diary_content)
    TextView contentTextView;
    @BindView(R.id.pw_diary)
    PhotosWidget flowerPhotos;
    @BindView(R.id.tv_diary_time)
    TextView timeTextView;
    @BindView(R.id.tv_diary_see_count)
    TextView seeCountTextView;
    @BindView(R.id.tv_diary_vote_count)
    TextView voteCountTextView;
    @BindView(R.id.tv_diary_comment_count)
    TextView commentCountTextView;
    @BindView(R.id.rv_recommend_diary)
    RecyclerView commentList;
    @BindView(R.id.vpl_vote)
    VotePoraitList votePoraitList;
    @BindView(R.id.like_button)
    LikeButton likeButton;
    @BindView(R.id.ll_vote_count_container)
    View votePointerContainer;
    @BindView(R.id.ll_comment_count_container)
    View commentViewContainer;
    @BindView(R.id.ll_see_count_container)
    View seeCountViewContainer;
    /**
     * Taken from the item view at construction and used for resources, dialogs and the menu label
     * comparisons in bindLongClick.
     */
    Context context;
    @BindView(R.id.tv_diary_location)
    TextView tvDiaryLocation;
    @BindView(R.id.ll_diary_recommend_reply)
    LinearLayout llDiaryRecommendReply;
    @BindView(R.id.ll_diary_content_root)
    LinearLayout ll_diary_content_root;
    /**
     * Created by setupCommentList over the comments list below; the two share one list instance,
     * so bindComments fills the adapter by changing comments in place.
     */
    DiaryRecommendReplyAdapter replyAdapter;
    List<Comment> comments;
    @BindView(R.id.ll_count_rec)
    LinearLayout ll_count_rec;
    /**
     * Last diary passed to bindDiary or refreshVoteInfo; the comment-delete callback reads it, so
     * it must be set before any reply can be deleted.
     */
    Diary diary;
    /**
     * Defaults to false; bindLongClick reads it at press time to choose which menu to build.
     */
    boolean collectionMode;     //是否包含在收藏活动
    /**
     * Null until setPageType is called; every equality check against it is then false, so no
     * page-specific hiding or restriction applies.
     */
    PageType pageType;

    /**
     * ButterKnife.bind must run before flowerPhotos and commentList are used, because the bound
     * fields are null until then; the capacity goes through PhotosWidget.decode before it is
     * applied.
     */
    public DiaryViewHolder(View view, int imageCapacity) {
        super(view);
        context = view.getContext();
        screenHeight = view.getContext().getResources().getDisplayMetrics().heightPixels;
        ButterKnife.bind(this, view);
        flowerPhotos.setImagesCapacity(PhotosWidget.decode(imageCapacity));
        setupCommentList();
    }

    /**
     * Sets the item tag first so deleteDiary can later compare it, and stores the diary because
     * the comment-delete callback reads this.diary rather than a captured copy.
     */
    private void bindDiary(final Diary diary) {
        itemView.setTag(diary.getId());
        this.diary=diary;
        setAvatar(diary.getUser().getAvatar(), diary.getUser().getId());
        showUsername(diary.getUser().getNickname(), diary.getUser().getId());
        bindContent(diary);
        setCreationTime(diary.getCreationTime());
        showRegion(diary.getRegionFullName());
        showPictures(diary.getPictureInfos());
        bindVoteUsers(diary);
        setSeeCount(diary.getViewCount());
        setVoteCount(diary.getVote().getTotalPoints());
        buildVoterNames(diary.getVoteUsers(), diary.getVote().getTotalPoints());
        setVotedState(diary.getVote().isVoted());
        setCommentCount(diary.getVote().getTotalCommentsNum());
        // Runs last and repeats the vote count, comment count and voter portrait binding from the
        // same diary, also storing it again as this.diary.
        refreshVoteInfo(diary);
    }

    /**
     * Null or empty text hides the location line so no blank row is left.
     */
    private void showRegion(String diaryAddress) {
        if (TextUtils.isEmpty(diaryAddress)) {
            tvDiaryLocation.setVisibility(View.GONE);
        } else {
            tvDiaryLocation.setVisibility(View.VISIBLE);
            tvDiaryLocation.setText(diaryAddress);
        }
    }

    /**
     * Only hides views: TOPIC_CARD drops the view counter and HOME_PAGE drops the reply list;
     * nothing here makes them visible again.
     */
    private void applyPageTypeVisibility() {
        if (pageType == PageType.TOPIC_CARD) {
            seeCountViewContainer.setVisibility(View.GONE);
        } else if (pageType == PageType.HOME_PAGE) {
            commentList.setVisibility(View.GONE);
        }
    }

    /**
     * Portraits show only when at least one voter exists; the diary's total points and id are
     * passed along with the users.
     */
    private void bindVoteUsers(Diary diary) {
        if (diary.getVoteUsers() != null && diary.getVoteUsers().size() > 0) {
            votePoraitList.setVisibility(View.VISIBLE);
            votePoraitList.bindUsers(diary.getVoteUsers(), diary.getVote().getTotalPoints(), diary.getId(), 0);
        } else {
            votePoraitList.setVisibility(View.GONE);
        }
    }

    /**
     * The first click listener reports false and the second reports true; bindLongClick sends the
     * removal request only on true. The dismiss listener does nothing.
     */
    final void showCancelCollectionDialog(DeleteCollectionListner listner) {
        DialogUtils.showConfirmDialogWithDismiss(context, "", "确定取消收藏吗？",
                context.getResources().getString(R.string.dialog_ok), context.getResources().getString(R.string.dialog_cancel), R.color.button_color
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listner.onDeleteResult(false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listner.onDeleteResult(true);
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                    }
                });
    }


    /**
     * Only the second button listener acts, starting the server-side delete; the first listener
     * and the dismiss listener do nothing.
     */
    final void showDeleteDiaryDialog(final Diary diary, final OnDataSetChangeCallback callback) {
        DialogUtils.showConfirmDialogWithDismiss(context, "",
                context.getResources().getString(R.string.dialog_flower_delete_content),
                context.getResources().getString(R.string.dialog_ok),
                context.getResources().getString(R.string.dialog_cancel),
                R.color.button_color, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDiary(diary, callback);
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
    }

    /**
     * Returns at once; the result arrives later, and on success the callback receives the row's
     * adapter position at that moment, not at the time of the long press.
     */
    private void deleteDiary(final Diary diary, final OnDataSetChangeCallback callback) {
        RemoteModule.deleteDiary(diary.getId(), new RemoteModule.OnRequestResultListener() {
            @Override
            public void onResult(boolean success) {
                // only notify when this holder still shows the deleted diary
                if (success && callback != null && (long) itemView.getTag() == diary.getId()) {
                    callback.onItemRemoved(adapterPosition());
                }
            }
        });
    }

    /**
     * Falls back to the anonymous label only when the nickname is null; an empty nickname is
     * returned unchanged.
     */
    private String displayName(User user) {
        Context context = itemView.getContext();
        return user.getNickname() == null ? context.getString(R.string.anonymity) : user.getNickname();
    }


    /**
     * Also called from resetPhotoCapacity, where it replaces both the list and the adapter, so
     * replies must be bound again afterwards and the new adapter has no page type until
     * setPageType runs again.
     */
    private void setupCommentList() {
        comments = new ArrayList<>();
        replyAdapter = new DiaryRecommendReplyAdapter(context, R.layout.item_reply, comments);
        commentList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        commentList.setNestedScrollingEnabled(false);
        commentList.setAdapter(replyAdapter);
        commentList.setNestedScrollingEnabled(false);
        replyAdapter.setOnDeleteCommentListener(new DiaryRecommendReplyAdapter.OnDeleteCommentListener() {
            @Override
            public void onCommentDeleted(int position) {
                // Removes the entry at the adapter position from the diary's own comment list,
                // then posts the updated diary so subscribers can refresh their copy.
                diary.getComments().remove(position);

                EventBus.getDefault().post(new DiaryItemUpdateEvent(diary));
                // This check reads the list shared with replyAdapter rather than
                // diary.getComments(), so the reply section hides only once that shared list is
                // empty.
                if (comments.size() == 0) {
                    llDiaryRecommendReply.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * pageType must already be set, since TOPIC_CARD always hides the reply section; the shared
     * list is cleared in both branches, so two incoming comments fully replace whatever the
     * previous diary left.
     */
    public void bindComments(List<Comment> datas) {
        comments.clear();
        if (datas == null || datas.size() <= 0 || pageType == PageType.TOPIC_CARD) {
            llDiaryRecommendReply.setVisibility(View.GONE);
        } else {
            comments.addAll(datas);
            llDiaryRecommendReply.setVisibility(View.VISIBLE);
            replyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads pageType for the poster-page check, so setPageType should come first.
     */
    public void bindContent(final Diary diary) {
        int topicColor = context.getResources().getColor(R.color.link_color);
        final String content = diary.getContents();
        // Null or empty content clears the view's text and returns.
        if (TextUtils.isEmpty(content)) {
            contentTextView.setText("");
            return;
        }
        // With a titled topic the text becomes the hash-wrapped title, a space, then the content,
        // and only the prefix gets the tappable span; for title "Rose" and content "hi" the text
        // is "#Rose# hi" and the span runs from index 0 to end index 6.
        final DiaryTopic topic = diary.getTheme();
        if (topic != null && !TextUtils.isEmpty(topic.getTitle())) {
            String topicString = "#" + topic.getTitle() + "#";
            SpannableString spannableString = new SpannableString(topicString + " " + content);
            spannableString.setSpan(new TouchableSpan(context.getResources().getColor(R.color.link_color),
                            context.getResources().getColor(R.color.link_color),
                            context.getResources().getColor(R.color.link_text_press_background)) {
                        @Override
                        public void onClick(View v) {
                            // A tap on the prefix opens the topic poster screen for this diary's
                            // topic.
                            DiaryTopicPosterTwoActivity.startWithTopic(context, topic);
                        }
                    }, 0,
                    topicString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // On the topic poster page no LinkTouchMovementMethod is installed here, so the prefix
            // is coloured but taps are not routed through that method.
            if (pageType != PageType.DIARY_TOPIC_POSTER)
                contentTextView.setMovementMethod(new LinkTouchMovementMethod());
            contentTextView.setText(spannableString);
        } else
            contentTextView.setText(content);

    }

    /**
     * Only the diary detail page drops the content container background; every other page keeps
     * it.
     */
    public void hideContentBackground() {
        if (pageType == PageType.DIARY_DETAIL) {
            ll_diary_content_root.setBackground(null);
        }

    }

    /**
     * Sizes the photo widget to the raw picture count, 0 for a null list, without
     * PhotosWidget.decode as the constructor uses; three pictures give a capacity of 3.
     */
    public void bindDiaryWithPhotos(Diary diary) {
        int imagesCount = diary.getPictureInfos() == null ? 0 : diary.getPictureInfos().size();

        flowerPhotos.setImagesCapacity(imagesCount);
        bindDiary(diary);
    }

    /**
     * Full diary bind followed by the comment counter and the reply list.
     */
    public void bindDiaryAndRefresh(final Diary diary, final CommentListAdapter.OnDeleteListener deleteListener) {

        bindDiary(diary);
        refreshComments(diary);

    }

    /**
     * Forwards the type to the reply adapter and hides page-specific views; it needs replyAdapter
     * from the constructor and should precede the bind calls that read pageType.
     */
    public void setPageType(PageType pageType) {
        this.pageType = pageType;
        replyAdapter.setPageType(pageType);
        applyPageTypeVisibility();
    }

    /**
     * A null or empty list hides the widget; otherwise the widget receives the picture list.
     */
    public void showPictures(final List<PictureInfo> pictures) {
        if (pictures == null || pictures.size() == 0) {
            flowerPhotos.setVisibility(View.GONE);
        } else {
            flowerPhotos.setVisibility(View.VISIBLE);
            flowerPhotos.setImageInfo(pictures);
        }
    }

    /**
     * Counter text is produced by NumFormatUtils.formatCount, as for the vote and comment
     * counters.
     */
    public void setSeeCount(int count) {
        seeCountTextView.setText(NumFormatUtils.formatCount(count));
    }

    /**
     * The text is relative to the clock at bind time and is not refreshed while the row stays on
     * screen.
     */
    public void setCreationTime(long timestamp) {
        String timeText = TimeFormatUtils.formatRelativeTime(timestamp, System.currentTimeMillis());
        timeTextView.setText(timeText);
    }

    /**
     * Name and avatar are both linked to the user's home page by UserUtils through the uid.
     */
    public void showUsername(String username, long uid) {
        UserUtils.bindTextWithHomeLink(usernameTextView, username, uid);
    }

    public void setAvatar(String avatar, long uid) {
        UserUtils.bindAvatarWithHomeLink(userPortraitImageView, avatar, uid);
    }

    /**
     * Applies a decoded capacity, then rebuilds the reply list and adapter, dropping replies shown
     * before.
     */
    public void resetPhotoCapacity(int capacity) {

        flowerPhotos.setImagesCapacity(PhotosWidget.decode(capacity));
        setupCommentList();
    }

    public void setVoteCount(int count) {
        voteCountTextView.setText(NumFormatUtils.formatCount(count));
    }

    /**
     * The selected state of the count text and the like button both follow the voted flag.
     */
    public void setVotedState(boolean voted) {
        voteCountTextView.setSelected(voted);
        likeButton.setVote(voted);
    }

    /**
     * Joins the display names of the voters with commas; the joined text is not used.
     *
     * @param votedUsers
     */
    public void buildVoterNames(List<User> votedUsers, int totalVoteCount) {
        Context context = itemView.getContext();

        String result = "";

        // For voters A, B and C the text becomes A, the comma string, B, the comma string, C; a
        // null or empty list leaves it empty.
        if (votedUsers != null && votedUsers.size() > 0) {
            result = displayName(votedUsers.get(0));
            for (int i = 1, l = votedUsers.size(); i < l; i++) {
                result = result + context.getString(R.string.comma) + displayName(votedUsers.get(i));
            }
        }
    }

    /**
     * Clears the images held by the photo widget.
     */
    public void releasePhotos() {
        flowerPhotos.clearImages();
    }


    /**
     * Only the detail page gets a listener; a tap opens the comment input when the hosting context
     * is a BottomInputActivity and does nothing otherwise.
     */
    public void bindCommentClick(final Diary diary) {
        if (pageType != PageType.DIARY_DETAIL) {
            return;
        }
        commentViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                if (context instanceof BottomInputActivity) {
                    ((BottomInputActivity) context).showCommentInput();
                }
            }
        });

    }

    /**
     * The fast-click filter runs first; on the detail page taps are ignored so the detail screen
     * does not open itself again.
     */
    public void bindItemClick(final Diary diary) {

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoDoubleClickUtils.isFastClickView(v)) {
                    return;
                }

                if (pageType == PageType.DIARY_DETAIL) return;
                DiaryDetailsActivity2.launchWithDiary(v.getContext(), diary);
            }
        });
    }

    /**
     * Logged-out users get false, so the press is not consumed and no menu opens.
     */
    public void bindLongClick(final Diary diary, final OnDataSetChangeCallback callback) {

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!UserUtils.isLogin())
                    return false;

                // Normal mode offers exactly one entry: report for another user's diary, or delete
                // for the user's own.
                if (collectionMode == false) {
                    final ArrayList<String> list = new ArrayList<>();
                    if (!UserUtils.isCurrentUser(diary.getUserId())) {
                        list.add(v.getContext().getString(R.string.report));
                    }
                    if (UserUtils.isCurrentUser(diary.getUserId())) {
                        list.add(v.getContext().getString(R.string.delete));
                    }


                    DialogUtils.createMenuListDialog(v.getContext(), list)
                            .setOnMenuItemClickListener(new MenuListDialog.OnClickMenuItemListener() {
                                @Override
                                public void onMenuItemClick(int position) {
                                    // Entries are matched by label text rather than by position,
                                    // since the list content differs per user.
                                    if (list.get(position).equals(context.getString(R.string.report))) {
                                        RemoteModule.openReport(v.getContext(), Report.TYPE_DIARY, diary.getId());
                                    } else if (list.get(position).equals(context.getString(R.string.delete))) {
                                        showDeleteDiaryDialog(diary, callback);
                                    }
                                }
                            }).show();

                } else {
                    // Collection mode always offers the hard-coded removal label, preceded by
                    // report when the diary belongs to someone else.
                    final ArrayList<String> list = new ArrayList<>();
                    if (!UserUtils.isCurrentUser(diary.getUserId())) {
                        list.add(v.getContext().getString(R.string.report));
                    }
                    list.add("删除收藏");

                    DialogUtils.createMenuListDialog(v.getContext(), list)
                            .setOnMenuItemClickListener(new MenuListDialog.OnClickMenuItemListener() {
                                @Override
                                public void onMenuItemClick(int position) {
                                    if (list.get(position).equals(context.getString(R.string.report))) {
                                        RemoteModule.openReport(v.getContext(), Report.TYPE_DIARY, diary.getId());
                                    } else if (list.get(position).equals("删除收藏")) {

                                        showCancelCollectionDialog(new DeleteCollectionListner() {
                                            @Override
                                            public void onDeleteResult(boolean result) {
                                                // Only a true result from the confirmation dialog
                                                // sends the removal request, and the followed flag
                                                // and event change only after the server reports
                                                // success.
                                                if (result)
                                                    RemoteModule.deleteCollectionByType(context, Collection.TYPE_DIARY, diary.getId(), new RemoteModule.OnRequestResultListener() {
                                                        @Override
                                                        public void onResult(boolean success) {
                                                            if (success) {

                                                                // Marks the long-pressed diary as no longer
                                                                // followed before posting it, so subscribers receive
                                                                // the updated flag.
                                                                diary.getVote().setFollowed(false);
                                                                EventBus.getDefault().post(new MyColletionDiaryBean(diary));

                                                            }
                                                        }
                                                    });
                                            }
                                        });
                                    }
                                }
                            }).show();
                }


                // Returning true consumes the long press for logged-in users in both modes.
                return true;
            }
        });
    }


    /**
     * Each child of the container is cast to ImageView, so the widget's container must hold only
     * image views.
     */
    public void bindPhotoClick(final Diary diary) {
        flowerPhotos.setPhotoClickListener(new PhotosWidget.OnPhotoClickListener() {

            @Override
            public void onPhotoClick(ViewGroup container, View photo, int position) {

                // Collects the on-screen geometry of every photo so the viewer can animate from
                // the tapped thumbnail; PictureBeanUtil pairs it with the diary's picture infos in
                // order.
                List<ImageViewInfo> mImgList = new ArrayList<>();
                for (int i = 0; i < container.getChildCount(); i++) {
                    ImageView imageView = (ImageView) container.getChildAt(i);
                    ImageViewInfo info = PhotoUtil.fromImageView(imageView);
                    mImgList.add(info);
                }

                ArrayList<PictureBean> pictures = PictureBeanUtil.createWithInfoList(diary.getPictureInfos(), mImgList);
                // position is the index of the tapped photo within the container, and the diary id
                // goes with the picture set.
                ShowPhotosAnimActivity.launchWithTarget(container.getContext(), pictures, position, 3, diary.getId());
            }

        });
    }

    /**
     * Checks run in order, login and then already voted, each stopping with a dialog or a toast
     * before any request is sent.
     */
    public void bindVoteClick(final Diary diary) {
        votePointerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserUtils.isLogin()) {
                    DialogUtils.showLoginRequiredDialog(context);
                    return;
                }
                if (diary.getVote().isVoted()) {
                    Toast.makeText(contentTextView.getContext(), R.string.already_voted, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The animation starts before the request, so it plays even when the request then
                // fails.
                likeButton.startLikeAnimation();
                Services.diariesService.publishVoteToDiary(diary.getId()).enqueue(new ListenerCallback<Response<String>>() {
                    @Override
                    public void onResponse(Response<String> response) {
                        // Success changes the diary object locally: with 4 points and voters [A,
                        // B] it ends with 5 points and voters [current user, A, B].
                        diary.getVote().setVoted(true);
                        diary.getVote().setTotalPoints(diary.getVote().getTotalPoints() + 1);
                        User user = new User();
                        user.setId(AccountCenter.getInstance().getUserId());
                        user.setNickname(UserUtils.getCurrentNickname());
                        // The avatar falls back to an empty string when no current user object is
                        // available.
                        user.setAvatar(UserUtils.getCurrentUserAsUser() == null ? "" : UserUtils.getCurrentUserAsUser().getAvatar());
                        // A null voter list is replaced by a new empty list so the prepend below
                        // has a list to add to.
                        if (diary.getVoteUsers() == null) {
                            ArrayList<User> voteUsers = new ArrayList<>();
                            diary.setVoteUsers(voteUsers);
                        }
                        diary.getVoteUsers().add(0, user);
                        // only update the views when this holder still shows the voted diary
                        if ((long) itemView.getTag() == diary.getId()) {
                            buildVoterNames(diary.getVoteUsers(), diary.getVote().getTotalPoints());
                            setVotedState(true);
                            setVoteCount(diary.getVote().getTotalPoints());
                            refreshVoteInfo(diary);
                        }
                        // Only the detail page posts the updated diary and its id, so subscribers
                        // elsewhere can refresh their copy.
                        if (pageType == PageType.DIARY_DETAIL) {
                            DiaryItemUpdateEvent event = new DiaryItemUpdateEvent(diary);
                            EventBus.getDefault().post(event);
                            DiaryChangeEvent changeEvent = new DiaryChangeEvent(diary.getId());
                            EventBus.getDefault().post(changeEvent);
                        }
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        // On failure the diary is left unchanged and no views are updated.
                        NetWorkErrorUtils.showError(error);
                    }
                });
            }
        });
    }

    /**
     * Exposes the nested reply list, and below it the reply container, for callers that need them
     * directly.
     */
    public RecyclerView getCommentList() {
        return this.commentList;
    }


    public LinearLayout getReplyLayout() {
        return llDiaryRecommendReply;
    }

    /**
     * Updates the comment counter and rebinds the reply list from the diary's comments.
     */
    public void refreshComments(Diary diary) {
        setCommentCount(diary.getVote().getTotalCommentsNum());
        bindComments(diary.getComments());
    }

    public boolean getCollectionMode() {
        return collectionMode;
    }


    public void setCommentCount(int count) {
        commentCountTextView.setText(NumFormatUtils.formatCount(count));
    }


    /**
     * A single no-argument success callback.
     */
    public interface OnVotedSuccess {
        void onSuccess();
    }

    /**
     * bindLongClick reads the flag when the press happens, so it only has to be set before the
     * user long-presses.
     */
    public void setCollectionMode(boolean isCollect) {
        collectionMode = isCollect;
    }

    /**
     * Also replaces this.diary, so later reply deletions act on this diary; the voted state and
     * voter names are not touched here.
     */
    public void refreshVoteInfo(Diary diary) {
        this.diary = diary;
        int totalPoints = diary.getVote().getTotalPoints();

        int totalCommentsNum = diary.getVote().getTotalCommentsNum();
        setVoteCount(totalPoints);
        setCommentCount(totalCommentsNum);
        bindVoteUsers(diary);


    }

    /**
     * Unlike the other constructor it leaves screenHeight and the photo capacity untouched, so
     * bindDiaryWithPhotos or resetPhotoCapacity has to size the photo widget.
     */
    public DiaryViewHolder(View view) {
        super(view);
        context = view.getContext();
        ButterKnife.bind(this, view);
        setupCommentList();
    }
}
