/*
 * Reserves a gap of margin plus line height above the first real list item and paints a line into
 * that gap. isFirstItem decides which child counts as first, skipping a view tagged
 * tagInvalidDecoration at the top. getItemOffsets and onDraw both use isFirstItem, so the reserved
 * space and the drawn line land on the same child.
 */
package ptr.ptrview.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ptr.ptrview.recyclerview.RecyclerViewConstants;

/**
 * Puts a margin above the first item and draws a line of the given color and height along its
 * top edge.
 */
public class FirstItemMarginDecoration extends RecyclerView.ItemDecoration {
    private final int margin;
    private final int lineHeight;
    private final Paint paint = new Paint();

    public FirstItemMarginDecoration(int margin, int lineColor, int lineHeight) {
        this.margin = margin;
        this.lineHeight = lineHeight;
        paint.setColor(lineColor);
    }

    private boolean isFirstItem(View view, RecyclerView parent) {
        if (RecyclerViewConstants.tagInvalidDecoration.equals(view.getTag())) {
            return false;
        }
        int position = parent.getChildAdapterPosition(view);
        // Position 0 may be a header that takes no decoration; the first item then follows it.
        if (position == 0) {
            return true;
        }
        // Position 1 counts only when the view at position 0 is laid out and tagged; once position
        // 0 scrolls off, findViewByPosition returns null and position 1 loses its margin.
        if (position == 1) {
            View previous = parent.getLayoutManager() == null ? null : parent.getLayoutManager().findViewByPosition(0);
            return previous != null && RecyclerViewConstants.tagInvalidDecoration.equals(previous.getTag());
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isFirstItem(view, parent)) {
            // Example: margin 16 and lineHeight 2 reserve 18 pixels; onDraw fills the lowest 2 of
            // them, directly above the child.
            outRect.top = margin + lineHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isFirstItem(child, parent)) {
                c.drawRect(child.getLeft(), child.getTop() - lineHeight, child.getRight(), child.getTop(), paint);
            }
        }
    }
}
