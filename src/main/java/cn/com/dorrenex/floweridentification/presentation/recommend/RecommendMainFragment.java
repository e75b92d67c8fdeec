/*
 * Builds its pages in onCreate into three lists that stay in step by index: the fragments, the tab
 * titles and the category names. The search or main layout is chosen by the searchView flag, which
 * comes from the arguments or from pageType. onViewCreated hands the pages to the pager and
 * decorates the tabs. It then applies the tab stored by selectTab and sets the leaderboard button
 * for that page. Page changes, reselected tabs, the category panel, the leaderboard overlay and
 * Back all act on the page the pager shows. In main mode the weather comes first from DataCenter's
 * cached text, then from the network.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.presentation.BaseFragment;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.presentation.plantIdentification.LeaderBoardWeekFragment;
import cn.com.dorrenex.floweridentification.presentation.publish.MenuActivity;
import cn.com.dorrenex.floweridentification.presentation.recommend.article.RecommendArticleFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.baike.RecommendBaikeFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.RecommendDiaryFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.identity.RecommendIdentificationFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.question.RecommendQuestionFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.search.RecommendSearchActivity;
import cn.com.dorrenex.floweridentification.widget.RecommendCategory;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import compat.ListenerCallback;
import compat.http.InvocationError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zenvavik.bean.WeatherBean;
import zenvavik.bean.WeatherResponse;
import zenvavik.network.BusinessConstants;
import zenvavik.service.Services;

/**
 * The Recommend tab of MainActivity: a toolbar with the search bar and the local weather, and a
 * pager of sub-tabs (diaries, identification requests, questions, articles) with the publish
 * button, a category panel for the tab that has categories and the identification leaderboard.
 * RecommendSearchTabActivity hosts it in search mode (pageType RECOMMEND_TAB_ACTIVITY): the
 * keyword in the toolbar, a cancel button and result tabs (diaries, identifications, articles,
 * plants) that search for it.
 */
public class RecommendMainFragment extends BaseFragment {

    /**
     * Result code that tells RecommendSearchActivity to close as well.
     */
    public static final int RESULT_CLOSE_SEARCH = 1;

    Toolbar mToolBar;
    XTabLayout mTabLayout;
    ViewPager mViewPager;
    ImageView ivPublish;
    RecommendCategory rcCategory;
    LinearLayout llCategory;
    View viewPlaceHolder;
    RelativeLayout llCategoryReal;
    FloatingActionButton leaderBoardButton;
    CoordinatorLayout clRecommendMain;
    TextView tvSearchCancel;
    TextView tvSearchTitle;
    TextView tvWeather;
    ImageView ivSearch;
    ImageView ivLoc;
    LinearLayout llRecommendSearch;
    ImageView ivIconSearch;

    /**
     * Kept so that onDestroyView can release what ButterKnife bound to the view.
     */
    private Unbinder unbinder;
    /**
     * Looked up by id in onCreateView and set to null in onDestroyView, so later toggles see no
     * container.
     */
    private View leaderBoardContainer;

    /**
     * The host must call setPageType before onCreate runs, because onCreate reads it to pick the
     * search layout.
     */
    private PageType pageType;
    private String searchKeyword;
    private boolean searchView;

    /**
     * fragments, titles and categories are parallel lists: index i in each describes page i, and
     * only addPage adds to them.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * Category names per page; null for a page without categories.
     */
    private final List<List<String>> categories = new ArrayList<>();
    /**
     * Stays -1 until createPages runs, and no pager position equals -1, so the leaderboard button
     * stays hidden.
     */
    private int identificationPage = -1;
    /**
     * Page to show first; selectTab before the pager exists stores it here.
     */
    private int pendingTab;

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The "searchType" argument picks the first page, so a search can open on a given
            // result tab.
            searchView = arguments.getBoolean("searchView", false);
            pendingTab = arguments.getInt("searchType", 0);
        }
        // Hosting in RecommendSearchTabActivity turns on search mode even without the argument.
        if (pageType == PageType.RECOMMEND_TAB_ACTIVITY) {
            searchView = true;
        }
        // Pages are made here, before any view exists, so that selectTab can check its index
        // against fragments early.
        createPages();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        leaderBoardContainer = view.findViewById(R.id.fl_recommend_leader_board);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager makes the pages children of this fragment, so they are
        // restored along with it.
        mViewPager.setAdapter(new RecommendAdapter(fragments, titles, getChildFragmentManager()));
        // Keeps every page alive; categories and lists keep their state across tab switches.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mTabLayout.setupWithViewPager(mViewPager);
        // Must follow setupWithViewPager, which is what creates the tabs that setupTabs decorates.
        setupTabs();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A page switch closes any open category panel and shows or hides the leaderboard
                // for the new page.
                hideCategory();
                updateLeaderBoardButton(position);
            }
        });

        rcCategory.setClickListener(new RecommendCategory.RecommendCategoryClickListener() {
            @Override
            public void onItemSelected(int position) {
                Fragment current = currentPage();
                // Pages that have no categories ignore the choice; the panel closes in either
                // case.
                if (current instanceof RecommendCategorySwitch) {
                    ((RecommendCategorySwitch) current).selectCategory(position);
                }
                hideCategory();
            }
        });
        leaderBoardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLeaderBoard();
            }
        });

        // Search mode shows the keyword and a cancel button, and hides weather, location, search
        // and publish.
        if (searchView) {
            tvSearchTitle.setText(searchKeyword);
            tvSearchCancel.setVisibility(View.VISIBLE);
            tvWeather.setVisibility(View.GONE);
            ivLoc.setVisibility(View.GONE);
            ivSearch.setVisibility(View.GONE);
            ivPublish.setVisibility(View.GONE);
        } else {
            tvSearchTitle.setText(R.string.recommend_search_hint);
            tvSearchCancel.setVisibility(View.GONE);
            loadWeather();
        }

        // Applies the tab stored by selectTab now that the pager exists; an index out of range was
        // never stored, so the default of 0 stays.
        selectTab(pendingTab);
        // Needed because the pager reports no page change when the page stays the same, so
        // onPageSelected would not set the button for the first page.
        updateLeaderBoardButton(mViewPager.getCurrentItem());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The view-bound fields would otherwise hold the destroyed view.
        leaderBoardContainer = null;
    }

    /**
     * The five clickable views of the binding come here.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_publish:
                MenuActivity.launch(getActivity());
                break;
            case R.id.view_place_holder:
                hideCategory();
                break;
            case R.id.tv_search_cancel:
                // Closes the search input screen under this one too.
                Activity activity = getActivity();
                if (activity != null) {
                    // Tells whoever started the host activity to close the search input screen as
                    // well.
                    activity.setResult(RESULT_CLOSE_SEARCH);
                    activity.finish();
                }
                break;
            case R.id.iv_search:
            case R.id.ll_recommend_search:
                // In search mode the screen under this one is the search input, so finishing
                // returns to it.
                if (searchView) {
                    // Back to the search input to change the keyword.
                    getActivity().finish();
                } else {
                    RecommendSearchActivity.start(getActivity());
                }
                break;
        }
    }

    /**
     * Lets the toolbar scroll away with the list only while the list has items; an empty list
     * keeps it in place.
     */
    public void setToolbarScrollFlags(boolean scroll) {
        // Does nothing before the view exists or when the toolbar's parent is not an AppBarLayout.
        if (mToolBar == null || !(mToolBar.getLayoutParams() instanceof AppBarLayout.LayoutParams)) {
            return;
        }
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mToolBar.getLayoutParams();
        // SCROLL with ENTER_ALWAYS lets the toolbar leave on scroll up and come back on any scroll
        // down; 0 pins it.
        params.setScrollFlags(scroll ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS : 0);
        mToolBar.setLayoutParams(params);
    }

    /**
     * Shows the sub-tab at the given index; an index out of range is ignored.
     */
    public void selectTab(int index) {
        // fragments exists from onCreate onward, so the range check works even before the view
        // does.
        if (index < 0 || index >= fragments.size()) {
            return;
        }
        // Before onViewCreated the index is only stored, and onViewCreated applies it.
        if (mViewPager == null) {
            pendingTab = index;
            return;
        }
        mViewPager.setCurrentItem(index);
    }

    /**
     * Scrolls the shown list to the top and reloads it.
     */
    public void refreshCurrentFragment() {
        if (mViewPager == null) {
            return;
        }
        Fragment current = currentPage();
        // A page that is not attached is not asked to refresh.
        if (current instanceof BasePageableFragment && current.isAdded()) {
            ((BasePageableFragment) current).startRefreshing();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the leaderboard first, then the category panel, and passes to the base only
        // when neither is open; true means it was handled.
        if (leaderBoardContainer != null && leaderBoardContainer.getVisibility() == View.VISIBLE) {
            leaderBoardContainer.setVisibility(View.GONE);
            return true;
        }
        if (llCategory != null && llCategory.getVisibility() == View.VISIBLE) {
            hideCategory();
            return true;
        }
        return super.onBackPressed();
    }

    private void createPages() {
        // Clearing first means a second onCreate call does not add the pages twice.
        fragments.clear();
        titles.clear();
        categories.clear();
        RecommendDiaryFragment diaryFragment = RecommendDiaryFragment.newInstance();
        RecommendIdentificationFragment identificationFragment =
                RecommendIdentificationFragment.newInstance(RecommendIdentificationFragment.FILTER.ALL);
        RecommendArticleFragment articleFragment = new RecommendArticleFragment();
        // Only the identification page has categories; every other page gets null, which hides its
        // tab arrow.
        List<String> identificationCategories =
                Arrays.asList(getResources().getStringArray(R.array.recommend_identification_categories));
        // Search mode gives diaries, identification, articles and plants; main mode gives diaries,
        // identification, questions and articles.
        if (searchView) {
            diaryFragment.setPageType(PageType.RECOMMEND_TAB_ACTIVITY);
            RecommendBaikeFragment baikeFragment = new RecommendBaikeFragment();
            addPage(diaryFragment, getString(R.string.recommend_flower), null);
            // Read before the add, so identificationPage is the index the page is about to take, 1
            // in both modes.
            identificationPage = fragments.size();
            addPage(identificationFragment, getString(R.string.discern_plant), identificationCategories);
            addPage(articleFragment, getString(R.string.recommend_article), null);
            addPage(baikeFragment, getString(R.string.recommend_baike), null);
            // Each result page keeps the keyword for its first load.
            for (Fragment fragment : fragments) {
                ((RecommendSearch) fragment).search(searchKeyword);
            }
        } else {
            // In main mode the diary page keeps its default page type.
            addPage(diaryFragment, getString(R.string.recommend_flower), null);
            identificationPage = fragments.size();
            addPage(identificationFragment, getString(R.string.discern_plant), identificationCategories);
            addPage(RecommendQuestionFragment.newInstance(), getString(R.string.recommend_question), null);
            addPage(articleFragment, getString(R.string.recommend_article), null);
        }
    }

    /**
     * The only place pages are added, so the three lists always have the same length.
     */
    private void addPage(Fragment fragment, String title, List<String> pageCategories) {
        fragments.add(fragment);
        titles.add(title);
        categories.add(pageCategories);
    }

    /**
     * Each tab gets a RecommendTabView; a tab with categories shows its arrow while selected, and a
     * tap on the selected tab opens or closes its category panel.
     */
    private void setupTabs() {
        for (int i = 0; i < fragments.size(); i++) {
            XTabLayout.Tab tab = mTabLayout.getTabAt(i);
            // A tab missing from the layout is skipped rather than given a view.
            if (tab == null) {
                continue;
            }
            RecommendTabView tabView = new RecommendTabView(getContext());
            tabView.setTabName(titles.get(i));
            if (categories.get(i) == null) {
                // Pages with a null category list get no arrow.
                tabView.setmIvTabGone(true);
            }
            // Marks whichever page is current at this point; selectTab runs later and the listener
            // moves the mark.
            tabView.setTabSelected(i == mViewPager.getCurrentItem());
            tab.setCustomView(tabView);
        }
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // This listener moves the pager itself, so tapping a tab still switches the page.
                mViewPager.setCurrentItem(tab.getPosition());
                if (tab.getCustomView() instanceof RecommendTabView) {
                    ((RecommendTabView) tab.getCustomView()).setTabSelected(true);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                if (tab.getCustomView() instanceof RecommendTabView) {
                    ((RecommendTabView) tab.getCustomView()).setTabSelected(false);
                }
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
                // Tapping the tab that is already selected opens or closes its category panel.
                toggleCategory(tab.getPosition());
            }
        });
    }

    /**
     * The page fragment the pager shows. After a restore the pager keeps the restored fragments,
     * which it tags by position, rather than the ones this instance created.
     */
    private Fragment currentPage() {
        int position = mViewPager.getCurrentItem();
        // With pager id 7 and position 2 the tag is "android:switcher:7:2"; when no fragment has
        // that tag, the page from this instance's list is used.
        Fragment restored = getChildFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + position);
        return restored != null ? restored : fragments.get(position);
    }

    private void toggleCategory(int position) {
        List<String> pageCategories = categories.get(position);
        // Pages without categories do nothing on reselect.
        if (pageCategories == null) {
            return;
        }
        if (llCategory.getVisibility() == View.VISIBLE) {
            hideCategory();
        } else {
            // The panel is filled from this page's list each time it opens.
            rcCategory.setItems(pageCategories);
            llCategory.setVisibility(View.VISIBLE);
        }
    }

    private void hideCategory() {
        // The null check covers calls from Back or page changes when the panel view is not there.
        if (llCategory != null) {
            llCategory.setVisibility(View.GONE);
        }
    }

    /**
     * The leaderboard button belongs to the identification tab of the main screen.
     */
    private void updateLeaderBoardButton(int position) {
        // For example, in main mode position 1 shows the button; in search mode it never shows.
        boolean show = !searchView && position == identificationPage;
        leaderBoardButton.setVisibility(show ? View.VISIBLE : View.GONE);
        // Hiding the button also closes a leaderboard that was left open.
        if (!show && leaderBoardContainer != null) {
            leaderBoardContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The weekly leaderboard opens over the pager and closes with a second tap or Back.
     */
    private void toggleLeaderBoard() {
        if (leaderBoardContainer.getVisibility() == View.VISIBLE) {
            leaderBoardContainer.setVisibility(View.GONE);
            return;
        }
        // The leaderboard fragment is added only once; later toggles change only visibility, so
        // its loaded state is kept.
        if (getChildFragmentManager().findFragmentById(R.id.fl_recommend_leader_board) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_recommend_leader_board, new LeaderBoardWeekFragment())
                    .commit();
        }
        leaderBoardContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the last known weather at once, then asks for the current weather of the city the
     * last location found and keeps the new text for next time.
     */
    private void loadWeather() {
        // The cached text shows at once, before the network answers.
        tvWeather.setText(DataCenter.getInstance().getLastWeather());
        String city = DataCenter.getInstance().getCurrentCity();
        // With no known city only the cached text is shown.
        if (TextUtils.isEmpty(city)) {
            return;
        }
        // Runs in the background; the answer may come after the fragment has left its activity.
        Services.ipLocService.getWeather(BusinessConstants.GAODE_KEY, city).enqueue(new ListenerCallback<WeatherResponse>() {
            @Override
            public void onResponse(WeatherResponse response) {
                // getString needs an attached fragment, so late answers are dropped; only the
                // first live entry is used.
                if (!isAdded() || response == null || response.getLives() == null || response.getLives().isEmpty()) {
                    return;
                }
                WeatherBean live = response.getLives().get(0);
                String weather = getString(R.string.recommend_weather_format, live.getWeather(), live.getTemperature());
                // Stored so the next opening can show this text at once.
                DataCenter.getInstance().setLastWeather(weather);
                // The view may be gone even while the fragment is still added.
                if (tvWeather != null) {
                    tvWeather.setText(weather);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {

            }
        });
    }
}
