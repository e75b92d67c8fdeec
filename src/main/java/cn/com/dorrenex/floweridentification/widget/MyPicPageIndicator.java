/*
 * A TabPageIndicator variant that inflates its own tab layout and forces skipIndex to 3 whenever
 * the base class resets it.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.dorrenex.floweridentification.R;

public class MyPicPageIndicator extends TabPageIndicator {

    public MyPicPageIndicator(Context context) {
        super(context);
    }

    public MyPicPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPicPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.my_pic_tab_page_layout, this);
    }

    @Override
    protected void resetSkipIndex() {
        // Overrides the reset, so any reset done by the base class leaves the value at 3 rather
        // than the base default.
        skipIndex = 3;
    }
}
