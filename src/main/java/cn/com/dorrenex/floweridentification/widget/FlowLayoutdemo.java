/*
 * Lays children out left to right and wraps them onto new rows, like words in a paragraph.
 * onMeasure and onLayout run the same wrapping walk: the first finds the total height and the
 * second places each child. Both use lineHeight, the tallest measured child, as the height of
 * every row. Spacing and an optional row limit come from the XFlowLayout attributes, and children
 * past the limit are not placed.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dorrenex.floweridentification.R;

public class FlowLayoutdemo extends ViewGroup {

    /**
     * The constructor replaces these with the attribute values, which default to 10 pixels.
     */
    private int horizontalSpacing = 100;
    private int verticalSpacing = 100;
    /**
     * 0 means no limit.
     */
    private int maxLines = 0; // Max number of line
    private int lineHeight;

    public FlowLayoutdemo(Context context) {
        this(context, null);
    }

    public FlowLayoutdemo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayoutdemo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XFlowLayout);
        horizontalSpacing = ta.getDimensionPixelSize(R.styleable.XFlowLayout_xfl_horizontalSpacing, 10);
        verticalSpacing = ta.getDimensionPixelSize(R.styleable.XFlowLayout_xfl_verticalSpacing, 10);
        maxLines = ta.getInt(R.styleable.XFlowLayout_xfl_maxLines, 0);
        ta.recycle();
    }

    /**
     * Must run after the children are measured, because it reads their measured heights. With no
     * children it stays 0.
     */
    private void updateLineHeight() {
        lineHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getMeasuredHeight() > lineHeight) {
                lineHeight = child.getMeasuredHeight();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        updateLineHeight();
        int curX = getPaddingLeft();
        int curY = getPaddingTop();
        int childCount = getChildCount();
        int curLine = 1;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // The first child of a row never wraps, so a child wider than the row still gets a row
            // of its own.
            if (curX != getPaddingLeft() && curX + child.getMeasuredWidth() > getWidth() - getPaddingRight()) {
                // When the limit is reached, the loop stops, so this child and every later one get
                // no layout call.
                if (maxLines != 0 && maxLines <= curLine) {
                    break;
                }
                curX = getPaddingLeft();
                curY += lineHeight + verticalSpacing;
                curLine++;
            }
            // Each child is laid out at lineHeight, whatever its own measured height.
            child.layout(curX, curY, curX + child.getMeasuredWidth(), curY + lineHeight);
            curX += child.getMeasuredWidth() + horizontalSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // The children must be measured before updateLineHeight reads their heights.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        updateLineHeight();

        int curX = getPaddingLeft();
        int curY = getPaddingTop();
        int childCount = getChildCount();
        int curline = 1;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // This uses the spec width, while onLayout uses the final width. The two match when
            // the width spec is honoured.
            if (curX != getPaddingLeft() && curX + child.getMeasuredWidth() > widthSize - getPaddingRight()) {
                if (maxLines != 0 && maxLines <= curline) {
                    break;
                }
                curX = getPaddingLeft();
                curY += lineHeight + verticalSpacing;
                curline++;
            }
            curX += child.getMeasuredWidth() + horizontalSpacing;
        }

        // The width is always the spec size, so the layout fills whatever width it is offered.
        if (heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, heightSize);
        } else {
            // For example, top padding 10, lineHeight 40, spacing 10 and three rows give curY 110
            // and a height of 160 with bottom padding 10. The height is capped at the parent's
            // size unless the parent leaves the height unspecified.
            if (heightMode == MeasureSpec.UNSPECIFIED || curY + lineHeight + getPaddingBottom() <= heightSize) {
                setMeasuredDimension(widthSize, curY + lineHeight + getPaddingBottom());
            } else {
                setMeasuredDimension(widthSize, heightSize);
            }
        }
    }
}
