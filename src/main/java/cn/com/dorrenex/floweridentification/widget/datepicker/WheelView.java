/*
 * Draws a vertical picker of adapter items and turns it by touch. A GestureDetector passes drag
 * distances straight to turnBy and starts Scroller flings; computeScroll then passes the
 * scroller's position changes to the same turnBy. Both paths keep the state as currentItem plus a
 * pixel offset of at most half an item. When a drag ends with no fling running, or a fling
 * finishes, justify scrolls the leftover offset away. Listeners hear every change of currentItem
 * from setCurrentItem.
 */
package cn.com.dorrenex.floweridentification.widget.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items: the current item sits in the middle between two lines,
 * with its label after it, and the neighbours fade out above and below. Dragging or flinging turns
 * the wheel; it always comes to rest on a whole item. A cyclic wheel wraps from the last item to
 * the first.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int TEXT_SIZE_SP = 18;
    private static final int JUSTIFY_DURATION = 300;

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private String label;
    /**
     * How far, in pixels, the wheel is turned past the current item; positive is downwards.
     */
    private int scrollingOffset;
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        itemPaint.setTextSize(TEXT_SIZE_SP * scaledDensity);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // Each row is twice the text size tall: 18 sp at scaled density 3 gives 54 px text and 108
        // px rows, which also sets the measured height of five rows.
        itemHeight = (int) (itemPaint.getTextSize() * 2);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling or settle, so the finger takes over from the
                // current offset; returning true keeps the detector reporting the gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old position minus the new one, so it is negated: a finger
                // moving down gives a positive delta and turns the wheel down.
                turnBy((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling starts at 0 and computeScroll passes on only the change since
                // lastScrollerY, so this is reset first; the bounds let one fling travel at most
                // one full list each way.
                lastScrollerY = 0;
                int range = adapter == null ? 0 : adapter.getItemsCount() * itemHeight;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -range, range);
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A shorter list (e.g. fewer days) keeps the current item inside it.
        int count = getItemsCount();
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item and tells the changing listeners when it differs from the current one. A
     * cyclic wheel wraps the index; another one ignores indexes outside its items.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps negative and too large indexes alike: with 12 items, -1 becomes 11 and 12
            // becomes 0.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Text drawn after the current item, e.g. a unit.
     */
    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : Math.max(0, adapter.getItemsCount());
    }

    /**
     * Turns the wheel by delta pixels, moving the current item once the offset passes half an
     * item. A non-cyclic wheel stops at its first and last item.
     */
    private void turnBy(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Division truncates toward zero and the remainder keeps the offset's sign; with 100 px
        // rows an offset of 160 gives 1 step and 60 over half, so 2 steps and -40 left; -160 gives
        // -2 steps and +40 left.
        int steps = scrollingOffset / itemHeight;
        int half = scrollingOffset % itemHeight;
        if (Math.abs(half) > itemHeight / 2) {
            steps += half > 0 ? 1 : -1;
        }
        // A positive offset turns the wheel down, bringing earlier items to the middle, so steps
        // are subtracted.
        int target = currentItem - steps;
        if (!cyclic) {
            if (target < 0) {
                // Clamps to the first item: from item 1 with offset 260, steps would be 3 and
                // target -2; steps becomes 1 and the offset 100, which the subtraction below
                // brings to 0, so the wheel stops exactly on item 0.
                steps = currentItem;
                target = 0;
                scrollingOffset = Math.min(scrollingOffset, steps * itemHeight);
            } else if (target >= count) {
                // The same clamp at the last item, with steps negative.
                steps = currentItem - (count - 1);
                target = count - 1;
                scrollingOffset = Math.max(scrollingOffset, steps * itemHeight);
            }
        }
        scrollingOffset -= steps * itemHeight;
        setCurrentItem(target);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are still consumed, so they do not pass to views behind the wheel.
        if (!isEnabled() || adapter == null) {
            return true;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // After a fling has just started the scroller is running, so settling is left to
        // computeScroll when the fling ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Turns the rest of the way onto the nearest whole item.
     */
    private void justify() {
        if (scrollingOffset != 0) {
            lastScrollerY = 0;
            // Scrolls by the negated offset, e.g. an offset of -40 is turned 40 px back over 300
            // ms; when that scroll ends the offset is 0 and the next justify does nothing, which
            // ends the computeScroll loop.
            scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            turnBy(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                justify();
            } else {
                postInvalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
        // The item width is the widest item in digit widths; the label width counts twice because
        // items are centred and the label goes to the right of the centre text.
        float textWidth = itemPaint.measureText("0") * Math.max(maxLength, 1);
        float labelWidth = label == null ? 0 : itemPaint.measureText(label) * 2;
        int width = (int) (textWidth + labelWidth) + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // These two lines mark the top and bottom of the centre row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        Paint.FontMetrics metrics = itemPaint.getFontMetrics();
        // Ascent is negative and descent positive, so this shift puts the middle of the glyphs on
        // y instead of the baseline.
        float baselineShift = -(metrics.ascent + metrics.descent) / 2;
        // Draws rows -3 to 3, one more than the visible two on each side, so a row sliding in
        // while turning is already drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                if (!cyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset;
            // 0 on the centre line up to 1 at two and a half rows away, giving alpha from 255 down
            // to 76.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f)));
            itemPaint.setColor(i == 0 ? Color.BLACK : Color.DKGRAY);
            itemPaint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            canvas.drawText(text, centerX, y + baselineShift, itemPaint);
        }
        if (label != null) {
            itemPaint.setColor(Color.BLACK);
            itemPaint.setAlpha(255);
            float textWidth = itemPaint.measureText(adapter.getItem(currentItem) == null ? "" : adapter.getItem(currentItem));
            // The paint is shared with the items, so alignment switches to LEFT for the label and
            // back to CENTER for the next draw; the label starts a quarter of the text size after
            // the current item's right edge.
            itemPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, centerX + textWidth / 2 + itemPaint.getTextSize() / 4, centerY + baselineShift, itemPaint);
            itemPaint.setTextAlign(Paint.Align.CENTER);
        }
    }
}
