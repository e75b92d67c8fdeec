/*
 * Shows four pages in a ViewPager, from the diary, video, article and baike fragments, with an
 * XTabLayout above it. onCreate binds the views, sets the title and calls initFragments.
 * initFragments fills the parallel titles and fragments lists in the same order, then calls
 * initTabs to attach the adapter and give each tab a custom NoticeTabView. The tab listener then
 * keeps the pager page and each tab view's selected look in step.
 */
package cn.com.dorrenex.floweridentification.presentation.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.presentation.notificationcenter.NoticeTabView;
import cn.com.dorrenex.floweridentification.presentation.recommend.PageType;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendAdapter;
import cn.com.dorrenex.floweridentification.presentation.recommend.article.RecommendArticleFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.baike.RecommendBaikeCollectionFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.RecommendDiaryFragment;
import cn.com.dorrenex.floweridentification.presentation.videolist.VideoListBaseFragment;

import com.androidkun.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends TitledActivityV2 {
    @BindView(R.id.collection_tab)
    XTabLayout collectionTab;
    @BindView(R.id.collection_view_pager)
    ViewPager collectionViewPager;

    private RecommendDiaryFragment diaryFragment;
    private VideoListBaseFragment videoFragment;
    private RecommendArticleFragment articleFragment;
    private RecommendBaikeCollectionFragment baikeFragment;

    /**
     * This list and titles below run in parallel: the title at index i labels the fragment at
     * index i, so both must be filled in the same order before initTabs runs.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Passed to the diary fragment in initFragments; nothing in this class changes it.
     */
    private PageType pageType = PageType.MY_COLLECTION;

    private void initTabs() {
        // With four fragments the limit is 3, so the ViewPager keeps every page alive and does not
        // rebuild it on a tab switch.
        collectionViewPager.setOffscreenPageLimit(fragments.size() - 1);
        collectionViewPager.setAdapter(new RecommendAdapter(fragments, titles, getSupportFragmentManager()));
        // The tabs are created from the adapter here, so the loop below must come after this call
        // for getTabAt to return them.
        collectionTab.setupWithViewPager(collectionViewPager);

        for (int i = 0; i < titles.size(); i++) {
            XTabLayout.Tab tab = collectionTab.getTabAt(i);
            NoticeTabView tabView = new NoticeTabView(this);
            tab.setCustomView(tabView);
            tabView.setTabName(titles.get(i));
            // Each tab starts unselected and the first is then marked selected, matching the
            // pager's starting page 0. The listener is only set afterwards, so this starting look
            // has to be set by hand.
            tabView.setTabSelected(false);

            if (i == 0) {
                tabView.setTabSelected(true);
            }
        }

        collectionTab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                NoticeTabView tabView = (NoticeTabView) tab.getCustomView();
                collectionViewPager.setCurrentItem(tab.getPosition());
                if (tabView != null) {
                    tabView.setTabSelected(true);
                    // Passes the view's own dot state back to it, re-applying the dot after the
                    // selected look has been set.
                    tabView.setDotTabGone(tabView.getDotTabGone());
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                NoticeTabView tabView = (NoticeTabView) tab.getCustomView();
                if (tabView != null) {
                    tabView.setTabSelected(false);
                }
            }

            // Tapping the current tab again does nothing.
            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    private void initFragments() {
        // The title order must match the order the fragments are added below; for example the
        // second title, R.string.video, labels videoFragment at index 1.
        titles.add(getResources().getString(R.string.recommend_flower));
        titles.add(getResources().getString(R.string.video));
        titles.add(getResources().getString(R.string.recommend_article));
        titles.add(getResources().getString(R.string.recommend_baike));

        diaryFragment = new RecommendDiaryFragment();
        diaryFragment.setPageType(pageType);
        videoFragment = VideoListBaseFragment.newCollectionFragment();
        articleFragment = new RecommendArticleFragment();
        articleFragment.setFollowing(true);
        baikeFragment = new RecommendBaikeCollectionFragment();

        fragments.add(diaryFragment);
        fragments.add(videoFragment);
        fragments.add(articleFragment);
        fragments.add(baikeFragment);

        // initTabs reads both lists, so it runs only after they are complete.
        initTabs();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CollectionActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity directly instead of using the superclass's back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);
        setTitleText("收藏");
        // Must follow ButterKnife.bind, because initTabs uses the bound collectionTab and
        // collectionViewPager fields.
        initFragments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
