package cn.com.dorrenex.floweridentification.widget.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.com.dorrenex.floweridentification.widget.RefreshRotateImageView;

/**
 * A vertical layout whose first child is a header that scrolls away before the page below it
 * scrolls. The header stops scrollMarginTop short of its full height (room for a toolbar), and
 * the last child (a pager) fills the height left under the header's remains. Pulling down while
 * everything is at its top drives the refresh view.
 */
public class ScrollableLayout extends LinearLayout {

    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private final ScrollableHelper helper = new ScrollableHelper();
    private VelocityTracker velocityTracker;

    private int maxY;
    private int scrollMarginTop;
    private OnScrollListener onScrollListener;
    private RefreshRotateImageView refreshView;

    private float downX;
    private float downY;
    private float lastY;
    private boolean verticalDrag;
    private boolean horizontalDrag;
    /**
     * True while this layout takes the moves itself and the children have been sent a cancel.
     */
    private boolean childCancelled;
    private int pullDistance;

    public interface OnScrollListener {
        /**
         * currentY runs from 0 (header fully shown) to maxY (header scrolled away).
         */
        void onScroll(int currentY, int maxY);
    }

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    /**
     * How much of the header stays on screen when it is scrolled away, in pixels.
     */
    public void setScrollMarginTop(int marginTop) {
        scrollMarginTop = marginTop;
        requestLayout();
    }

    public void setRefreshView(RefreshRotateImageView refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View headView = getChildCount() > 0 ? getChildAt(0) : null;
        if (headView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChildWithMargins(headView, widthMeasureSpec, 0,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        maxY = Math.max(0, headView.getMeasuredHeight() - scrollMarginTop);
        // One screen plus the part of the header that scrolls away, so that the last child gets
        // the height left under the header's remaining part.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        y = Math.max(0, Math.min(y, maxY));
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(y, maxY);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            if (scroller.getFinalY() >= maxY && y >= maxY) {
                // The header is gone; the rest of the fling goes to the page.
                scrollTo(0, maxY);
                helper.fling((int) scroller.getCurrVelocity());
                scroller.forceFinished(true);
            } else {
                scrollTo(0, y);
                postInvalidate();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                verticalDrag = false;
                horizontalDrag = false;
                childCancelled = false;
                pullDistance = 0;
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    break;
                }
                if (!verticalDrag) {
                    float dx = Math.abs(x - downX);
                    float dy = Math.abs(y - downY);
                    if (dy > touchSlop && dy > dx) {
                        verticalDrag = true;
                        lastY = y;
                    } else if (dx > touchSlop && dx > dy) {
                        horizontalDrag = true;
                    }
                    break;
                }
                int delta = (int) (lastY - y);
                lastY = y;
                if (consumeMove(delta)) {
                    if (!childCancelled) {
                        childCancelled = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    return true;
                }
                if (childCancelled) {
                    // The page takes over again, starting from here.
                    childCancelled = false;
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    super.dispatchTouchEvent(down);
                    down.recycle();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean consumed = childCancelled;
                if (pullDistance > 0) {
                    refreshView.release(pullDistance);
                    pullDistance = 0;
                } else if (childCancelled && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocityY = (int) -velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minimumVelocity) {
                        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, Integer.MAX_VALUE / 2);
                        invalidate();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                childCancelled = false;
                if (consumed) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Applies one move (delta > 0 when the finger goes up) to the pull or the header. Returns
     * false when the page below should scroll instead.
     */
    private boolean consumeMove(int delta) {
        if (pullDistance > 0 || (delta < 0 && getScrollY() == 0 && helper.isTop()
                && refreshView != null && !refreshView.isRefreshing())) {
            pullDistance = Math.max(0, pullDistance - delta);
            refreshView.pull(pullDistance);
            return true;
        }
        if (delta > 0 && getScrollY() < maxY) {
            scrollBy(0, delta);
            return true;
        }
        if (delta < 0 && getScrollY() > 0 && helper.isTop()) {
            scrollBy(0, delta);
            return true;
        }
        return false;
    }
}
