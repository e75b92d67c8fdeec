// Stand-in for the AMap search SDK's PoiSearch: keyword search over the backend stand-in's POI list, paged here.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPoiSource;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        if (query == null) {
            throw new AMapException("no query");
        }
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches the matches off the main thread and answers on it with the query's page (pages
     * count from 0). A failed request answers with an empty page and a code other than 1000.
     */
    public void searchPOIAsyn() {
        final Query asked = query;
        StandInPoiSource.runInBackground(new Runnable() {
            @Override
            public void run() {
                ArrayList<PoiItem> page = new ArrayList<>();
                int pageCount = 0;
                int code;
                try {
                    List<PoiItem> all = StandInPoiSource.query(asked.query,
                            asked.cityLimit ? asked.city : null, null, null, asked.category);
                    int size = Math.max(1, asked.pageSize);
                    pageCount = (all.size() + size - 1) / size;
                    int from = Math.max(0, asked.pageNum) * size;
                    if (from < all.size()) {
                        page.addAll(all.subList(from, Math.min(all.size(), from + size)));
                    }
                    code = StandInPoiSource.CODE_SUCCESS;
                } catch (Exception e) {
                    code = StandInPoiSource.CODE_FAILED;
                }
                final PoiResult result = new PoiResult(asked, page, pageCount);
                final int resultCode = code;
                StandInPoiSource.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(result, resultCode);
                        }
                    }
                });
            }
        });
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;
        private boolean cityLimit;

        /**
         * @param query    keywords
         * @param category POI type codes, "|"-separated; empty for any
         * @param city     city name; empty for anywhere
         */
        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 0. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }

        /** Only when set is the search kept to the query's city. */
        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }
}
