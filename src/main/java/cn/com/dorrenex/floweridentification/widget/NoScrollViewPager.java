/*
 * A ViewPager whose swiping can be switched off. While noScroll is true, both touch hooks return
 * false without calling the pager, so it never starts a drag. Paging from code is not affected.
 * The flag defaults to false.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here leaves the event to the children.
        if (noScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false also lets the event go back to the parents.
        if (noScroll) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

}
