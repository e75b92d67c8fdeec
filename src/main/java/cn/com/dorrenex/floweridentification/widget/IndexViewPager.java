/*
 * A ViewPager whose touch paging stays off until setScanScroll(true). While it is off, the pager
 * neither intercepts nor consumes touches, so swipes go to the children or to parents and do not
 * page, although code can still change the page.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class IndexViewPager extends ViewPager {
    private boolean scanScrollEnabled = false;
    public IndexViewPager(Context context) {
        super(context);
    }

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scanScrollEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        // Returning false here lets child views keep receiving the whole gesture.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scanScrollEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setScanScroll(boolean scanScrollEnabled) {
        this.scanScrollEnabled = scanScrollEnabled;
    }
}
