package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A RadioGroup that lays its buttons out left to right and starts a new line when the next button
 * does not fit. Child margins are kept.
 */
public class AutoNextLineRadioGroup extends RadioGroup {

    public AutoNextLineRadioGroup(Context context) {
        super(context);
    }

    public AutoNextLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = FlowLines.measure(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        FlowLines.layout(this, r - l);
    }
}
