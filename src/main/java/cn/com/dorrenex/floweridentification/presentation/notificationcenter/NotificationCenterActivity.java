/*
 * Shows the notification centre as a tab strip over a pager, one list page per notification type,
 * with TYPES fixing both the page order and the type that each tab index stands for. onCreate
 * wires the adapter, the pager and then the tabs, and only then registers with EventBus and asks
 * RemoteQueryModule to dispatch unread counts. The NotificationEvents posted in reply reach
 * onNotificationEvent, which shows or hides the dot on the tab of the matching type. Each custom
 * tab view carries its own selected look, kept in step by a tab selection listener.
 */
package cn.com.dorrenex.floweridentification.presentation.notificationcenter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.NotificationEvent;
import cn.com.dorrenex.floweridentification.network.module.RemoteQueryModule;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;

import com.google.android.material.tabs.TabLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import zenvavik.utils.RequestConstants;

/**
 * Message centre: comment, like and system notices, one NotificationListFragment per tab. Each tab
 * shows a dot while RemoteQueryModule reports unread notices of its type; a list that has shown
 * its first page posts a count of 0, which clears the dot.
 */
public class NotificationCenterActivity extends TitledActivityV2 {

    /**
     * Tab order; TYPES[i] is the type of page i.
     */
    private static final RequestConstants.TYPE_NOTIFICATION[] TYPES = {
            RequestConstants.TYPE_NOTIFICATION.COMMENT,
            RequestConstants.TYPE_NOTIFICATION.LAUD,
            RequestConstants.TYPE_NOTIFICATION.SYSTEM
    };

    private TabLayout tabLayout;
    private ViewPager viewPager;

    public static void start(Context context) {
        context.startActivity(ActivityUtils.createIntent(context, NotificationCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_center);

        tabLayout = (TabLayout) findViewById(R.id.notification_center_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.notification_center_viewPager);
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        // A limit equal to the page count keeps all three list pages alive, so switching tabs
        // neither destroys nor rebuilds a list.
        viewPager.setOffscreenPageLimit(TYPES.length);
        // setupWithViewPager makes one tab per adapter page; TabAdapter gives no page titles, so
        // the visible names come from setupTabs.
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();

        // Registering before asking for the counts lets any event posted during
        // dispatchUnreadCounts reach this activity.
        EventBus.getDefault().register(this);
        RemoteQueryModule.getInstance().dispatchUnreadCounts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and calling a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getTitleResId() {
        return R.string.notification_center_title;
    }

    /**
     * Runs after setupWithViewPager, which has made one tab per page.
     */
    private void setupTabs() {
        // names is indexed with the same i as TYPES, so the array needs at least TYPES.length
        // entries or names[i] throws.
        String[] names = getResources().getStringArray(R.array.notification_center_tabs);
        for (int i = 0; i < TYPES.length; i++) {
            // getTabAt is not checked for null here because setupWithViewPager has just built one
            // tab for each page.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            NoticeTabView tabView = new NoticeTabView(this);
            tab.setCustomView(tabView);
            tabView.setTabName(names[i]);
            // The pager opens on page 0, so only the first tab starts with the selected look.
            tabView.setTabSelected(i == 0);
        }
        // This listener only changes how the tabs look; the page switch on a tap comes from the
        // listener that setupWithViewPager installs.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                NoticeTabView tabView = (NoticeTabView) tab.getCustomView();
                if (tabView != null) {
                    tabView.setTabSelected(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                NoticeTabView tabView = (NoticeTabView) tab.getCustomView();
                if (tabView != null) {
                    tabView.setTabSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The event's id carries the unread count of its type.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNotificationEvent(NotificationEvent event) {
        // Matches the event to a tab by its TYPES index; for example a LAUD event with id 3 finds
        // index 1 and shows its dot, while id 0 hides it again.
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == event.type) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // The instanceof test also covers a tab that has no custom view yet.
                if (tab != null && tab.getCustomView() instanceof NoticeTabView) {
                    ((NoticeTabView) tab.getCustomView()).setDotTabGone(event.id <= 0);
                }
            }
        }
    }

    /**
     * Builds pages by position from TYPES; FragmentStatePagerAdapter calls getItem only when it
     * has no fragment for that position.
     */
    private class TabAdapter extends FragmentStatePagerAdapter {

        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (TYPES[position]) {
                case COMMENT:
                    return NotificationListFragment.newCommentInstance();
                case LAUD:
                    return NotificationListFragment.newLaudInstance();
                // SYSTEM, and any other type placed in TYPES, gets the system list.
                default:
                    return NotificationListFragment.newSystemInstance();
            }
        }

        @Override
        public int getCount() {
            return TYPES.length;
        }
    }
}
