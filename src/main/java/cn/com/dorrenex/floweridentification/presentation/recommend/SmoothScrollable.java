/*
 * Declares one call for scrolling smoothly to a given position.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend;

public interface SmoothScrollable {

     void smoothScrollToPosition(int current);

}
