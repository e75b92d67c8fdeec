package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root layout of a screen whose window resizes for the soft keyboard. A height loss of more than a
 * quarter of the screen counts as the keyboard opening, getting it back as the keyboard closing.
 * While the keyboard shows, a tap can be taken over to report the focused view instead.
 */
public class KeyboardListenerFrameLayout extends FrameLayout {

    private boolean keyboardIsShowing;
    private boolean interceptTouchEventEnable = true;
    private OnKeyboardListener onKeyboardListener;

    public interface OnKeyboardListener {
        /**
         * A tap while the keyboard shows, with interception enabled; the tap goes no further.
         */
        void onKeyboardViewClick(View focusView);

        void onKeyboardShow();

        void onKeyboardHide();
    }

    public KeyboardListenerFrameLayout(Context context) {
        super(context);
    }

    public KeyboardListenerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        onKeyboardListener = listener;
    }

    public void setKeyboardIsShowing(boolean showing) {
        keyboardIsShowing = showing;
    }

    public void setInterceptTouchEventEnable(boolean enable) {
        interceptTouchEventEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptTouchEventEnable && keyboardIsShowing
                && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (onKeyboardListener != null) {
                onKeyboardListener.onKeyboardViewClick(findFocus());
            }
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (oldh 0) and width changes such as rotation are not keyboard changes.
        if (oldh == 0 || w != oldw || onKeyboardListener == null) {
            return;
        }
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (oldh - h > threshold) {
            onKeyboardListener.onKeyboardShow();
        } else if (h - oldh > threshold) {
            onKeyboardListener.onKeyboardHide();
        }
    }
}
