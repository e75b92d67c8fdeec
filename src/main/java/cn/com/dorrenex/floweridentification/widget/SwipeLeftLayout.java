/*
 * A horizontally scrolling row that reveals a delete view when dragged left and snaps fully open
 * or closed on release. The delete view's width, read during layout, is the scroll distance for
 * fully open. onScrollChanged shifts the delete view by the scroll amount minus that width, so its
 * position follows the swipe. A SwipeLeftListener must be set before the first touch or open call,
 * since it is called without a null check, and it hears when a drag begins and when the menu
 * opens.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;

/**
 * 侧滑Cell，拖动到左侧后可出现删除按钮
 */
public class SwipeLeftLayout extends HorizontalScrollView {

    /**
     * Looked up in onMeasure because XML children are added after the constructor runs; onLayout
     * and onScrollChanged rely on it having been found there first.
     */
    private TextView deleteView;

    public interface SwipeLeftListener {
        void onSwipeStarted(SwipeLeftLayout layout);

        void onMenuOpened(SwipeLeftLayout layout);
    }

    private SwipeLeftListener listener;

    /**
     * Width of the delete view and the scroll position that means fully open; it is updated only
     * when the layout changes.
     */
    private int menuWidth;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (deleteView == null) {
            deleteView = (TextView) this.findViewById(R.id.ih_deleteView);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With menuWidth 200, a scroll of 0 gives the delete view a translation of -200 and a
        // scroll of 200 gives 0.
        deleteView.setTranslationX(l - menuWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // DOWN and MOVE both report a swipe start, so the listener hears it many times during one
        // drag. UP and CANCEL return true without calling super, which skips the scroll view's own
        // fling and leaves the final position to settleScroll.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.onSwipeStarted(this);
                break;
            case MotionEvent.ACTION_UP:
                settleScroll();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settleScroll();
                return true;
            case MotionEvent.ACTION_MOVE:
                listener.onSwipeStarted(this);
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Snaps to the nearer end. With menuWidth 200, a scroll of 100 or more opens the row and
     * anything less closes it. Opening notifies onMenuOpened each time, even when the row is
     * already open.
     */
    public void settleScroll() {
        if (this.getScrollX() >= (menuWidth / 2)) {
            this.smoothScrollTo(menuWidth, 0);
            listener.onMenuOpened(this);
        } else {
            this.smoothScrollTo(0, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A changed layout resets the row to closed and reads the delete width again, so after any
        // size or position change the row starts closed.
        if (changed) {
            this.scrollTo(0, 0);
            menuWidth = deleteView.getWidth();
        }
    }

    public void close() {
        this.smoothScrollTo(0, 0);
    }

    public boolean isOpen() {
        // Any nonzero scroll counts as open, including a row that is still animating toward
        // closed.
        return this.getScrollX() != 0;
    }

    public void open() {
        this.smoothScrollTo(menuWidth, 0);
        listener.onMenuOpened(this);
    }

    public void setSlidingButtonListener(SwipeLeftListener l) {
        this.listener = l;
    }

    public SwipeLeftLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With overscroll off, the row cannot be pulled past either end and shows no overscroll
        // effect.
        this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
    }

    public SwipeLeftLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLeftLayout(Context context) {
        this(context, null);
    }
}
