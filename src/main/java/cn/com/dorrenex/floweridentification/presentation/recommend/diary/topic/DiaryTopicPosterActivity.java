/*
 * Shows one topic's poster page: a cover image at the top and a DiaryTopicPosterFragment with the
 * topic's diaries below it. The menu action shares the topic, and a floating button opens the
 * publisher. Both start methods put a DiaryTopic into the intent under "diaryTopic", which init
 * reads and depends on. In onResume a scroll listener is attached once to the fragment's list. It
 * shifts the cover up by half the scroll offset, shrinks the publish button away when the list
 * scrolls up, and grows it back when it scrolls down.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary.topic;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;
import cn.com.dorrenex.floweridentification.presentation.publish.PublishActivityV2;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;
import cn.com.dorrenex.floweridentification.utils.SystemBarUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;

import com.fenmenix.umsocialize.ShareInfo;

import zenvavik.bean.DiaryTopic;

public class DiaryTopicPosterActivity extends TitledActivity {
    /**
     * True until the scroll listener has been attached, so repeated onResume calls add it only
     * once.
     */
    private boolean firstScroll = true;
    private long topicId = -1;
    private String topicTitle;
    /**
     * Largest absolute scroll offset at which the cover still moves; set in init.
     */
    private int maxScrollHeight = 0;
    /**
     * Running sum of every dy the list reports.
     */
    private int scrollOffset;
    private DiaryTopic diaryTopic;
    private ImageView topicImage;
    private ImageView publishButton;
    private DiaryTopicPosterFragment posterFragment;
    /**
     * Target scale last passed to animatePublishButton; the scroll listener passes only 0 or 1.
     */
    private float scale = 1f;
    private boolean scaling = false;

    private void animatePublishButton(float scale) {
        // An animation starts only when the requested scale differs from the previous one, so
        // repeated onScrolled calls in one direction do not restart it; for example, the sequence
        // 0, 0, 1 starts two animations.
        scaling = (this.scale == scale);
        this.scale = scale;
        if (!scaling) {
            publishButton.animate()
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // When growing from 0 the button is made visible at the start, and
                            // after shrinking to 0 it is set GONE so it takes no space or touches.
                            if (publishButton.getScaleX() == 0) {
                                publishButton.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            scaling = false;
                            if (publishButton.getScaleX() == 0) {
                                publishButton.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .start();
        }
        scaling = true;
    }

    private void setupPublishClick() {
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs a login. Otherwise only the login dialog is shown.
                if (!UserUtils.isLogin()) {
                    DialogUtils.showLoginRequiredDialog(DiaryTopicPosterActivity.this);
                    return;
                }
                PublishActivityV2.launchTopic(DiaryTopicPosterActivity.this, topicTitle, topicId);
            }
        });
    }

    public static void startWithParams(Context context, long topicId, String description, String topicType, String imageUrl) {
        Intent intent = ActivityUtils.createIntent(context, DiaryTopicPosterActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("description", description);
        intent.putExtra("typeName", topicType);
        intent.putExtra("coverUrl", imageUrl);
        // init reads only this topic, not the separate extras.
        DiaryTopic topic = new DiaryTopic();
        topic.setId(topicId);
        topic.setTitle(description);
        topic.setTypeName(topicType);
        topic.setCoverUrl(imageUrl);
        intent.putExtra("diaryTopic", topic);
        context.startActivity(intent);
    }

    public static void startWithTopic(Context context, DiaryTopic topic) {
        Intent intent = ActivityUtils.createIntent(context, DiaryTopicPosterActivity.class);
        intent.putExtra("diaryTopic", topic);
        context.startActivity(intent);
    }

    /**
     * The cast result is used at once, so the intent must carry a DiaryTopic; both start methods
     * provide one.
     */
    private void init() {
        diaryTopic = ((DiaryTopic) getIntent().getSerializableExtra("diaryTopic"));
        int headerHeight;
        // A textCount above 1 picks the taller header dimension.
        if (diaryTopic.getTextCount() > 1) {
            headerHeight = getResources().getDimensionPixelOffset(R.dimen.topic_header_height2);
        } else {
            headerHeight = getResources().getDimensionPixelOffset(R.dimen.topic_header_height);
        }

        // Screen height less the action bar, header and status bar; for example, 1920 - 144 - 300
        // - 72 gives 1404.
        maxScrollHeight = ScreenUtil.getScreenRect().height()
                - getResources().getDimensionPixelOffset(R.dimen.action_bar_height)
                - headerHeight
                - SystemBarUtils.getStatusBarHeight(getResources(), false);
        topicId = diaryTopic.getId();
        topicTitle = diaryTopic.getTitle();
        getMenuView().setImageResource(R.drawable.icon_publish_topic);
        String coverUrl = diaryTopic.getCoverUrl();
        String typeName = diaryTopic.getTypeName();

        topicImage = findViewById(R.id.iv_topic);
        publishButton = findViewById(R.id.fab_publish_topic);

        // The cover first comes from the intent's topic; setTopic can later replace it.
        loadCover(coverUrl);
        posterFragment = new DiaryTopicPosterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("diaryTopic", diaryTopic);
        posterFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_topic_container, posterFragment)
                .commit();

        setupPublishClick();
    }

    @Override
    public void onMenuClick() {
        // Sharing is skipped while no topic is set.
        if (diaryTopic != null) {
            DialogUtils.share(this, new ShareInfo(diaryTopic, LanguageUtil.getLanguageParams()));
        }
    }

    /**
     * Replaces the topic used for sharing and reloads its cover; topic must not be null.
     */
    public void setTopic(DiaryTopic topic) {
        diaryTopic = topic;
        loadCover(topic.getCoverUrl());
    }

    public void loadCover(String coverUrl) {
        // A null or empty URL leaves the current image in place.
        if (!TextUtils.isEmpty(coverUrl))
            NbzGlide.withFragmentActivity(this)
                    .load(coverUrl)
                    .into(topicImage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_topic_poster);
        showMenu();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment's list may not exist yet on an early onResume; then nothing is attached and
        // firstScroll stays true, so a later onResume tries again.
        RecyclerView recyclerView = posterFragment.getRecyclerView();
        if (recyclerView != null && firstScroll) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    scrollOffset += dy;
                    if (Math.abs(scrollOffset) <= maxScrollHeight) {
                        // The cover moves up by half the offset with integer division: an offset
                        // of 101 gives a translation of -50 px. Past maxScrollHeight the cover
                        // keeps its last position.
                        topicImage.setTranslationY(-scrollOffset / 2);
                    }
                    //dy>0 up; dy<0 down
                    animatePublishButton(dy > 0 ? 0 : 1);

                }

            });
            firstScroll = false;
        }
    }
}
