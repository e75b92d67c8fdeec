package cn.com.dorrenex.floweridentification.presentation.videolist;

import android.content.Context;
import android.os.Bundle;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;

/**
 * Full video lists (recommended and followed), the "more" of the diary feed's video strip. The
 * lists live in VideoListFragment.
 */
public class VideoListActivity extends TitledActivityV2 {

    public static void launch(Context context) {
        context.startActivity(ActivityUtils.createIntent(context, VideoListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            addFragment(VideoListFragment.newInstance());
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.video_list_title;
    }
}
