/*
 * Opens a diary list filtered to one topic. start packs the topic id and description into the
 * intent. onCreate inflates the layout, shows the menu icon and then places a
 * RecommendDiaryFragment in topic-list mode for that id. The menu button opens the publisher for
 * the same topic.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;
import cn.com.dorrenex.floweridentification.presentation.publish.PublishActivityV2;
import cn.com.dorrenex.floweridentification.presentation.recommend.PageType;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.RecommendDiaryFragment;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;

public class DiaryTopicListActivity extends TitledActivity {
    /**
     * Stays -1 when the intent carries no topicId extra.
     */
    private long topicId = -1;
    private String description;
    private RecommendDiaryFragment diaryFragment;

    public static void start(Context context, long topicId, String description) {
        Intent intent = ActivityUtils.createIntent(context, DiaryTopicListActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("description", description);
        context.startActivity(intent);
    }

    private void init() {
        getMenuView().setImageResource(R.drawable.icon_publish_topic);
        diaryFragment = new RecommendDiaryFragment();
        diaryFragment.setPageType(PageType.DIARY_TOPIC_LIST);
        topicId = getIntent().getLongExtra("topicId", -1);
        // The publisher receives the description with a leading "#"; for example, "Roses" becomes
        // "#Roses".
        description = "#" + getIntent().getStringExtra("description");
        diaryFragment.setTopicId(topicId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_topic_container, diaryFragment)
                .commit();
    }

    @Override
    public void onMenuClick() {
        PublishActivityV2.launchTopic(this, description, topicId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_topic_poster);
        showMenu();
        // init fills the container from the layout and sets the menu icon, so it runs after
        // setContentView and showMenu.
        init();
    }

}
