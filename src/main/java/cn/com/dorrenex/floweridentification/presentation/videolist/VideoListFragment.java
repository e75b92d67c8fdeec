/*
 * Hosts the video tabs: a ViewPager whose FragmentStatePagerAdapter has one page per title in
 * R.array.video_list_tabs_title, linked to an XTabLayout whose tabs get NoticeTabView custom
 * views. Setup runs in onActivityCreated, after onAttach has stored the context and onCreateView
 * has stored rootView. initTabs runs after setupWithViewPager so that the tabs it decorates
 * already exist. Tab selection moves the pager, and the page-change callbacks do nothing.
 */
package cn.com.dorrenex.floweridentification.presentation.videolist;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.notificationcenter.NoticeTabView;

import com.androidkun.xtablayout.XTabLayout;

public class VideoListFragment extends Fragment implements ViewPager.OnPageChangeListener {
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private Context context;
    private String[] tabTitles;
    private TabAdapter tabAdapter;
    private View rootView;
    /**
     * Holds the custom tab views by tab position.
     */
    private SparseArray<NoticeTabView> noticeTabViews = new SparseArray<>();

    /**
     * Gives each title its own tab view and marks only the first as selected, which matches the
     * pager starting at page 0.
     */
    private void initTabs() {

        int count = tabTitles.length;
        for (int i = 0; i < count; i++) {
            XTabLayout.Tab tab = tabLayout.getTabAt(i);

            NoticeTabView tabView = new NoticeTabView(context);
            tab.setCustomView(tabView);
            noticeTabViews.put(i, tabView);

            tabView.setTabName(tabTitles[i]);
            if (i == 0) {
                tabView.setTabSelected(true);
            } else {
                tabView.setTabSelected(false);
            }
        }
        // Selecting a tab moves the pager to that position and re-applies the tab view's current
        // dot visibility. Unselecting only clears the selected look.
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                NoticeTabView tabView = (NoticeTabView) tab.getCustomView();
                viewPager.setCurrentItem(tab.getPosition());
                if (tabView != null) {
                    tabView.setTabSelected(true);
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

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }

        });
    }


    public VideoListFragment() {
    }

    public static VideoListFragment newInstance() {
        return new VideoListFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tabTitles = getResources().getStringArray(R.array.video_list_tabs_title);

        tabLayout = (XTabLayout) rootView.findViewById(R.id.video_list_tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.video_list_viewPager);
        tabAdapter = new TabAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);
        viewPager.setCurrentItem(0, false);
        // The limit equals the page count, so the pager keeps every page loaded instead of
        // recreating pages as the user swipes.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setOnPageChangeListener(this);
        // Linking to the pager creates the tabs from getPageTitle, which initTabs then reads with
        // getTabAt.
        tabLayout.setupWithViewPager(viewPager);
        initTabs();
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
        return rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class TabAdapter extends FragmentStatePagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * Position 0 is the recommended list and 1 the ATTENTION list. Any further title gets a
         * fragment with no list type, which fetches nothing.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    return  VideoListBaseFragment.newRecommendFragment();
                case 1:
                    return  VideoListBaseFragment.newAttentionFragment();
            }

            return  VideoListBaseFragment.newInstance(null);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

}
