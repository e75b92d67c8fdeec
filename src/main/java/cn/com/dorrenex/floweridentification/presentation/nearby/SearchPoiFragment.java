/*
 * Runs a paged AMap POI search for the keyword the search activity passes in and shows the places
 * in a SearchPoiAdapter list from the pageable base fragment. search stores the keyword, resets
 * the data and requests page 0. fetchData builds a 20-item query for the requested page. The
 * shared poiSearchListener reports each reply through onLoadSuccess or onLoadError. A tapped row
 * comes back through onPoiAddressSelected and is forwarded to the activity's returnPoi.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import common.ui.widget.LoadStateView;

import compat.http.ErrorType;
import compat.http.InvocationError;

import java.util.List;

public class SearchPoiFragment extends BasePageableFragment<PoiItem> implements SearchPoiAdapter.GetPoiAddress {

    private String keyword;
    /**
     * Query of the latest fetchData call; the listener ignores replies for any other query.
     */
    private PoiSearch.Query query;
    private final static int PAGE_SIZE = 20; // 分页加载获取的数据量
    /**
     * Set in onAttach; used both to create searches and to reach the activity.
     */
    private Context context;
    /**
     * Page of the pending request, passed back to onLoadSuccess with the reply.
     */
    private int currentPage;

    public void search(String keyword) {
        this.keyword = keyword;
        // resetData runs before fetchData so the old rows are gone before the new reply arrives.
        resetData();
        fetchData(0);
        showLoadState(LoadStateView.TYPE.LOADING, null);
    }

    /**
     * An empty keyword makes later fetchData calls return without searching.
     */
    public void clear() {
        this.keyword = "";
        clearData();
    }


    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<PoiItem> data) {
        return new SearchPoiAdapter(data, this);
    }

    @Override
    protected void fetchData(int pageNumber) {
        if (TextUtils.isEmpty(keyword)) {
            // Nothing to search for
            return;
        }
        currentPage = pageNumber;
        // The city is empty and city limit is on; unlike the activity's suggestion search, the
        // input is never split into city and keyword.
        query = new PoiSearch.Query(keyword, "", "");
        query.setPageSize(PAGE_SIZE);
        query.setPageNum(pageNumber);
        query.setCityLimit(true);
        try {
            PoiSearch poiSearch = new PoiSearch(context, query);

            poiSearch.setOnPoiSearchListener(poiSearchListener);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
            // A failed setup is reported to the base class in the same way as a failed reply.
            onLoadError(new InvocationError(ErrorType.HTTP_ERROR, e.getMessage()));
        }

    }


    private PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult result, int code) {
            if (code == 1000) {
                if (result != null && result.getQuery() != null) {
                    // A reply for an earlier query is ignored. Anything else other than a success
                    // reply for the current query falls through to onLoadError.
                    if (!result.getQuery().equals(query)) {
                        return;
                    }
                    if (result.getQuery().equals(query)) {
                        List<PoiItem> poiItems = result.getPois();
                        result.getSearchSuggestionCitys();
                        result.getSearchSuggestionKeywords();
                        if (poiItems != null && poiItems.size() > 0) {
                            // The second argument differs only for a full page: page 0 with 20
                            // items passes 2, and page 0 with 7 items passes 0.
                            onLoadSuccess(currentPage,
                                    poiItems.size() == PAGE_SIZE ? currentPage + 2 : currentPage,
                                    poiItems);
                        } else {
                            // An empty or null list is still reported as success, with both page
                            // numbers equal.
                            onLoadSuccess(currentPage, currentPage, poiItems);
                        }
                        return;
                    }
                }
            }
            // Any code other than 1000, or a null result or query, ends here with the not-found
            // message.
            onLoadError(new InvocationError(ErrorType.HTTP_ERROR, getString(R.string.poi_search_not_found)));
        }

        @Override
        public void onPoiItemSearched(PoiItem poi, int code) {

        }
    };

    /**
     * The fragment must be attached to a SearchPoiActivity, because context is cast to it.
     */
    @Override
    public void onPoiAddressSelected(String addressName, double lat, double lng) {
        ((SearchPoiActivity) context).returnPoi(addressName, lat, lng);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-down refresh is off, so new searches start only through search.
        setPullDownRefreshEnabled(false);
        showLoadState(LoadStateView.TYPE.NONE, "");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

}
