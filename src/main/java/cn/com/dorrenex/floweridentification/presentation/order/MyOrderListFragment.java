/*
 * Hosts two order lists as swipeable tabs in a ViewPager: first the unpaid list, then the general
 * list. An OrderPageIndicator is kept in step with the pager. Tab fragments are created by class
 * name through a FragmentStatePagerAdapter on the child fragment manager, and each page selection
 * is forwarded to the indicator.
 */
package cn.com.dorrenex.floweridentification.presentation.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BaseFragment;
import cn.com.dorrenex.floweridentification.widget.OrderPageIndicator;

public class MyOrderListFragment extends BaseFragment implements ViewPager.OnPageChangeListener{
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.indicator)
    OrderPageIndicator indicator;
    /**
     * Array order fixes the tabs: position 0 is the unpaid list, position 1 the finished list, and
     * getCount follows the array length.
     */
    private String[] fragmentClasses = new String[] {
            UnpayedOrderListFragment.class.getName(),
            OrderListFragment.class.getName(),
    };
    private class TabAdapter extends FragmentStatePagerAdapter {
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return fragmentClasses.length;
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }
    }
    private TabAdapter adapter;

    private void setupViewPager(View parent) {
        // The child manager nests the tab fragments inside this fragment's lifecycle.
        FragmentManager manager = getChildFragmentManager();
        adapter = new TabAdapter(manager);
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(this);
        // The indicator starts on tab 0 to match the pager's initial page.
        indicator.bindViewPager(vp, 0);
    }
    private Fragment createFragment(int tabPosition) {
        String fragmentClass = fragmentClasses[tabPosition];
        // An empty name yields no fragment; both entries here are non-empty.
        if (!TextUtils.isEmpty(fragmentClass)) {
            return Fragment.instantiate(getActivity(), fragmentClass);
        }
        return null;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_order_list_f_layout,null);
        // Binding has to happen before setupViewPager, which uses vp and indicator.
        ButterKnife.bind(this,view);
        setupViewPager(view);
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Guards against a page callback arriving when the indicator is not bound.
        if (indicator != null) {
            indicator.setSelectedTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
