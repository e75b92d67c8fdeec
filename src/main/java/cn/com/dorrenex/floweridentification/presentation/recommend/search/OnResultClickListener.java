/*
 * Callbacks that the search result list uses to report a tapped row, or a tapped "more" link,
 * together with that row's position.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.search;

import zenvavik.bean.SearchResultBean;

public interface OnResultClickListener {
    void onItemClick(SearchResultBean bean, int position);
    void onMoreClick(SearchResultBean bean, int position);
}
