/*
 * measure runs from a group's onMeasure and layout from its onLayout, which reuses the sizes
 * measure left on each child and repeats its wrap rule, so both must stay in step. Child layout
 * params are cast to MarginLayoutParams, so every child needs that type.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Measures and lays out a group's children left to right, starting a new line when the next child
 * does not fit. Child margins are kept; gone children take no room.
 */
public final class FlowLines {

    private FlowLines() {
    }

    /**
     * Measures the children and returns the group's width and height for these specs.
     */
    public static int[] measure(ViewGroup group, int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width puts all children on a single line.
        int maxWidth = widthMode == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : View.MeasureSpec.getSize(widthMeasureSpec);
        int horizontalPadding = group.getPaddingLeft() + group.getPaddingRight();
        int verticalPadding = group.getPaddingTop() + group.getPaddingBottom();
        int contentWidth = maxWidth - horizontalPadding;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            // The child's spec is the group's spec less padding and the child's own margins, so a
            // MATCH_PARENT child fills the content width minus its margins.
            child.measure(
                    ViewGroup.getChildMeasureSpec(widthMeasureSpec, horizontalPadding + lp.leftMargin + lp.rightMargin, lp.width),
                    ViewGroup.getChildMeasureSpec(heightMeasureSpec, verticalPadding + lp.topMargin + lp.bottomMargin, lp.height));
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child starts a new line only if the current one already holds something, so a
            // child wider than the content sits alone instead of leaving an empty line. Example:
            // content 300 and widths 120, 120, 100: 240 fits, 340 does not, so the third child
            // starts line two.
            if (lineWidth > 0 && lineWidth + childWidth > contentWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // Closes the last line; usedWidth ends as the widest line.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        // EXACTLY keeps the given width; otherwise the widest line plus padding, capped at the
        // spec size.
        int width = widthMode == View.MeasureSpec.EXACTLY ? maxWidth
                : Math.min(usedWidth + horizontalPadding, maxWidth);
        return new int[]{width, View.resolveSize(totalHeight + verticalPadding, heightMeasureSpec)};
    }

    /**
     * Places the measured children in lines within the group's width.
     */
    public static void layout(ViewGroup group, int width) {
        // width is the group's final width (r - l), which can differ from the measured one and
        // change where lines break.
        int right = width - group.getPaddingRight();
        int x = group.getPaddingLeft();
        int y = group.getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The same test as measure in absolute coordinates: x minus left padding is the line
            // width, right minus left padding the content width.
            if (x > group.getPaddingLeft() && x + childWidth > right) {
                x = group.getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Margins move the child inside its slot; x advances by the width including them.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
