/*
 * Draws grouped-list separators for a RecyclerView from a per-position bit mask supplied by
 * CellTypeGetter. getItemOffsets reserves a section gap above each header cell and a
 * divider-height strip below every cell. onDraw paints into those reserved strips: a full-width
 * line above a section's first cell and below its last, and an inset line over a white band
 * between cells inside a section. The getter must return a type for every adapter position the
 * list shows.
 */
package cn.com.dorrenex.floweridentification.presentation.grope;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration{

    private CellTypeGetter cellTypeGetter;
    private int dividerHeight;
    private int sectionHeaderHeight;
    private int leftInset;
    private Paint dividerPaint;
    private Paint backgroundPaint;

    public DividerItemDecoration(Context context, @NonNull CellTypeGetter cellTypeGetter) {
        this.cellTypeGetter = cellTypeGetter;
        this.dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider_height);
        // The left inset is read from the same dimension as the section header gap, so the inner
        // divider starts that far to the right of the left padding.
        this.leftInset = context.getResources().getDimensionPixelSize(R.dimen.section_header_height);
        this.sectionHeaderHeight = context.getResources().getDimensionPixelSize(R.dimen.section_header_height);

        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(R.color.dividing_line_color));

        backgroundPaint = new Paint();
        backgroundPaint.setColor(context.getResources().getColor(R.color.white));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only header cells get the top gap. Every cell, footers included, gets a bottom strip of
        // dividerHeight, and that strip is where onDraw paints.
        if (isSectionStart(cellTypeGetter.getCellType(parent.getChildViewHolder(view).getAdapterPosition()))) {
            outRect.top = sectionHeaderHeight;
        }

        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        final int childCount = parent.getChildCount();
        final int paddingLeft = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int cellType = cellTypeGetter.getCellType(parent.getChildAdapterPosition(child));
            if (isSectionStart(cellType)) {
                // The line fills the lowest dividerHeight pixels of the header gap, directly above
                // the child's top edge.
                c.drawRect(paddingLeft, child.getTop() - dividerHeight, right, child.getTop(),dividerPaint);
            }

            if (isSectionEnd(cellType)) {
                c.drawRect(paddingLeft, child.getBottom(), right, child.getBottom() + dividerHeight,dividerPaint);
            } else {
                // The white band spans the full width first and the divider is then drawn over it
                // from paddingLeft + leftInset, so the left part of the strip stays white; drawing
                // them in the other order would hide the line.
                c.drawRect(paddingLeft, child.getBottom(), right, child.getBottom() + dividerHeight, backgroundPaint);
                c.drawRect(paddingLeft + leftInset, child.getBottom(), right,child.getBottom() + dividerHeight, dividerPaint);
            }
        }
    }

    private boolean isSectionStart(int type) {
        // Tests a bit rather than equality. For example, TYPE_PLAIN | TYPE_FOOTER is 5, and 5 & 4
        // == 4, so that cell ends a section; a value of 6 would both start and end one.
        return (type & CellTypeGetter.TYPE_HEADER) == CellTypeGetter.TYPE_HEADER;
    }

    private boolean isSectionEnd(int type) {
        return (type & CellTypeGetter.TYPE_FOOTER) == CellTypeGetter.TYPE_FOOTER;
    }

    /**
     * Types are bit flags (1, 2, 4) that callers may OR together; only the header and footer bits
     * change what is drawn.
     */
    public interface CellTypeGetter {

        int TYPE_PLAIN = 1;
        int TYPE_HEADER = 2;
        int TYPE_FOOTER = 4;

        int getCellType(int position);
    }
}
