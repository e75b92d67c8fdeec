/*
 * Hosts DiaryTopicPosterFragment for one diary topic, under a title bar that fades in as the list
 * scrolls. A floating publish button shrinks while the list flings and grows back when it stops.
 * Callers start it through startWithTopic or startWithParams, and both put the topic as the
 * "diaryTopic" extra. onCreate binds the views, then init reads that topic, computes the maximum
 * scroll height and adds the fragment. The scroll listener is attached in onResume, and
 * computeScrollOffset turns the first visible item and the cached item heights into a pixel offset
 * that drives the title alpha and the status bar color.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary.topic;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.publish.PublishActivityV2;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;
import cn.com.dorrenex.floweridentification.utils.SystemBarUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;

import com.fenmenix.umsocialize.SaveShareUtil;
import com.fenmenix.umsocialize.ShareInfo;

import java.util.HashMap;
import java.util.Map;

import zenvavik.bean.DiaryTopic;

public class DiaryTopicPosterTwoActivity extends AppCompatActivity {
    @BindView(R.id.activity_diary_topic_poster_two_share_image)
    ImageView activityDiaryTopicPosterTwoShareImage;
    @BindView(R.id.activity_diary_topic_poster_two_back_image)
    ImageView activityDiaryTopicPosterTwoBackImage;
    @BindView(R.id.activity_diary_topic_poster_two_title_ly)
    LinearLayout activityDiaryTopicPosterTwoTitleLy;
    @BindView(R.id.activity_diary_topic_poster_two_back_image_two)
    ImageView activityDiaryTopicPosterTwoBackImageTwo;
    @BindView(R.id.activity_diary_topic_poster_two_share_image_two)
    ImageView activityDiaryTopicPosterTwoShareImageTwo;
    /**
     * Cleared once the scroll listener is added, so repeated onResume calls attach only one
     * listener.
     */
    private boolean needScrollListener = true;
    private ImageView topicImage;
    /**
     * Holds -1 until init copies the topic id; the publish and share actions use it.
     */
    private long topicId = -1L;
    private String topicTitle;
    private ImageView publishButton;
    private DiaryTopicPosterFragment posterFragment;
    private int pendingOffset = 0;
    /**
     * Scratch sum used only inside computeScrollOffset, and reset to 0 before that method returns.
     */
    private int scrolledOffset = 0;
    private int viewHeight, viewWidth;
    private DiaryTopic diaryTopic;
    /**
     * Height of each adapter position from the first time it was seen as the first visible item;
     * later heights for the same position are not stored.
     */
    private Map<Integer, Integer> itemHeights = new HashMap<>();
    /**
     * Screen height minus the action bar, topic header and status bar heights, set in init.
     */
    private int maxScrollHeight;
    /**
     * Last target scale passed to animateScale: 1 for shown, 0 for hidden.
     */
    private float scaleFactor = 1f;
    private boolean animating = false;

    @SuppressLint("NewApi")
    private void setTitleAlpha(float alpha) {
        activityDiaryTopicPosterTwoTitleLy.setAlpha(alpha);
        // The alpha is applied before the status bar padding is fitted to the title layout.
        SystemBarUtils.fitStatusBar(this, activityDiaryTopicPosterTwoTitleLy);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 5 dp at density
        // 2.75 gives 13.75 + 0.5 = 14.25, so 14.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void animateScale(float scale) {
        // animating first records whether the requested scale equals the last one, so repeating
        // the same scale starts no animation. A new scale starts a 500 ms animation; for example,
        // IDLE after SETTLING calls animateScale(1) while scaleFactor is 0, so the button scales
        // up.
        animating = (scaleFactor == scale);
        scaleFactor = scale;
        if (!animating) {
            publishButton.animate().scaleX(scale).scaleY(scale).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    // At the end of a shrink to 0, the button is set to GONE so it takes no space
                    // and no clicks.
                    if (publishButton.getScaleX() == 0) {
                        publishButton.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // A grow that starts from scale 0 first makes the button visible again.
                    if (publishButton.getScaleX() == 0) {
                        publishButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }).start();
        }
        // Set to true whether or not an animation started; only onAnimationEnd resets it.
        animating = true;
    }

    private void bindPublishClick() {
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in get the login dialog instead of the publish screen.
                if (!UserUtils.isLogin()) {
                    DialogUtils.showLoginRequiredDialog(DiaryTopicPosterTwoActivity.this);
                } else {
                    PublishActivityV2.launchTopic(DiaryTopicPosterTwoActivity.this, topicTitle, topicId);
                }
            }
        });
    }


    /**
     * Only the id, title, type name and cover URL are set on the topic built below. init chooses
     * the header height from the text count, which is left as the new object has it.
     */
    public static void startWithParams(Context context, long topicId, String topicTitle, String topicType, String coverUrl) {
        Intent intent = ActivityUtils.createIntent(context, DiaryTopicPosterTwoActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("description", topicTitle);
        intent.putExtra("typeName", topicType);
        intent.putExtra("coverUrl", coverUrl);
        // init reads only this topic, not the separate extras.
        DiaryTopic topic = new DiaryTopic();
        topic.setId(topicId);
        topic.setTitle(topicTitle);
        topic.setTypeName(topicType);
        topic.setCoverUrl(coverUrl);
        intent.putExtra("diaryTopic", topic);
        context.startActivity(intent);
    }

    public static void startWithTopic(Context context, DiaryTopic diaryTopic) {
        Intent intent = ActivityUtils.createIntent(context, DiaryTopicPosterTwoActivity.class);
        // The whole topic is passed, including its text count.
        intent.putExtra("diaryTopic", diaryTopic);
        context.startActivity(intent);
    }

    private void init() {
        // Requires the "diaryTopic" extra as put by startWithTopic and startWithParams. It is read
        // before anything else in init.
        diaryTopic = (DiaryTopic) getIntent().getSerializableExtra("diaryTopic");
        // Topics with a text count above 1 use the taller topic_header_height2; all others use
        // topic_header_height.
        int headerHeight = diaryTopic.getTextCount() > 1? getResources().getDimensionPixelOffset(R.dimen.topic_header_height2):getResources().getDimensionPixelOffset(R.dimen.topic_header_height);
        // For example, a 1920 px screen with a 144 px action bar, a 300 px header and a 72 px
        // status bar gives 1920 - 144 - 300 - 72 = 1404.
        maxScrollHeight = ScreenUtil.getScreenRect().height() - getResources().getDimensionPixelOffset(R.dimen.action_bar_height) - headerHeight - SystemBarUtils.getStatusBarHeight(getResources(), false);
        topicId = diaryTopic.getId();
        topicTitle = diaryTopic.getTitle();
        diaryTopic.getCoverUrl();
        diaryTopic.getTypeName();
        topicImage = (ImageView) findViewById(R.id.iv_topic_two);
        publishButton = (ImageView) findViewById(R.id.fab_publish_topic_two);
        posterFragment = new DiaryTopicPosterFragment();
        Bundle args = new Bundle();
        // The same topic becomes the fragment's "diaryTopic" argument, which the fragment's
        // onCreate reads.
        args.putSerializable("diaryTopic", diaryTopic);
        posterFragment.setArguments(args);
        // commit schedules the transaction rather than running it at once, so the fragment's
        // RecyclerView may not exist until later; onResume checks it for null.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_topic_container_two, posterFragment).commit();
        bindPublishClick();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void setFullscreen(boolean lightStatusBar) {
        View decorView = getWindow().getDecorView();
        if (lightStatusBar) {
            // The light-status-bar flag needs API level 23, hence the TargetApi annotation.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public void applyStatusBarColor(int statusBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clearing the translucent flag and adding draws-system-bar-backgrounds is required
            // for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }
    }

    public int computeScrollOffset() {
        // Requires the fragment's list to be laid out with a view at the first visible position.
        int firstVisibleItemPosition = posterFragment.getLinearLayoutManager().findFirstVisibleItemPosition();
        View firstVisibleChild = posterFragment.getLinearLayoutManager().findViewByPosition(firstVisibleItemPosition);
        int itemHeight = firstVisibleChild.getHeight();
        // Both branches store the height only when the position is not yet cached, so the first
        // measured height of each position is kept.
        if (itemHeights.size() == 0) {
            itemHeights.put(firstVisibleItemPosition, itemHeight);
        } else {
            if (!itemHeights.containsKey(firstVisibleItemPosition)) {
                itemHeights.put(firstVisibleItemPosition, itemHeight);
            }
        }
        int top = firstVisibleChild.getTop();
        // Positions from 1 to first-1 that were never cached are skipped.
        for (int i = 1; i < firstVisibleItemPosition; ++i) {
            Integer cachedHeight = itemHeights.get(i);
            if (cachedHeight != null) {
                scrolledOffset += cachedHeight;
            }
        }
        // Cached heights of positions 1 to first-1 are summed, and the first visible item's top,
        // zero or negative once scrolled, is subtracted. For example, with first visible position
        // 3, cached heights of 400 and 300 for positions 1 and 2, and top -50, the offset is 700 -
        // (-50) = 750.
        int offset = scrolledOffset - top;
        viewWidth = firstVisibleChild.getWidth();
        viewHeight = firstVisibleChild.getHeight();
        // Reset so the next call sums from zero.
        scrolledOffset = 0;
        return offset;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_topic_poster_two);
        // Views must be bound before init and setTitleAlpha use them; alpha 0 starts with the
        // title hidden.
        ButterKnife.bind(this);
        init();

        setTitleAlpha(0.0F);
    }

    @Override
    protected void onResume() {
        super.onResume();

        RecyclerView rv = posterFragment.getRecyclerView();
        if (rv != null && needScrollListener) {
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // IDLE grows the button and SETTLING shrinks it; DRAGGING leaves the scale as
                    // it is.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        animateScale(1.0f);
                    } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        animateScale(0.0f);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // offset/200 is passed as the title alpha, so 100 px gives 0.5. Above 200 px
                    // the status bar is also set to white with light-status-bar flags, and nothing
                    // in this listener switches it back.
                    if(computeScrollOffset() > 200) {
                        setTitleAlpha(computeScrollOffset() / 200.0F);
                        setStatusBarColor(R.color.white);
                    } else {
                        setTitleAlpha(computeScrollOffset() / 200.0F);
                    }
                }
            });
            needScrollListener = false;
        }
    }

    @OnClick({R.id.activity_diary_topic_poster_two_share_image, R.id.activity_diary_topic_poster_two_back_image_two, R.id.activity_diary_topic_poster_two_back_image, R.id.activity_diary_topic_poster_two_share_image_two})
    public void onViewClicked(View view) {
        // Both back icons finish the activity. Both share icons set the static SaveShareUtil
        // fields before opening the share dialog for the topic.
        switch (view.getId()) {
            case R.id.activity_diary_topic_poster_two_back_image://返回
                finish();
                break;
            case R.id.activity_diary_topic_poster_two_share_image://分享
                if(diaryTopic != null) {//分享保存功能
                    SaveShareUtil.saveType = 9;
                    SaveShareUtil.saveUserId = topicId;
                    DialogUtils.share(DiaryTopicPosterTwoActivity.this, new ShareInfo(diaryTopic, LanguageUtil.getLanguageParams()));
                }
                break;
            case R.id.activity_diary_topic_poster_two_back_image_two:
                finish();
                break;
            case R.id.activity_diary_topic_poster_two_share_image_two:
                if(diaryTopic != null) {//分享保存功能
                    SaveShareUtil.saveType = 9;
                    SaveShareUtil.saveUserId = topicId;
                    DialogUtils.share(DiaryTopicPosterTwoActivity.this, new ShareInfo(diaryTopic, LanguageUtil.getLanguageParams()));
                }
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change: the first back icon's on-screen top and measured height are
        // copied onto the second back icon, so both sit at the same height.
        int location[] = new int[2];
        activityDiaryTopicPosterTwoBackImage.getLocationOnScreen(location);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = location[1];
        params.height = activityDiaryTopicPosterTwoBackImage.getMeasuredHeight();
        activityDiaryTopicPosterTwoBackImageTwo.setLayoutParams(params);

        // The second share icon gets the same top and height, aligned to the parent's right edge
        // with a 5 dp margin.
        RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramss.topMargin = location[1];
        paramss.rightMargin = dpToPx(this, 5f);
        paramss.height = activityDiaryTopicPosterTwoBackImage.getMeasuredHeight();
        paramss.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);//设置居右
        activityDiaryTopicPosterTwoShareImageTwo.setLayoutParams(paramss);
    }

    protected void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // color is a resource id resolved here; the light-status-bar fullscreen flags are
            // applied along with it.
            applyStatusBarColor(getResources().getColor(color));
            setFullscreen(true);
        }
    }
}
