/*
 * A ClickableSpan whose drawing follows a pressed flag. updateDrawState picks the pressed or
 * normal text colour, fills the background only while pressed, and always turns off the underline.
 */
package cn.com.dorrenex.floweridentification.widget.spannable;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span without underline whose text and background colour change while it is pressed.
 * LinkTouchMovementMethod sets the pressed state.
 */
public abstract class TouchableSpan extends ClickableSpan {
    private final int normalTextColor;
    private final int pressedTextColor;
    private final int pressedBackgroundColor;
    private boolean pressed;

    public TouchableSpan(int normalTextColor, int pressedTextColor, int pressedBackgroundColor) {
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
        this.pressedBackgroundColor = pressedBackgroundColor;
    }

    /**
     * No background while pressed.
     */
    public TouchableSpan(int normalTextColor, int pressedTextColor) {
        this(normalTextColor, pressedTextColor, Color.TRANSPARENT);
    }

    public void setPressed(boolean pressed) {
        // Only the flag changes; the new colours show on the next draw of the text.
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The parent sets the link colour and underline first; the lines after it override both,
        // so they must come after this call.
        super.updateDrawState(ds);
        ds.setColor(pressed ? pressedTextColor : normalTextColor);
        ds.bgColor = pressed ? pressedBackgroundColor : Color.TRANSPARENT;
        ds.setUnderlineText(false);
    }
}
