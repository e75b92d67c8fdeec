package cn.com.dorrenex.floweridentification.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page changes, once initScroller has run, take a fixed, slower time.
 */
public class ScrollerViewPager extends ViewPager {
    private static final int SCROLL_DURATION = 600;

    public ScrollerViewPager(Context context) {
        super(context);
    }

    public ScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts in the fixed-duration scroller. ViewPager keeps its scroller in a private field, so it
     * is replaced by reflection; if that fails the default scroller stays.
     */
    public void initScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, new FixedDurationScroller(getContext()));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // the default scroller is kept
        }
    }

    private static class FixedDurationScroller extends Scroller {

        FixedDurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
        }
    }
}
