/*
 * Callbacks for a paged list: a page is released, a page is selected, or a page starts. They pass
 * the position and an isBottom flag, and onPageStart also passes the item view.
 */
package cn.com.dorrenex.floweridentification.presentation.video;

import android.view.View;

public interface OnViewPagerListener {


    void onPageRelease();

    void onPageSelected(boolean isBottom, int position);

    void onPageStart(int position, View itemView, boolean isBottom);
}
