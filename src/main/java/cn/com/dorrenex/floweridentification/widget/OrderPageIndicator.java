/*
 * A TabPageIndicator that only swaps in order_tab_page_layout as its inflated layout. Unlike
 * MyPicPageIndicator, it keeps the base class's resetSkipIndex.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.dorrenex.floweridentification.R;

public class OrderPageIndicator extends TabPageIndicator {

    public OrderPageIndicator(Context context) {
        super(context);
    }

    public OrderPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateLayout(Context context) {
        // Attaches the layout's views directly under this indicator.
        inflate(context, R.layout.order_tab_page_layout, this);
    }
}
