/*
 * A frame layout holding a keyboard view and text fields. It reports a tap that lands above the
 * keyboard's top margin and outside the focused EditText through OnHideListener. It calls a
 * one-time OnLayoutListener the first time its height becomes positive. It also drops the top
 * system inset when SystemBarUtils reports support for a translucent status bar.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.SystemBarUtils;

public class KeyBoardFrameLayout extends FrameLayout {

    /**
     * Holds the previous action seen by onInterceptTouchEvent, so a tap can be detected as an UP
     * that directly follows a DOWN.
     */
    private int lastAction;
    private boolean hideEnabled;
    private OnHideListener hideListener;

    public KeyBoardFrameLayout(Context context) {
        super(context);
    }

    public KeyBoardFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // When SystemBarUtils.isTranslucentStatusBarSupported() is true, the top inset is zeroed before the default handling.
        if (SystemBarUtils.isTranslucentStatusBarSupported()){
            insets.top = 0;
        }
        return super.fitSystemWindows(insets);
    }

    /**
     * Returns false when nothing has focus or the focus is not an EditText; points on the field's
     * border count as inside.
     */
    private boolean isTouchOutsideFocusedEditText(MotionEvent ev) {
        View focus = findFocus();
        if (focus instanceof EditText) {
            int[] location = {0, 0};
            focus.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + focus.getHeight();
            int right = left + focus.getWidth();
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            if (x < left || x > right || y < top || y > bottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 when no keyboard view is found, so the edgeY > y test below fails for any
     * non-negative y and no hide is reported.
     */
    private int getEdgY() {
        KeyboardView keyboard = findViewById(R.id.keyboard_keyBoardView);
        if (keyboard == null) {
            return 0;
        }
        // The cast assumes the keyboard sits directly in a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) keyboard.getLayoutParams();
        return params.topMargin;
    }

    public void setOnHideListener(boolean enabled, OnHideListener listener) {
        hideEnabled = enabled;
        hideListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int edgeY = getEdgY();
        // E.g. with a keyboard top margin of 800, a tap at y 500 outside the focused field calls
        // onHide; a MOVE between DOWN and UP breaks the tap.
        if (hideEnabled && hideListener != null && ev.getAction() == MotionEvent.ACTION_UP
                && lastAction == MotionEvent.ACTION_DOWN
                && edgeY > ev.getY()
                && isTouchOutsideFocusedEditText(ev)) {

            hideListener.onHide();
        }

        // Recorded after the check, so the check compares against the action before this one.
        lastAction = ev.getAction();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero-height passes are ignored; the listener is then cleared so it fires once, and
        // calling setOnLayoutListener again sets it once more.
        if (h > 0) {
            if (layoutListener != null) {
                layoutListener.onLayout();
                layoutListener = null;
            }
        }
    }

    private OnLayoutListener layoutListener;

    public void setOnLayoutListener(OnLayoutListener listener) {
        layoutListener = listener;
    }

    public interface OnLayoutListener {
        void onLayout();
    }

    public interface OnHideListener {
        void onHide();
    }
}
