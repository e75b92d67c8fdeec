/*
 * Holds one process-wide list of SearchInfo entries. The getter hands out the live list, and the
 * setter refills that same list in place, so references taken earlier see the new contents.
 */
package cn.com.dorrenex.floweridentification.data.cache;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.SearchInfo;

public class CitedArticleCache {

    private static List<SearchInfo> citedArticles=new ArrayList<>();

    public static List<SearchInfo> getCitedArticles() {
        return citedArticles;
    }

    public static void setCitedArticles(List<SearchInfo> citedArticles) {
        //复制内容而不是替换引用
        if(null!=citedArticles) {
            // The copy lets the call work when the argument is the cached list itself, as returned
            // by getCitedArticles; without it, clear would empty the source before addAll. A null
            // argument leaves the cache unchanged.
            List<SearchInfo> copy=new ArrayList<>(citedArticles);
            CitedArticleCache.citedArticles.clear();
            CitedArticleCache.citedArticles.addAll(copy);
        }
    }
}
