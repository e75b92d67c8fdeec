/*
 * A View that, each time it is attached to a window, passes its resources and itself to
 * SystemBarUtils.fitStatusBarHeight. It draws nothing of its own.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.com.dorrenex.floweridentification.utils.SystemBarUtils;

public class VirtualStatusBar extends View {
    public VirtualStatusBar(Context context) {
        super(context);
    }

    public VirtualStatusBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VirtualStatusBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, not only the first, so reattached instances are passed again.
        SystemBarUtils.fitStatusBarHeight(getResources(),this);
    }

}
