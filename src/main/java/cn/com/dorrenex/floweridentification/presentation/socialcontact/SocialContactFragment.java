/*
 * Hosts two tabs, following and fans, each showing a SocialContactListFragment page under a title
 * that includes the count passed in the arguments. onActivityCreated builds the titles and wires
 * the pager to the tab layout. It then replaces each tab's view with a NoticeTabView through
 * setupTabs and opens the tab chosen by the type argument. While alive, the fragment listens for
 * SocialContactTopNum events and moves the following count on the first tab up or down by one.
 */
package cn.com.dorrenex.floweridentification.presentation.socialcontact;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.SocialContactTopNum;
import cn.com.dorrenex.floweridentification.presentation.notificationcenter.NoticeTabView;

import com.androidkun.xtablayout.XTabLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class SocialContactFragment extends Fragment implements ViewPager.OnPageChangeListener {
    private View rootView;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private TabAdapter tabAdapter;
    /**
     * Saved in onAttach and used to build the custom tab views.
     */
    private Context context;

    /**
     * Holds the two titles; its size sets both the page count and how many tabs setupTabs
     * customises.
     */
    private List<String> tabTitles = new ArrayList<>();
    private int attentionCount;
    private int fansCount;


    private void setupTabs() {
        // Must run after setupWithViewPager, which creates one tab per adapter page; getTabAt(i)
        // relies on that tab already existing.
        final int len = tabTitles.size();
        for (int i = 0; i < len; i++) {
            XTabLayout.Tab tab = tabLayout.getTabAt(i);
            NoticeTabView tabView = new NoticeTabView(context);//自定义控件
            tab.setCustomView(tabView);
            tabView.setTabName(tabTitles.get(i));
            // The first tab starts in the selected style, matching the pager's initial page 0.
            if (i == 0) {
                tabView.setTabSelected(true);
            } else {
                tabView.setTabSelected(false);
            }
        }

        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                NoticeTabView tabView = (NoticeTabView) tab.getCustomView();
                // The listener moves the pager itself to the chosen tab's page.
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
                    // Only the styling changes on the tab that loses selection.
                    tabView.setTabSelected(false);
                }
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    public static SocialContactFragment newInstance() {
        SocialContactFragment instance = new SocialContactFragment();
        return instance;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so count events are handled only after
        // the views below exist.
        EventBus.getDefault().register(this);
        if(getArguments()!=null){
            // Missing keys read as 0; for example, attentionNum 12 and fenSiNum 5 give the titles
            // "关注(12)" and "粉丝(5)".
            attentionCount = getArguments().getInt("attentionNum");
            fansCount = getArguments().getInt("fenSiNum");
        }
        tabTitles.add("关注"+"("+attentionCount+")");
        tabTitles.add("粉丝"+"("+fansCount+")");

        tabLayout = (XTabLayout) rootView.findViewById(R.id.social_contact_tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.social_contact_viewPager);

        tabAdapter = new TabAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);
        // With the limit equal to the tab count, both list pages stay alive when switching tabs,
        // so neither reloads and both keep receiving events.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        viewPager.setOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);

        setupTabs();

        if(getArguments()!=null){
            // Type 0 opens the following tab without animation; every other value, including the
            // -1 the activity passes when the type is missing, opens the fans tab.
            if(getArguments().getInt("type")==0){
                viewPager.setCurrentItem(0,false);
            }else{
                viewPager.setCurrentItem(1,false);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_social_contact, container, false);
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
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = SocialContactListFragment.newAttentionInstance();
                    break;
                case 1:
                    fragment = SocialContactListFragment.newFansInstance();
                    break;
                // Any other position gets a list fragment without arguments, whose null contact
                // type makes it fetch nothing.
                default:
                    fragment = SocialContactListFragment.newInstance(null);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void upDateTopNum(SocialContactTopNum socialContactTopNum){
        // Only tab 0, which carries the following count, is updated.
        NoticeTabView tabView = (NoticeTabView) tabLayout.getTabAt(0).getCustomView();//0-->位置

        if(socialContactTopNum.isShowTopNum()){
            // Example: a count of 12 becomes 13 when the event asks to show the increase, and 11
            // otherwise.
            attentionCount++;

        }else{
            attentionCount--;
        }
        tabView.setTabName("关注"+"("+attentionCount+")");

    }
}
