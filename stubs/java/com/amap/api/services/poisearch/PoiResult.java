// Stand-in for the AMap search SDK's PoiResult: one page of a keyword search and the page count.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;
    private final int pageCount;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, int pageCount) {
        this.query = query;
        this.pois = pois;
        this.pageCount = pageCount;
    }

    /** The query this result answers (the same object the search was made with). */
    public PoiSearch.Query getQuery() {
        return query;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    public int getPageCount() {
        return pageCount;
    }

    /** The stand-in suggests no other cities. */
    public List<String> getSearchSuggestionCitys() {
        return Collections.emptyList();
    }

    /** The stand-in suggests no other keywords. */
    public List<String> getSearchSuggestionKeywords() {
        return Collections.emptyList();
    }
}
