/*
 * Pages a fixed list of fragments with a title for each. getCount follows the fragment list, and
 * titles is indexed by the same position, so it must have at least as many entries as there are
 * fragments.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<>();

    public RecommendAdapter(List<Fragment> fragments, List<String> titles, FragmentManager fm) {
        super(fm);
        // The caller's lists are stored as given and replace the empty defaults.
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
