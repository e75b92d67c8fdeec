package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that keeps its children on one line: a child that would reach past the right
 * edge, or that the layout had to squeeze below its fixed width to fit, is not shown.
 */
public class SingleLineRelativeLayout extends RelativeLayout {

    public SingleLineRelativeLayout(Context context) {
        super(context);
    }

    public SingleLineRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLineRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int right = getWidth() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int wantedWidth = child.getLayoutParams().width;
            boolean cut = child.getRight() > right || (wantedWidth > 0 && child.getWidth() < wantedWidth);
            // Hidden but still laid out, so the RIGHT_OF chain keeps its anchors.
            child.setVisibility(cut ? INVISIBLE : VISIBLE);
        }
    }
}
