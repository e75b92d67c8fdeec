package ptr.ptrview.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ptr.ptrview.recyclerview.RecyclerViewConstants;

/**
 * Sets the items apart as blocks: a zone of empty space below each item, a one pixel line of the
 * top color above each item and one of the bottom color below it. Views tagged
 * RecyclerViewConstants.tagInvalidDecoration are left alone.
 */
public class ZoneLineItemDecoration extends RecyclerView.ItemDecoration {
    private static final int LINE_HEIGHT = 1;

    private final Paint topPaint = new Paint();
    private final Paint bottomPaint = new Paint();
    private int zoneHeight;
    /**
     * Whether the last item also gets the zone below it.
     */
    private boolean lastZone;

    public void setTopLineColor(int color) {
        topPaint.setColor(color);
    }

    public void setBottomLineColor(int color) {
        bottomPaint.setColor(color);
    }

    public void setZoneHeight(int zoneHeight, boolean lastZone) {
        this.zoneHeight = zoneHeight;
        this.lastZone = lastZone;
    }

    /**
     * The space below each item; lastLine tells whether the last item gets it too.
     */
    public void setBottomMargin(int bottomMargin, boolean lastLine) {
        setZoneHeight(bottomMargin, lastLine);
    }

    private boolean isDecorated(View view) {
        return !RecyclerViewConstants.tagInvalidDecoration.equals(view.getTag());
    }

    private boolean isLastItem(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return false;
        }
        int position = parent.getChildAdapterPosition(view);
        int last = adapter.getItemCount() - 1;
        // A footer at the end takes no decoration, so the item before it is the last one.
        if (position == last - 1) {
            View next = parent.getLayoutManager() == null ? null : parent.getLayoutManager().findViewByPosition(last);
            return next != null && !isDecorated(next);
        }
        return position == last;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!isDecorated(view)) {
            return;
        }
        outRect.top = LINE_HEIGHT;
        outRect.bottom = LINE_HEIGHT + (lastZone || !isLastItem(view, parent) ? zoneHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isDecorated(child)) {
                continue;
            }
            c.drawRect(child.getLeft(), child.getTop() - LINE_HEIGHT, child.getRight(), child.getTop(), topPaint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + LINE_HEIGHT, bottomPaint);
        }
    }
}
