/*
 * Shows two swipeable pages, an article list and a column list, and keeps them in step with a text
 * toggle placed in the title bar. onCreate inflates the toggle into the custom title container and
 * builds the fragment list that the pager adapter reads from. It then links the two widgets with
 * one listener in each direction. Toggle ids count from 1 while pager positions count from 0, so
 * each listener shifts by one.
 */
package cn.com.dorrenex.floweridentification.presentation.specialcolumn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.presentation.articlelist.ArticleListFragment;
import cn.com.dorrenex.floweridentification.widget.TextToggleWidget;

import java.util.ArrayList;
import java.util.List;

public class SpecialColumnActivity extends TitledActivityV2 {

	ViewPager viewPager;
	FragmentStatePagerAdapter pagerAdapter;
	List<Fragment> fragments;
	TextToggleWidget titleSwitcher;
	SpecialColumnFragment specialFragment;

	public static void start(Context context) {
		Intent intent = new Intent(context, SpecialColumnActivity.class);
		context.startActivity(intent);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_column);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_titleswitcher, getCustomContainer(), false);
		addCustomTitleView(view);
		titleSwitcher = (TextToggleWidget) view.findViewById(R.id.title_switcher);
		titleSwitcher.setVisibility(View.VISIBLE);

		// Selecting toggle 1 matches pager position 0, the article list, which the pager shows
		// first.
		titleSwitcher.setCurrentSelect(1);

		viewPager = (ViewPager) findViewById(R.id.asc_view_page);
		fragments = new ArrayList<Fragment>();
		fragments.add(ArticleListFragment.newInstance());
		fragments.add(SpecialColumnFragment.newInstance());

		// The adapter hands back the same two prebuilt fragments rather than creating new ones per
		// position, and its count follows the list size.
		pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override public int getCount() {
				return fragments.size();
			}

			@Override public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};

		viewPager.setAdapter(pagerAdapter);

		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override public void onPageSelected(final int position) {
				// Position 0 selects toggle 1 and position 1 selects toggle 2.
				titleSwitcher.setCurrentSelect(position + 1);
			}
		});

		titleSwitcher.setToggleClickListner(new TextToggleWidget.OnToggleClickListener() {
			@Override public void onToggle(int id) {
				// Toggle 2 moves the pager to position 1, the inverse of the page listener above.
				viewPager.setCurrentItem(id - 1);
			}
		});
	}

	@Override public int getTitleResId() {
		return R.string.share;

	}
}
