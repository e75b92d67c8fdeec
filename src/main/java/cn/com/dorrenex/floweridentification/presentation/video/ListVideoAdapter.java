/*
 * Fills each video item from a MineVideoBottomBean: title, description, formatted view count, a
 * tappable author name, avatar, like/comment/share counts, and the click handlers. Comment,
 * input-bar, emoji, play and cover taps are not handled here; they are posted on the default
 * EventBus as events carrying the bean, for subscribers elsewhere to act on. The adapter itself
 * sends the follow, like and collect/uncollect requests, and posts their events only after they
 * succeed. It also builds and shows the share bottom menu. Each bind sets text, images and
 * listeners afresh on the recycled holder.
 */
package cn.com.dorrenex.floweridentification.presentation.video;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.AttentionVideoUserEvent;
import cn.com.dorrenex.floweridentification.events.LoveVideoEvent;
import cn.com.dorrenex.floweridentification.events.SocialContactBean;
import cn.com.dorrenex.floweridentification.events.VideoCollectionEvent;
import cn.com.dorrenex.floweridentification.events.VideoCommentEmojiClickEvent;
import cn.com.dorrenex.floweridentification.events.VideoCommentEvent;
import cn.com.dorrenex.floweridentification.events.VideoCommentPanelClickEvent;
import cn.com.dorrenex.floweridentification.events.VideoRequestPauseResumeEvent;
import cn.com.dorrenex.floweridentification.events.VideoRequestResumeEvent;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.homepage.HomePageActivity1;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.NumFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UserAttetionUtil;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.utils.update.AppManager;
import cn.com.dorrenex.floweridentification.widget.LikeBottomCircleView;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;
import cn.com.dorrenex.floweridentification.widget.VideoLoadingView;
import cn.com.dorrenex.floweridentification.widget.dialog.BottomMenu;
import cn.com.dorrenex.floweridentification.widget.spannable.LinkTouchMovementMethod;
import cn.com.dorrenex.floweridentification.widget.spannable.TouchableSpan;

import com.fenmenix.umsocialize.SaveShareUtil;
import com.fenmenix.umsocialize.ShareInfo;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.MineVideoBottomBean;
import zenvavik.bean.post.Report;
import zenvavik.service.Services;

import reactnative.util.DownloadUtils;

public class ListVideoAdapter extends RecyclerView.Adapter<ListVideoAdapter.VideoViewHolder> {

    /**
     * Kept as passed in, not copied: getItemCount and onBindViewHolder read this same list, so its
     * owner has to notify the adapter after changing it.
     */
    private final List<MineVideoBottomBean> videos;

    public ListVideoAdapter(List<MineVideoBottomBean> videos) {
        this.videos = videos;
    }

    /**
     * Asks UserAttetionUtil to follow the user. Only on success does it post
     * SocialContactBean(userId, true), show a short toast and then post AttentionVideoUserEvent,
     * in that order. On failure nothing is posted or shown.
     */
    private void followUser(final long userId) {
        UserAttetionUtil.addAttention(userId, new UserAttetionUtil.OnAttentionListner() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new SocialContactBean(userId, true));
                Toast.makeText(MainApplication.getInstance(), "关注成功", Toast.LENGTH_SHORT).show();
                AttentionVideoUserEvent event = new AttentionVideoUserEvent(userId);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure() {

            }
        });


    }

    public void onPageChanged(int pos) {

    }

    /**
     * Builds the {@link BottomMenu} items for the given video.
     */
    private List<BottomMenu.BOTTOM_MENU_ITEM> buildMenuItems(MineVideoBottomBean bean) {
        // A null bean gives a null list rather than an empty one, and that null goes straight to
        // DialogUtils.createBottomMenu.
        if (bean == null) {
            return null;
        }
        List<BottomMenu.BOTTOM_MENU_ITEM> items = new ArrayList<>();
        // The collection entry follows isFollowed: followed gives CANCEL_COLLECTION, otherwise
        // COLLECTION, and with no vote info neither appears. Example: another user's video whose
        // vote info is not followed gives [COLLECTION, REPORT]. The viewer's own video with
        // followed vote info gives [CANCEL_COLLECTION].
        if (bean.getVoteInfo() != null) {
            if (bean.getVoteInfo().isFollowed()) {
                items.add(BottomMenu.BOTTOM_MENU_ITEM.CANCEL_COLLECTION);
            } else {
                items.add(BottomMenu.BOTTOM_MENU_ITEM.COLLECTION);
            }
        }
        // Reporting is offered only for videos whose owner is not the current user.
        if (!UserUtils.isCurrentUser(bean.getUserId())) {
            items.add(BottomMenu.BOTTOM_MENU_ITEM.REPORT);
        }
        return items;
    }

    private void downloadVideo(MineVideoBottomBean bean) {
        // Downloads go to a video-cache folder in the app's external cache directory. If the
        // folder is missing and mkdirs fails, the method returns without downloading.
        File vidoeCacheFile = new File(MainApplication.getInstance().getExternalCacheDir(), "video-cache/");

        if (!vidoeCacheFile.exists()) {
            if (!vidoeCacheFile.mkdirs()) {
                return;
            }
        }
        // The local file name is the last segment of the URL path. Uri.getPath leaves out the
        // query, so a path /v/abc.mp4 with any query gives abc.mp4. URLs ending in the same
        // segment map to the same file.
        String videoName = Uri.parse(bean.getUrl()).getPath();
        videoName = videoName.substring(videoName.lastIndexOf("/") + 1);
        File videoDownFile = new File(vidoeCacheFile, videoName);
        Log.i("video", "mineVideoBottomBean.getUrl() = " + bean.getUrl());
        Log.i("video", "videoDownFile = " + videoDownFile);
        // An existing file with that name counts as already downloaded, and the request is
        // skipped.
        if (!videoDownFile.exists()) {
            DownloadUtils.download(bean.getUrl(), videoDownFile.getPath(), new DownloadUtils.OnDownloadListener() {

                @Override
                public void onSuccess(String path) {
                }

                @Override
                public void onFailure(String exception) {

                }
            });

        }
    }

    /**
     * create share menu
     */
    private void showShareMenu(final MineVideoBottomBean bean) {
        // The menu is shown on whichever activity AppManager reports as topmost. The same activity
        // is reused inside the item callbacks for the login dialog, the report screen and the
        // collection requests.
        final Activity activity = AppManager.getInstance().getTopActivity();
        // These static SaveShareUtil fields are set before the menu exists, so a share started
        // from it reads this video's id. Each call overwrites the values left by the previous one.
        SaveShareUtil.saveType = 6;
        SaveShareUtil.saveUserId = bean.getId();
        final BottomMenu menu = DialogUtils.createBottomMenu(activity, buildMenuItems(bean));
        ShareInfo info = new ShareInfo(bean);
        menu.setShareInfo(info);
        menu.setOnSettingItemClickListener(new BottomMenu.OnSettingItemClickListener() {
            @Override
            public void onItemClick(BottomMenu.BOTTOM_MENU_ITEM type) {
                // DELETE returns without doing anything, and buildMenuItems never adds it.
                if (type == BottomMenu.BOTTOM_MENU_ITEM.DELETE) {
                    return;
                }
                if (type == BottomMenu.BOTTOM_MENU_ITEM.REPORT) {
                    // When logged out, reporting shows the login dialog instead.
                    if (!UserUtils.isLogin()) {
                        DialogUtils.showLoginRequiredDialog(activity);
                        return;
                    }
                    // Logged-in users get the report screen for this video id, with the video
                    // report type.
                    RemoteModule.openReport(activity, Report.TYPE_VIDEO, bean.getId());
                } else if (type == BottomMenu.BOTTOM_MENU_ITEM.CANCEL_COLLECTION) {
                    // The event states "not collected" only when success reports true.
                    RemoteModule.deleteCollectionByType(activity, 5, bean.getId(), new RemoteModule.OnRequestResultListener() {
                        @Override
                        public void onResult(boolean success) {
                            if (!success) {
                                return;
                            }
                            VideoCollectionEvent event = new VideoCollectionEvent(bean.getId(), false);
                            EventBus.getDefault().post(event);
                        }
                    });
                } else if (type == BottomMenu.BOTTOM_MENU_ITEM.COLLECTION) {
                    // The event states "collected" only when success reports true.
                    RemoteModule.collectWithCallback(activity, 5, bean.getId(), new RemoteModule.OnRequestResultListener() {
                        @Override
                        public void onResult(boolean success) {
                            if (!success) {
                                return;
                            }
                            VideoCollectionEvent event = new VideoCollectionEvent(bean.getId(), true);
                            EventBus.getDefault().post(event);
                        }
                    });
                }
            }
        });
        menu.show();
    }

    /**
     * Runs three chained scale stages on the like icon, each started from the previous stage's
     * onAnimationEnd. First it shrinks 1→0 in 100 ms. Then it swaps in the filled heart, shows the
     * circle view and grows 0→1.2 in 100 ms. Last it settles 1.2→1 in 10 ms and hides the circle,
     * about 210 ms in all.
     */
    private void playLikeAnimation(final VideoViewHolder holder, final MineVideoBottomBean bean) {
        AnimatorSet animatorSet1 = new AnimatorSet();
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(holder.loveIcon, "scaleX", 1f, 0f);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(holder.loveIcon, "scaleY", 1f, 0f);
        animatorSet1.setDuration(100);
        animatorSet1.setInterpolator(new DecelerateInterpolator());
        animatorSet1.play(animScaleX).with(animScaleY);
        animatorSet1.start();
        // start() returns before the 100 ms set ends, so this listener still receives
        // onAnimationEnd even though it is added after start().
        animatorSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The image is swapped while the icon is at scale 0, so the change to the filled
                // heart is hidden inside the shrink-and-grow.
                holder.loveIcon.setImageResource(R.drawable.love);
                // The circle becomes visible here and stays so until the last stage ends.
                holder.likeCircleView.setVisibility(View.VISIBLE);
                AnimatorSet animatorSet2 = new AnimatorSet();
                ObjectAnimator animScaleX2 = ObjectAnimator.ofFloat(holder.loveIcon, "scaleX", 0f, 1.2f);
                ObjectAnimator animScaleY2 = ObjectAnimator.ofFloat(holder.loveIcon, "scaleY", 0f, 1.2f);

                ObjectAnimator animScaleXCircle = ObjectAnimator.ofFloat(holder.likeCircleView, "scaleX", 0f, 1.2f);
                ObjectAnimator animScaleYCircle = ObjectAnimator.ofFloat(holder.likeCircleView, "scaleY", 0f, 1.2f);

                animatorSet2.setDuration(100);
                animatorSet2.setInterpolator(new DecelerateInterpolator());
                animatorSet2.play(animScaleX2).with(animScaleY2);
                animatorSet2.start();
                animatorSet2.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {


                        AnimatorSet animatorSet4 = new AnimatorSet();
                        ObjectAnimator animScaleX4 = ObjectAnimator.ofFloat(holder.loveIcon, "scaleX", 1.2f, 1f);
                        ObjectAnimator animScaleY4 = ObjectAnimator.ofFloat(holder.loveIcon, "scaleY", 1.2f, 1f);
                        animatorSet4.setDuration(10);
                        animatorSet4.setInterpolator(new DecelerateInterpolator());
                        animatorSet4.play(animScaleX4).with(animScaleY4);
                        animatorSet4.start();
                        animatorSet4.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Ends with the circle hidden, the same state onBindViewHolder
                                // sets for every item.
                                holder.likeCircleView.setVisibility(View.GONE);
                                holder.loveIcon.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Disables the icon, sends the vote request and starts the animation at once, without waiting
     * for the reply.
     */
    private void likeVideo(final VideoViewHolder holder, final MineVideoBottomBean bean) {
        // The icon stays unclickable until an error or the next bind sets it clickable again.
        holder.loveIcon.setClickable(false);
        // The call is asynchronous. onResponse posts LoveVideoEvent with the video id without
        // reading the response body. onErrorResponse shows the error and re-enables the icon so
        // the like can be tried again.
        Services.diariesService.publishVoteToVideo(bean.getId()).enqueue(new ListenerCallback<Response<String>>() {
            @Override
            public void onResponse(Response<String> response) {
                //发送播放视频为喜欢事件
                LoveVideoEvent event = new LoveVideoEvent(bean.getId());
                EventBus.getDefault().post(event);

            }

            @Override
            public void onErrorResponse(InvocationError error) {
                NetWorkErrorUtils.showError(error);
                holder.loveIcon.setClickable(true);
            }
        });
        playLikeAnimation(holder, bean);

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder holder, final int position) {
        // The listeners below capture this bean and holder. They are set again on every bind, so a
        // recycled view does not act on the item it showed before.
        final MineVideoBottomBean bean = videos.get(position);
        MineVideoBottomBean.UserBean user = bean.getUser();
        final MineVideoBottomBean.VoteInfoBean voteInfo = bean.getVoteInfo();
        // Hidden on each bind, matching the state the like animation ends in, so a recycled view
        // starts without the circle.
        holder.likeCircleView.setVisibility(View.GONE);
        //设置视频描述
        if (!TextUtils.isEmpty(bean.getTitle())) {
            holder.videoTitle.setText(bean.getTitle());
        } else {
            // Setting an empty string, rather than skipping the call, clears text left from the
            // item the recycled view showed before.
            holder.videoTitle.setText("");
        }
        if (!TextUtils.isEmpty(bean.getDescription())) {
            holder.videoDesc.setText(bean.getDescription());
        } else {
            holder.videoDesc.setText("");
        }
        //浏览量
        String viewCount = NumFormatUtils.formatCount(bean.getViewCount());
        // NumFormatUtils shortens the count, and String.format places it into the
        // video_view_count_temp template.
        String viewCountContent = String.format(holder.author.getResources().getString(R.string.video_view_count_temp), viewCount);
        holder.viewerCount.setText(viewCountContent);

        if (user != null) {
            if (!TextUtils.isEmpty(user.getNickname())) {
                // The nickname is formatted into the video_author_temp template and then wrapped
                // in a clickable span.
                String author = String.format(holder.author.getResources().getString(R.string.video_author_temp), user.getNickname());
                SpannableString spannableString = new SpannableString(author);
                TouchableSpan touchableSpanBackground = new TouchableSpan(holder.itemView.getContext().getResources().getColor(R.color.white),
                        holder.itemView.getContext().getResources().getColor(R.color.white), holder.itemView.getContext().getResources().getColor(R.color.link_text_press_background)) {
                    @Override
                    public void onClick(View widget) {
                        Context context = widget.getContext();
                        // Opens the home page for user.getId(), while the avatar click below uses
                        // bean.getUserId().
                        HomePageActivity1.start(context, user.getId());
                    }
                };
                // The span runs from index 1 to nickname length + 1, so it covers the nickname
                // only if the template puts exactly one character before it. For a 4-character
                // nickname it covers [1, 5).
                spannableString.setSpan(touchableSpanBackground, 1, user.getNickname().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.author.setText(spannableString);
                // The movement method routes touches on the text to the span's onClick.
                holder.author.setMovementMethod(new LinkTouchMovementMethod());
            } else {
                holder.author.setText("");
            }

            if (!TextUtils.isEmpty(user.getAvatar())) {
                // A non-empty avatar URL is loaded through NbzGlide. Otherwise the default avatar
                // drawable replaces any image left from a previous item.
                NbzGlide.withContext(holder.avatar.getContext()).load(user.getAvatar()).into(holder.avatar);

            } else {
                holder.avatar.setImageResource(R.drawable.avatar);
            }
        } else {

            // With no user object, author and avatar are reset the same way as in the empty cases
            // above.
            holder.author.setText("");
            holder.avatar.setImageResource(R.drawable.avatar);

        }

        //视频投票
        if (voteInfo != null) {
            // The heart reflects isVoted, and the counts come from totalPoints and
            // totalCommentsNum. Without vote info both counts read 0.
            if (voteInfo.isVoted()) {
                holder.loveIcon.setImageResource(R.drawable.love);
            } else {
                holder.loveIcon.setImageResource(R.drawable.unlove);
            }
            holder.loveCount.setText(String.valueOf(voteInfo.getTotalPoints()));
            //视频评论的数量
            holder.commentCount.setText(String.valueOf(voteInfo.getTotalCommentsNum()));
        } else {
            //没有点赞为空心
            holder.loveIcon.setImageResource(R.drawable.unlove);
            holder.loveCount.setText(String.valueOf(0));
            holder.commentCount.setText(String.valueOf(0));
        }
        //视频评论
        holder.commentIcon.setImageResource(R.drawable.comment_icon);
        //视频分享
        holder.shareIcon.setImageResource(R.drawable.share);
        //视频分享次数
        holder.shareCount.setText(String.valueOf(bean.getShareCount()));
        // The avatar opens the home page for bean.getUserId().
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HomePageActivity1.start(holder.itemView.getContext(), bean.getUserId());
            }
        });
        // Follows the video's owner. The request, toast and events are handled in followUser.
        holder.avatarAdd.setOnClickListener(v -> followUser(bean.getUserId()));
        // setOnClickListener also makes the view clickable, so each bind undoes the
        // setClickable(false) done by likeVideo.
        holder.loveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // voteInfo is the object captured at bind. This click does not mark it voted, but
                // likeVideo makes the icon unclickable until the next bind. With no vote info the
                // like is always sent.
                if (voteInfo != null) {
                    if (!voteInfo.isVoted()) {
                        likeVideo(holder, bean);
                    } else {
                        ToastUtils.showShortToastById(R.string.already_voted);
                    }
                    return;
                }
                likeVideo(holder, bean);
            }
        });
        //对评论添加监听
        holder.commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commenting is handed off as a VideoCommentEvent carrying the whole bean.
                VideoCommentEvent event = new VideoCommentEvent(bean);
                EventBus.getDefault().post(event);
            }
        });
        //对分享添加监听
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenu(bean);

            }
        });

        // Each bind hides the play icon. A tap on it posts VideoRequestResumeEvent, while a tap on
        // the cover area posts VideoRequestPauseResumeEvent instead.
        holder.playIcon.setVisibility(View.GONE);
        holder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoRequestResumeEvent event = new VideoRequestResumeEvent(bean);
                EventBus.getDefault().post(event);
            }
        });
        holder.coverContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoRequestPauseResumeEvent event = new VideoRequestPauseResumeEvent(bean);
                EventBus.getDefault().post(event);
            }
        });
        //点击评论输入栏
        holder.inputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input bar and the emoji button each post their own event with the bean
                // rather than opening input here.
                VideoCommentPanelClickEvent event = new VideoCommentPanelClickEvent(bean);
                EventBus.getDefault().post(event);
            }
        });

        //emoji
        holder.videoInputEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VideoCommentEmojiClickEvent event = new VideoCommentEmojiClickEvent(bean);
                EventBus.getDefault().post(event);
            }
        });

    }


    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent so it gets layout params, but not attached; RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_play_item, parent, false);
        VideoViewHolder holder = new VideoViewHolder(itemView);
        return holder;
    }

    /**
     * Looks up each child view of video_play_item once, at creation, so binds only set values on
     * the stored references.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout layoutContainer;
        public FrameLayout coverContainer;
        public FrameLayout infoContainer;
        public ImageView videoCover;
        public TextView videoTitle;
        public TextView videoDesc;
        public TextView author;
        public TextView viewerCount;
        public RoundRectImageView avatar;
        public RoundRectImageView avatarAdd;
        public RoundRectImageView loveIcon;
        public TextView loveCount;
        public RoundRectImageView commentIcon;
        public TextView commentCount;
        public RoundRectImageView shareIcon;
        public TextView shareCount;
        public ImageView playIcon;
        public VideoLoadingView videoLoadingView;
        public LinearLayout inputView;
        public ImageView videoInputEmoji;
        public LikeBottomCircleView likeCircleView;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutContainer = itemView.findViewById(R.id.layoutContainer);
            coverContainer = itemView.findViewById(R.id.cover_container);
            infoContainer = itemView.findViewById(R.id.info_container);
            videoCover = itemView.findViewById(R.id.video_cover);
            videoTitle = itemView.findViewById(R.id.video_title);
            videoDesc = itemView.findViewById(R.id.video_desc);
            author = itemView.findViewById(R.id.author);
            viewerCount = itemView.findViewById(R.id.viewer_count);
            avatar = itemView.findViewById(R.id.avatar);
            avatarAdd = itemView.findViewById(R.id.avatar_add);
            loveIcon = itemView.findViewById(R.id.love_icon);
            loveCount = itemView.findViewById(R.id.love_count);
            commentIcon = itemView.findViewById(R.id.comment_icon);
            commentCount = itemView.findViewById(R.id.comment_count);
            shareIcon = itemView.findViewById(R.id.share_icon);
            shareCount = itemView.findViewById(R.id.share_count);
            playIcon = itemView.findViewById(R.id.play_icon);
            videoLoadingView = itemView.findViewById(R.id.video_loading_view);
            inputView = itemView.findViewById(R.id.ll_input_view);
            videoInputEmoji = itemView.findViewById(R.id.video_input_emoji);
            likeCircleView = itemView.findViewById(R.id.she_xian);

        }

    }


    /**
     * Per-item playback and action callbacks; each method receives the bean that the action
     * concerns.
     */
    public interface VideoPlayEventListener {
        void onVideoPlay(MineVideoBottomBean bean);

        void onVideoPause(MineVideoBottomBean bean);

        void onVideoComment(MineVideoBottomBean bean);

        void onVideoLike(MineVideoBottomBean bean);

        void onVideoShare(MineVideoBottomBean bean);
    }
}
