/*
 * A FrameLayout that dims itself to 40% opacity on press and returns to full opacity on release or
 * cancel, then hands every event to FrameLayout's normal touch handling.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PressedStateFrameLayout extends FrameLayout {



    public PressedStateFrameLayout(@NonNull Context context) {
        super(context);
    }

    public PressedStateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedStateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Up and cancel only arrive when the parent class consumed the down event, as it does for
        // a clickable view. For the alpha to come back, the view must be clickable.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setAlpha(0.4f);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            setAlpha(1f);
        }
        return super.onTouchEvent(event);
    }

}
