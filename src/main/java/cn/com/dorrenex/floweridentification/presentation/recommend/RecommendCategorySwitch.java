/*
 * Callback for switching the selected recommend category by its position.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend;

public interface RecommendCategorySwitch {

    void selectCategory(int position);

}
