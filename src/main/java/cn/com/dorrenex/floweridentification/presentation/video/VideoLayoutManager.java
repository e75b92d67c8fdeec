/*
 * Vertical layout manager that moves one item at a time, using a PagerSnapHelper, and reports page
 * events to an OnViewPagerListener. It records the last vertical scroll delta so that, when a
 * child detaches, it can report the direction of travel. onPageStart fires once for the first
 * child attached, and again whenever scrolling settles on a snapped view.
 */
package cn.com.dorrenex.floweridentification.presentation.video;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class VideoLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Sign of the most recent dy given to scrollVerticallyBy; a positive value means the scroll
     * moved toward later items.
     */
    private int lastScrollDy = 0;
    /**
     * Ensures that the start event from attachment fires for only one child per instance.
     */
    private boolean isFirstChild = true;
    private OnViewPagerListener listener;
    private PagerSnapHelper snapHelper = new PagerSnapHelper();

    public VideoLayoutManager(Context context) {
        super(context);
    }

    public VideoLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Paired with the removal in onDetachedFromWindow, so child attach events are only
        // received while attached.
        view.addOnChildAttachStateChangeListener(this);
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(view);
        }

    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        if (null == listener)
            return;
        int position = getPosition(view);
        // Of the children attached during the first layout, only the first one is reported, with
        // isBottom false.
        if (isFirstChild) {
            listener.onPageStart(position, view, false);
            isFirstChild = false;
        }


    }


    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (null == listener)
            return;
        int position = getPosition(view);
        // For example, after dy = +35 the detached view is reported with true; with 0 or a
        // negative dy, it is reported with false.
        if (lastScrollDy > 0) {
            listener.onPageSelected(true, position);
        } else {
            listener.onPageSelected(false, position);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            int position = 0;
            View view = snapHelper.findSnapView(this);
            // The listener is called only when the snap helper finds a view.
            position = view == null ? RecyclerView.NO_POSITION : getPosition(view);
            if (listener != null && view != null) {
                // The third argument is true for the final item; with 5 items, that is position 4.
                listener.onPageStart(position, view, position == getItemCount() - 1);

            }
        }
        super.onScrollStateChanged(state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before delegating. Only vertical scrolls pass through here, so the direction
        // reflects vertical movement.
        lastScrollDy = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
