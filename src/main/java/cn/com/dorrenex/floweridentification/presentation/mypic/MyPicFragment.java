/*
 * Shows the user's photos in three swipeable tabs, each a fragment built by class name.
 * onCreateView inflates my_pic_f_layout, binds vp and indicator, and then sets up the pager. Page
 * changes come back through onPageSelected, which keeps the indicator's highlighted tab in step
 * with the visible page.
 */
package cn.com.dorrenex.floweridentification.presentation.mypic;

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
import cn.com.dorrenex.floweridentification.widget.MyPicPageIndicator;

public class MyPicFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.indicator)
    MyPicPageIndicator indicator;
    private TabAdapter tabAdapter;

    /**
     * Array order is tab order: position 0 is PicCheckingFragment, 1 is PicNotPassFragment and 2
     * is PicPassedFragment. getCount returns the array's length, 3.
     */
    private String[] fragmentClassNames = new String[]{
            PicCheckingFragment.class.getName(),
            PicNotPassFragment.class.getName(),
            PicPassedFragment.class.getName()

    };

    private void setupViewPager(View view) {
        // Uses the child fragment manager, so the tab fragments belong to this fragment and not to
        // the activity.
        FragmentManager manager = getChildFragmentManager();
        tabAdapter = new TabAdapter(manager);
        vp.setAdapter(tabAdapter);
        vp.addOnPageChangeListener(this);
        // Starts the indicator on tab 0, matching the pager's first page.
        indicator.bindViewPager(vp, 0);
    }

    private class TabAdapter extends FragmentStatePagerAdapter {

        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragmentClassNames.length;
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }
    }

    /**
     * Fragment.instantiate creates the class by name through its public no-argument constructor;
     * an empty name returns null.
     */
    private Fragment createFragment(int position) {
        String fragmentClassName = fragmentClassNames[position];
        if (!TextUtils.isEmpty(fragmentClassName)) {
            return Fragment.instantiate(getActivity(), fragmentClassName);
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_pic_f_layout, null);
        // Binding must come before setupViewPager, since vp and indicator stay null until they are
        // bound.
        ButterKnife.bind(this, view);
        setupViewPager(view);
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // indicator is null once the bindings are cleared, so a late page callback then does
        // nothing.
        if (null != indicator) {
            indicator.setSelectedTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
