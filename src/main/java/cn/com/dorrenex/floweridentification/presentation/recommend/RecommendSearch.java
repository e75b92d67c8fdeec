/*
 * Declares one callback that receives a search string to act on.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend;

public interface RecommendSearch {

    void search(String s);

}
