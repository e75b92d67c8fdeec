/*
 * Opens a screen of articles for one feature id passed as an intent extra, and hosts one fragment
 * that loads them; that fragment can set the screen's title through setColumnTitle.
 */
package cn.com.dorrenex.floweridentification.presentation.articlelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;

public class ArticleListActivity extends TitledActivityV2 {

    static final String EXTRA_FEATURE_ID = "featureId";

    public static void launch(Context context, long featureId) {
        Intent intent = ActivityUtils.createIntent(context, ArticleListActivity.class);
        intent.putExtra(EXTRA_FEATURE_ID, featureId);
        context.startActivity(intent);
    }

    void setColumnTitle(String title) {
        setTitleText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields -1, which the fragment treats as no feature, so it uses its
        // featureless request and plain adapter.
        long featureId = getIntent().getLongExtra(EXTRA_FEATURE_ID, -1);
        addFragment(ArticleListFragment.newInstanceForFeature(featureId));
    }
}
