package cn.com.dorrenex.floweridentification.widget.scrollablelayout;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Knows the scrolling view of the page shown under a ScrollableLayout's header, so the layout can
 * tell whether that view is at its top and hand a fling on to it.
 */
public class ScrollableHelper {

    private ScrollableContainer currentScrollableContainer;

    /**
     * A page (usually a fragment of the pager) that owns one scrolling view.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        currentScrollableContainer = container;
    }

    private View getScrollableView() {
        return currentScrollableContainer == null ? null : currentScrollableContainer.getScrollableView();
    }

    /**
     * True when the page's view cannot scroll further up, or there is no such view.
     */
    public boolean isTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    /**
     * Continues a fling of the header in the page's view.
     */
    public void fling(int velocityY) {
        View view = getScrollableView();
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).fling(velocityY);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        }
    }
}
