/*
 * Shows a vertically paged list of short videos and plays the current page in one shared player,
 * which is moved into whichever row becomes current. onCreate reads the list and start index from
 * the extras that start writes, then builds the title inset, the list, the player, the comment
 * input and the gesture detector, and registers with EventBus last. Paging reaches startPlayback,
 * which plays the row's URL and also fetches fresh detail; that reply may restart playback,
 * replaces the list entry and posts a VideoPlayEvent. EventBus handlers edit counts and flags in
 * the shared videos list and refresh the adapter, and a leftward fling opens the current author's
 * home page.
 */
package cn.com.dorrenex.floweridentification.presentation.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.AttentionVideoUserEvent;
import cn.com.dorrenex.floweridentification.events.LoveVideoEvent;
import cn.com.dorrenex.floweridentification.events.SocialContactBean;
import cn.com.dorrenex.floweridentification.events.VideoCollectionEvent;
import cn.com.dorrenex.floweridentification.events.VideoCommentEmojiClickEvent;
import cn.com.dorrenex.floweridentification.events.VideoCommentEvent;
import cn.com.dorrenex.floweridentification.events.VideoCommentPanelClickEvent;
import cn.com.dorrenex.floweridentification.events.VideoCommentPublishSuccessEvent;
import cn.com.dorrenex.floweridentification.events.VideoDeleteCommentEvent;
import cn.com.dorrenex.floweridentification.events.VideoPlayEvent;
import cn.com.dorrenex.floweridentification.events.VideoRequestPauseResumeEvent;
import cn.com.dorrenex.floweridentification.events.VideoRequestResumeEvent;
import cn.com.dorrenex.floweridentification.events.VideoShareSuccessEvent;
import cn.com.dorrenex.floweridentification.presentation.BaseFragmentActivity;
import cn.com.dorrenex.floweridentification.presentation.DialogInputFragment;
import cn.com.dorrenex.floweridentification.presentation.homepage.HomePageActivity1;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.SystemBarUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import com.robu.videoplayer.assist.RelationAssist;
import com.robu.videoplayer.entity.DataSource;
import com.robu.videoplayer.event.OnPlayerEventListener;
import com.robu.videoplayer.render.AspectRatio;

import common.ui.widget.StateNPSImageView;
import common.utils.LogUtil;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.List;

import zenvavik.bean.MineVideoBottomBean;
import zenvavik.bean.post.CommentContent;
import zenvavik.service.Services;

/**
 * 竖屏看视频
 */
public class VideoPlayActivity extends BaseFragmentActivity {

    /**
     * Intent extra keys written by start and read back in onCreate; the list travels as a
     * Serializable extra.
     */
    public static final String EXTRA_VIDEO_LIST = "extra_video_list";
    public static final String EXTRA_PLAY_POSITION = "extra_play_position";

    /** 状态栏补偿的默认值，单位为dp */
    private static final float STATUS_BAR_FALLBACK_DP = 25f;

    /** 手势左右滑动的滑动距离阈值 */
    private static final int DEFAULT_SWIPE_THRESHOLD = 100;
    /** 手势上下滑动的滑动距离阈值 */
    private static final int DEFAULT_SWIPE_LIMIT = 100;
    /** 默认RecyclerView的播放条目初始化值 */
    private static final int DEFAULT_POSITION = 0;

    /**
     * Filled by ButterKnife.bind in onCreate through VideoPlayActivity_ViewBinding, which assigns
     * these fields directly, so they are left package-visible rather than private.
     */
    @BindView(R.id.video_recycler_view)
    RecyclerView videoRecyclerView;
    @BindView(R.id.title_bar_container)
    LinearLayout titleBarContainer;
    @BindView(R.id.title_left_iv)
    StateNPSImageView backIcon;

    private List<String> titles;
    /** 短视频列表 */
    private List<MineVideoBottomBean> videos;
    /** RecyclerView的适配器 */
    private ListVideoAdapter adapter;
    /** RecyclerView的LayoutManager */
    private VideoLayoutManager layoutManager;
    /** 视频播放器 */
    private RelationAssist player;
    /** 手势检测器 */
    private GestureDetector gestureDetector;
    /** 视频初始化位置 */
    private int initialPosition = -1;

    /** 正在播放的短视频位置 */
    private int currentPosition = -1;
    /** 正在播放的短视频的ViewHolder */
    private ListVideoAdapter.VideoViewHolder currentHolder;

    /**
     * One dialog instance serves both plain and emoji input; showCommentInput and showEmojiInput
     * check isAdded so it is never shown twice at once.
     */
    private DialogInputFragment inputDialog;

    /** 手势检测监听器初始化 */
    private void initGestureDetector() {
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener =
                new GestureDetector.SimpleOnGestureListener() {

                    /**
                     * 手势滑动
                     *
                     * @param e1 触发onFling时的第一个MotionEvent
                     * @param e2 触发onFling时的第二个MotionEvent
                     * @param velocityX X轴的移动速度，像素/秒
                     * @param velocityY Y轴的移动速度，像素/秒
                     */
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        Log.i("video", "开始滑动");
                        // A fling counts as a left swipe when the finger travels more than 100 px
                        // leftward at any horizontal speed with at most 100 px of vertical drift.
                        // For example, e1 at x=500 and e2 at x=350 with 40 px of vertical drift
                        // gives xDistance 150, which opens the home page of the current video's
                        // user.
                        float xDistance = e1.getX() - e2.getX();
                        float xStart = e2.getX();
                        float xEnd = e1.getX();
                        float yDistance = e1.getY() - e2.getY();
                        if (xDistance > DEFAULT_SWIPE_THRESHOLD && Math.abs(velocityX) > 0
                                && Math.abs(yDistance) <= DEFAULT_SWIPE_LIMIT) {
                            HomePageActivity1.start(VideoPlayActivity.this, videos.get(currentPosition).getUserId());
                            return true;
                        }
                        // Any other fling is reported as consumed when its vertical drift is
                        // within 100 px, so dispatchTouchEvent swallows it. Flings with larger
                        // vertical movement return false and pass on to the RecyclerView for
                        // paging.
                        return Math.abs(yDistance) <= DEFAULT_SWIPE_LIMIT;
                    }
                };
        // The detector only sees the events that dispatchTouchEvent passes to it.
        gestureDetector = new GestureDetector(this, simpleOnGestureListener);
    }

    /** 初始化评论界面 */
    private void initInputDialog() {
        inputDialog = new DialogInputFragment();
        // Empty text shows a toast and leaves the dialog open. Otherwise the comment is sent for
        // the video at currentPosition, and the dialog is dismissed and its input cleared.
        inputDialog.setOnSendClickListener(new DialogInputFragment.OnSendClickListener() {
            @Override
            public void onSend(String content) {
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(VideoPlayActivity.this, getResources().getString(R.string.comment_not_empty), Toast.LENGTH_SHORT).show();
                } else {
                    publishComment(content);
                    inputDialog.dismiss();
                    inputDialog.clearInput();
                }
            }
        });
        inputDialog.setOnDismissListener(new DialogInputFragment.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * 初始化视频播放器
     */
    private void initPlayer() {
        // A single player serves the whole screen; startPlayback re-attaches it to each new row's
        // container instead of creating a player per row.
        player = new RelationAssist(this);
        player.setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT);
        // Each event first sets the current row's loading spinner from isInPlaybackState (stopped
        // while playing, running otherwise). The switch below then overrides that for specific raw
        // int event codes.
        player.setOnPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onPlayerEvent(int event, Bundle bundle) {
                if (currentHolder != null) {
                    // 处于播放状态时隐藏加载动画，否则显示加载动画
                    if (player.isInPlaybackState()) {
                        currentHolder.videoLoadingView.stop();
                    } else {
                        currentHolder.videoLoadingView.start();
                    }
                }
                switch (event) {
                    case -99018:
                        // 隐藏加载动画
                        if (currentHolder != null) {
                            currentHolder.videoLoadingView.stop();
                        }
                        break;
                    case -99016:
                        // 回到视频起始位置重新播放
                        player.replay(0);
                        break;
                    case -99010:
                        // 显示加载动画
                        if (currentHolder != null) {
                            currentHolder.videoLoadingView.start();
                        }
                        break;
                    case -99004:
                        // 隐藏加载动画
                        if (currentHolder != null) {
                            currentHolder.videoLoadingView.stop();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /** 初始化视频列表播放器 */
    private void initVideoList() {
        // The adapter is built on the same videos list object that the event handlers and
        // replaceVideo edit in place, so their changes show after notifyDataSetChanged.
        videoRecyclerView.setHasFixedSize(true);
        // 创建存放视频的线性布局管理器
        layoutManager = new VideoLayoutManager(this, OrientationHelper.VERTICAL, false);
        adapter = new ListVideoAdapter(videos);
        // 设置配置
        videoRecyclerView.setLayoutManager(layoutManager);
        videoRecyclerView.setAdapter(adapter);
        // 设置监听器
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onPageRelease() {
            }

            /**
             * 视频播放开始
             * @param position 视频位置
             * @param itemView 动态的视图
             */
            @Override
            public void onPageStart(final int position, View itemView, boolean isBottom) {
                // 当前视频不是正在播放的视频，开始播放
                if (currentPosition != position) {
                    // The layout manager hands over the page's item view; its holder is looked up
                    // so the player can be attached inside that row.
                    RecyclerView.ViewHolder viewHolder = videoRecyclerView.getChildViewHolder(itemView);
                    if (viewHolder != null && viewHolder instanceof ListVideoAdapter.VideoViewHolder) {
                        currentHolder = (ListVideoAdapter.VideoViewHolder) viewHolder;
                        startPlayback(currentHolder, videos.get(position));
                    }
                }
                // Recorded even when the holder is not a VideoViewHolder. A repeated callback for
                // the same page therefore does not restart playback.
                currentPosition = position;
            }

            @Override
            public void onPageSelected(boolean isNext, int position) {
            }
        });
        // Jumps to the start index from the intent. Because currentPosition is still -1, the first
        // onPageStart for that page starts playback.
        videoRecyclerView.scrollToPosition(initialPosition);
    }

    /** 根据系统信息为标题栏设置适当的上边距 */
    private void applyStatusBarInset() {
        // When the utility reports 0, 25 dp is converted to pixels with the display density (25 dp
        // at density 3.0 gives 75 px). The title bar's top margin then becomes that height plus 10
        // px.
        int statusBarHeight = SystemBarUtils.getStatusBarHeight(getResources(), true);
        LogUtil.debug("Video", "statusBarHeight = " + statusBarHeight);
        if (statusBarHeight == 0) {
            float compensatedVerticalPadding = STATUS_BAR_FALLBACK_DP;
            statusBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    compensatedVerticalPadding, getResources().getDisplayMetrics());
        }
        if (statusBarHeight != 0 && titleBarContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBarContainer.getLayoutParams();
            layoutParams.topMargin = statusBarHeight + 10;
        }
    }

    /** 初始化界面 */
    private void initViews() {
        // The back icon only finishes this activity; playback cleanup happens in onDestroy.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initVideoList();
    }

    /**
     * 开始播放视频，传入数据进入当前动态的视图集合
     *
     * @param context Context
     * @param videos 视频列表
     * @param playPosition 初始播放的视频位置
     */
    public static void start(Context context, List<MineVideoBottomBean> videos, int playPosition) {
        // The list is cast to Serializable to fit putExtra, so the list implementation passed in
        // must implement Serializable or this cast throws ClassCastException.
        Intent intent = ActivityUtils.createIntent(context, VideoPlayActivity.class);
        intent.putExtra(EXTRA_VIDEO_LIST, (Serializable) videos);
        intent.putExtra(EXTRA_PLAY_POSITION, playPosition);
        context.startActivity(intent);
    }

    /**
     * 重新设置短视频信息列表
     *
     * @param video 需要重新添加的视频
     */
    private void replaceVideo(MineVideoBottomBean video) {
        // The lookup uses indexOf, so whether a fetched bean finds its entry depends on
        // MineVideoBottomBean's equals. When found, the entry at that index is swapped for the new
        // object, and the adapter, which holds the same list, rebinds it.
        int index = videos.indexOf(video);
        if (index < 0 || index > videos.size() - 1) {
            return;
        }
        videos.remove(index);
        videos.add(index, video);

        adapter.notifyDataSetChanged();
    }

    /**
     * 点击评论输入框发布视频评论
     * @param comment 评论内容
     */
    private void publishComment(String comment) {
        // The id is read once and captured, so the success event names the video that was
        // commented on even if the page changes before the reply arrives.
        final long videoId = videos.get(currentPosition).getId();
        Services.diariesService.publishVideoCommentToVideo(videoId, new CommentContent(comment))
                .enqueue(new ListenerCallback<Response<Long>>() {
                    @Override
                    public void onResponse(Response<Long> response) {

                        ToastUtils.showShortToastById(R.string.publish_comment_success);
                        // 通知视频列表页刷新
                        VideoCommentPublishSuccessEvent comment = new VideoCommentPublishSuccessEvent(videoId);
                        // The event is posted through EventBus; this activity's own
                        // updateVideoCommentNum receives it and adds one to the comment count.
                        EventBus.getDefault().post(comment);
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        ToastUtils.showShortToastById(R.string.publish_comment_fail);
                    }
                });
    }

    /** 弹出视频评论对话框 */
    private void showCommentDialog(VideoCommentEvent event) {
        // The video from the event is handed to the dialog as a serializable argument under
        // EXTRA_VIDEO.
        VideoCommentDialog videoCommentDialog = new VideoCommentDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(VideoCommentDialog.EXTRA_VIDEO, event.video);
        videoCommentDialog.setArguments(bundle);
        videoCommentDialog.show(getSupportFragmentManager(), "videoCommentDialog");
    }

    /** 播放失败的弹出框 */
    private void showErrorDialog() {
        DialogUtils.showTipDialog(this, "", getString(R.string.video_play_error), Gravity.CENTER);
    }

    /** 请求视频详情信息 */
    private void loadVideoDetail(final long videoId) {
        // On a payload, if the current page still shows the requested id and that entry is not yet
        // marked OK, the entry is marked OK and playback restarts with the fetched bean. That
        // restart calls loadVideoDetail again, but the second reply finds the flag set and does
        // not restart. In both cases the bean then replaces its list entry, and the posted
        // VideoPlayEvent lets playVideo copy its view count.
        Services.diariesService.getVideoDetail(videoId).enqueue(new ListenerCallback<Response<MineVideoBottomBean>>() {
            @Override
            public void onResponse(Response<MineVideoBottomBean> response) {
                MineVideoBottomBean videoBean = response.getPayload();
                if (videoBean != null) {
                    if (videos.get(currentPosition).getId() == videoId && !videos.get(currentPosition).isVideoOK()) {
                        videos.get(currentPosition).setVideoOK(true);
                        startPlayback(currentHolder, videoBean);
                    }
                    // 替换集合中的短视频动态
                    replaceVideo(videoBean);
                    // 通知更新播放量
                    VideoPlayEvent playEvent = new VideoPlayEvent(videoId, videoBean);
                    EventBus.getDefault().post(playEvent);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                // The flag is cleared so that requestPause refetches detail instead of toggling
                // play and pause.
                videos.get(currentPosition).setVideoOK(false);
                player.stop();
                // The player listener starts the spinner on any event seen outside a playback
                // state, so the spinner is stopped 100 ms later, after events that stop may raise.
                // The Runnable reads currentHolder when it runs, not when it is posted.
                if (currentHolder != null) {
                    // 利用Handler延时关闭加载动画
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            currentHolder.videoLoadingView.stop();
                        }
                    }, 100);
                }
                showErrorDialog();
            }
        });
    }

    /**
     * 开启短视频播放
     *
     * @param videoViewHolder 短视频RecyclerView的ViewHolder
     * @param video 短视频动态
     */
    public void startPlayback(ListVideoAdapter.VideoViewHolder videoViewHolder, MineVideoBottomBean video) {
        // The detail request goes out first and replies later. Meanwhile the player is attached to
        // this row and plays the URL of the bean passed in, which is the fetched bean when called
        // from loadVideoDetail.
        loadVideoDetail(video.getId());
        // 隐藏播放控制图标
        videoViewHolder.playIcon.setVisibility(View.GONE);
        // 设置当前视频播放组件
        player.attachContainer(videoViewHolder.layoutContainer, true);
        // 创建视频播放源
        DataSource dataSource = new DataSource(video.getUrl());
        // 视频播放器设置播放源
        player.setDataSource(dataSource);
        // 开始播放视频
        player.play();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void attentionChanged(SocialContactBean attentionEvent) {
        // Sets the follow state on every video whose user id matches, so a user with several
        // videos in the list has all of them updated before one adapter refresh.
        for (int i = 0; i < videos.size(); i++) {
            MineVideoBottomBean.UserBean user = videos.get(i).getUser();
            if (user.getId() == attentionEvent.getUserId()) {
                user.setRelationFollow(attentionEvent.isFollowed());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void attentionUser(AttentionVideoUserEvent attentionVideoUserEvent) {
        // Marks every video by that user as followed. The adapter is not refreshed here, so the
        // flag shows when rows are next bound.
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getUserId() == attentionVideoUserEvent.userId) {
                videos.get(i).getUser().setRelationFollow(true);
            }
        }
    }

    /** 弹出键盘评论 */
    public void showCommentInput() {
        // The hint and emoji mode are set after show on the same instance; showEmojiInput differs
        // only in auto-opening the emoji panel.
        if (inputDialog.isAdded()) {
            return;
        }
        inputDialog.show(getSupportFragmentManager(), "");
        inputDialog.setHintText(getResources().getString(R.string.input_comment_hint));
        inputDialog.setAutoOpenEmoji(false);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void collectionChanged(VideoCollectionEvent collectionEvent) {
        // Stops at the first entry with the given id, so if the same id appears twice in the list
        // only the first entry changes.
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId() == collectionEvent.videoId) {
                videos.get(i).getVoteInfo().setFollowed(collectionEvent.collected);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void showEmojiInput() {
        if (inputDialog.isAdded()) {
            return;
        }
        inputDialog.show(getSupportFragmentManager(), "");
        inputDialog.setHintText(getResources().getString(R.string.input_comment_hint));
        inputDialog.setAutoOpenEmoji(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Every touch reaches the gesture detector first. An event it reports as consumed, such as
        // the up event of a matching fling, is not passed on to the views.
        if (gestureDetector.onTouchEvent(e)) {
            return true;
        } else {
            return super.dispatchTouchEvent(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loveVideo(LoveVideoEvent loveVideoEvent) {
        // Each event marks the video as voted and adds one point, so repeated events for the same
        // id keep adding to the total.
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId() == loveVideoEvent.videoId) {
                videos.get(i).getVoteInfo().setVoted(true);
                videos.get(i).getVoteInfo().setTotalPoints(videos.get(i).getVoteInfo().getTotalPoints() + 1);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(R.color.black);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);

        // 获取初始化数据
        videos = (List<MineVideoBottomBean>) getIntent().getSerializableExtra(EXTRA_VIDEO_LIST);
        // The extras are read before initViews because initVideoList hands videos to the adapter
        // and scrolls to initialPosition; a missing position extra falls back to the first item.
        initialPosition = getIntent().getIntExtra(EXTRA_PLAY_POSITION, DEFAULT_POSITION);

        // 界面初始化
        applyStatusBarInset();
        initViews();

        initPlayer();
        initInputDialog();

        initGestureDetector();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released after the base teardown, and unregistering is guarded so the
        // EventBus call runs only when this activity is still registered.
        player.destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 暂停播放
        player.pause();
    }

    @Override
    protected void onResume() {
        // Resumes only when the current video's playing flag is set, so a video paused through
        // requestPause stays paused. currentPosition is -1 until the first page starts, so an
        // onResume before that does nothing.
        super.onResume();
        // 恢复之前正在播放的视频
        if (currentPosition >= 0) {
            MineVideoBottomBean currentVideo = videos.get(currentPosition);
            if (currentVideo.isPlaying()) {
                player.resume();
                currentVideo.setPlaying(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onShowVideoComment(VideoCommentEvent event) {
        showCommentDialog(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void playVideo(VideoPlayEvent videoPlayEvent) {
        // Copies the view count from the event's bean into the first entry with the same id,
        // including events posted by loadVideoDetail on this screen.
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId() == videoPlayEvent.videoId) {
                videos.get(i).setViewCount(videoPlayEvent.video.getViewCount());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestPause(VideoRequestPauseResumeEvent requestPauseResumeEvent) {
        // When the current video's detail has not loaded successfully, a tap refetches the detail
        // instead of toggling playback, and a successful reply then starts playback. Otherwise,
        // state 4 resumes and any other state pauses, and the playing flag is updated to match so
        // that onResume can read it.
        if (!videos.get(currentPosition).isVideoOK()) {
            loadVideoDetail(videos.get(currentPosition).getId());
            return;
        }
        // 播放器状态 4 时恢复播放，否则暂停
        if (player.isInPlaybackState() && player.getState() == 4) {
            if (currentHolder != null) {
                currentHolder.playIcon.setVisibility(View.GONE);
            }
            player.resume();
            videos.get(currentPosition).setPlaying(true);
        } else {
            if (currentHolder != null) {
                currentHolder.playIcon.setVisibility(View.VISIBLE);
            }
            player.pause();
            videos.get(currentPosition).setPlaying(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestResume(VideoRequestResumeEvent requestResumeEvent) {
        // Resumes without checking the player state and without setting the video's playing flag.
        if (currentHolder != null) {
            currentHolder.playIcon.setVisibility(View.GONE);
        }
        player.resume();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void shareSuccess(VideoShareSuccessEvent shareSuccessEvent) {
        // Adds one share to the first entry whose id matches the event.
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId() == shareSuccessEvent.videoId) {
                videos.get(i).setShareCount(videos.get(i).getShareCount() + 1);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateVideoCommentNum(VideoCommentPublishSuccessEvent videoCommentPublishSuccessEvent) {
        // A published comment adds one to the matching video's comment total.
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId() == videoCommentPublishSuccessEvent.videoId) {
                videos.get(i).getVoteInfo().setTotalCommentsNum(videos.get(i).getVoteInfo().getTotalCommentsNum() + 1);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateVideoCommentNum(VideoDeleteCommentEvent videoDeleteCommentEvent) {
        // A deleted comment is matched to its video through the comment's target id and takes one
        // off that video's total.
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId() == videoDeleteCommentEvent.comment.getTargetId()) {
                videos.get(i).getVoteInfo().setTotalCommentsNum(videos.get(i).getVoteInfo().getTotalCommentsNum() - 1);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCommentPanelClick(VideoCommentPanelClickEvent videoCommentPanelClickEvent) {
        // Panel clicks open the plain text input, and emoji clicks below open the same dialog in
        // emoji mode.
        showCommentInput();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCommentEmojiClick(VideoCommentEmojiClickEvent videoCommentEmojiClickEvent) {
        showEmojiInput();
    }

    @Override
    public boolean isTranslucentStatusBar() {
        return true;
    }
}
