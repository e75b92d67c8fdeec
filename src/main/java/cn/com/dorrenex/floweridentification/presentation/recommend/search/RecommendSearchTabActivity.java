/*
 * Shows the results for one keyword by hosting a RecommendMainFragment in
 * fl_recommend_search_container. startSearch puts the keyword in the "name" extra.
 * loadSearchFragment hands the fragment that keyword, the RECOMMEND_TAB_ACTIVITY page type, the
 * current SearchUtil.searchType and a searchView flag. The screen is started for result with
 * request code 0, so the caller's onActivityResult sees the result code it finishes with.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BaseActivity;
import cn.com.dorrenex.floweridentification.presentation.recommend.PageType;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendMainFragment;
import cn.com.dorrenex.floweridentification.utils.SearchUtil;

/**
 * 搜索页面，搜到的内容展示
 */

public class RecommendSearchTabActivity extends BaseActivity {

    /**
     * context must be an Activity, because it is cast in order to start for result; any other
     * Context throws ClassCastException.
     */
    public static void startSearch(Context context, String name){
        Intent intent = new Intent(context, RecommendSearchTabActivity.class);
        intent.putExtra("name", name);
        ((Activity)context).startActivityForResult(intent, 0);
    }

    private void loadSearchFragment(){
        Intent intent = getIntent();
        if(intent != null){
            // If the extra is missing this is null, and it is passed on as is.
            String searchKey = intent.getStringExtra("name");
            RecommendMainFragment recommendMainFragment = new RecommendMainFragment();
            recommendMainFragment.setPageType(PageType.RECOMMEND_TAB_ACTIVITY);
            recommendMainFragment.setSearchKeyword(searchKey);
            Bundle bundle = new Bundle();
            // searchType is read at the moment the fragment is built.
            bundle.putInt("searchType", SearchUtil.searchType);
            bundle.putBoolean("searchView", true);
            recommendMainFragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_recommend_search_container, recommendMainFragment)
                    .commit();
        }else {
            // With no intent there is nothing to search, so the screen closes.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_search_tab);
        setPageName("首页搜索", false);

        loadSearchFragment();
    }
}
