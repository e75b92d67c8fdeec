/*
 * Keeps one pressed TouchableSpan across a gesture in pressedSpan. A down press marks the span
 * under the finger and selects its text. A move onto other text or another span unpresses it and
 * clears the selection. An up or cancel unpresses it, passes the event to LinkMovementMethod only
 * while a span is still pressed, and clears the state.
 */
package cn.com.dorrenex.floweridentification.widget.spannable;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link handling for TouchableSpans: the touched span shows pressed until the finger leaves it or
 * lifts, and a lift on the same span clicks it.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {
    private TouchableSpan pressedSpan;

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = getPressedSpan(textView, spannable, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                Selection.setSelection(spannable, spannable.getSpanStart(pressedSpan),
                        spannable.getSpanEnd(pressedSpan));
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            TouchableSpan touchedSpan = getPressedSpan(textView, spannable, event);
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                Selection.removeSelection(spannable);
            }
        } else {
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                // The parent class clicks the span under an ACTION_UP.
                super.onTouchEvent(textView, spannable, event);
            }
            pressedSpan = null;
            Selection.removeSelection(spannable);
        }
        // Every event is consumed, even one that touches no span.
        return true;
    }

    private TouchableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
        // Touch coordinates become layout coordinates: the padding is taken off and the text
        // view's scroll is added back.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        Layout layout = textView.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        // The nearest offset on the line is taken, so a touch beyond the end of a line still finds
        // the offset at that end.
        int offset = layout.getOffsetForHorizontal(line, x);
        TouchableSpan[] spans = spannable.getSpans(offset, offset, TouchableSpan.class);
        // With overlapping spans the first one returned wins.
        return spans.length > 0 ? spans[0] : null;
    }
}
