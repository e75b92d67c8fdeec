/*
 * Lays children out on a grid of equal cells. The view's measured size is split evenly into
 * columnCount by rowCount cells, each child is measured against its cell, and it is then placed in
 * the cell named by its row and column layout parameters, shifted by a corner or centre gravity.
 * Counts come from XML attributes or the setters. If either count is zero or negative, grid
 * placement is off and every child is laid out at the top-left corner. In grid mode, children
 * beyond columnCount times rowCount are neither measured nor laid out.
 */
package emoji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.robu.emoji.R;

public class AverageGridLayout extends ViewGroup {
    /**
     * 图标靠左/右对齐，上/下对齐的代码
     */
    public static class ChildGravity {
        /**
         * Stored as plain ints, from XML or from code; layoutChild adds no offset for TOP_LEFT or
         * for any value it does not recognise.
         */
        public final static int TOP_LEFT = 0;
        public final static int BOTTOM_LEFT = 1;
        public final static int TOP_RIGHT = 2;
        public final static int BOTTOM_RIGHT = 3;

        public final static int CENTER = 4;
    }

    /**
     * 网格布局中每个子视图的“位置”/“对齐”属性
     */
    public static class LayoutParams extends MarginLayoutParams {
        /**
         * layoutChild multiplies this like any other index, so callers set row and column before
         * the child is laid out.
         */
        public final static int UNSPECIFIED = -1;
        // 从Xml布局文件获取的属性
        private final static int COLUMN_NUMBER_ATTR = R.styleable.AverageGridLayout_Layout_columnNumber;
        private final static int ROW_NUMBER_ATTR = R.styleable.AverageGridLayout_Layout_rowNumber;
        private final static int LAYOUT_GRAVITY_ATTR = R.styleable.AverageGridLayout_Layout_layoutGravity;

        public int column = UNSPECIFIED;
        public int row = UNSPECIFIED;
        public int gravity = ChildGravity.TOP_LEFT;

        /**
         * 显示在控件中每个子视图都可以保存自己的位置
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            readAttributes(c, attrs);
        }

        private void readAttributes(Context context, AttributeSet attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AverageGridLayout_Layout);
            // Attributes missing from XML default to cell 0 and TOP_LEFT, whereas params built in
            // code start at UNSPECIFIED.
            column = a.getInt(COLUMN_NUMBER_ATTR, 0);
            row = a.getInt(ROW_NUMBER_ATTR, 0);
            gravity = a.getInt(LAYOUT_GRAVITY_ATTR, ChildGravity.TOP_LEFT);
            // recycle returns the TypedArray to a shared pool, so it must not be read afterwards.
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }

    /**
     * A layout built in code starts with 0 columns, which keeps it out of grid mode until
     * setColumnCount gives a positive count.
     */
    private int columnCount = 0; // 列数
    private int rowCount = 1; // 行数

    public AverageGridLayout(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        readAttributes(attrs);
    }

    public AverageGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.AverageGridLayout);
        setColumnCount(a.getInt(R.styleable.AverageGridLayout_columnCount, 0));
        setRowCount(a.getInt(R.styleable.AverageGridLayout_rowCount, 1));
        a.recycle();
    }

    public AverageGridLayout(Context context) {
        super(context);
    }

    /**
     * 布局子视图，计算子视图的左上角坐标。
     *
     * @param cellWidth    子视图宽度，所有子视图相同宽度
     * @param cellHeight   子视图高度，所有子视图相同高度
     */
    private void layoutChild(View child, int cellWidth, int cellHeight) {
        if (child == null)
            return;
        // The cast requires every child to carry this class's LayoutParams, as
        // generateLayoutParams and generateDefaultLayoutParams supply.
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        // Cell origin plus gravity offset: in a 700 px wide grid of 7 columns the cell is 100 px,
        // so a 60 px child in column 2 with CENTER gets x = 200 + (100 - 60) / 2 = 220.
        int x = params.column * cellWidth;
        int y = params.row * cellHeight;

        if(params.gravity == ChildGravity.BOTTOM_LEFT) { // 下、左对齐
            y += cellHeight - child.getMeasuredHeight();
        } else if(params.gravity == ChildGravity.TOP_RIGHT) { // 上、右对齐
            x += cellWidth - child.getMeasuredWidth();
        } else if(params.gravity == ChildGravity.BOTTOM_RIGHT) { // 下、右对齐
            x += cellWidth - child.getMeasuredWidth();
            y += cellHeight - child.getMeasuredHeight();
        } else if(params.gravity == ChildGravity.CENTER) { // 中间对齐
            x += (cellWidth - child.getMeasuredWidth()) / 2;
            y += (cellHeight - child.getMeasuredHeight()) / 2;
        }

        child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill their cell, because onMeasure gives MATCH_PARENT the
        // whole cell size.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int maxChild = columnCount * rowCount;

        // 未指定行列时，所有子视图按实际尺寸布局在左上角。
        if (columnCount <= 0 || rowCount <= 0) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
            return;
        }

        // 指定了布局规则
        int width = getMeasuredWidth() / columnCount;
        int height = getMeasuredHeight() / rowCount;
        // Only the first columnCount * rowCount children by index are placed; later ones are not
        // laid out.
        childCount = childCount < maxChild ? childCount : maxChild;
        // 子视图布局
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            layoutChild(child, width, height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this view's own size from the specs, and the cell sizes below are
        // derived from that size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int childCount = getChildCount();
        int maxChild = columnCount * rowCount;
        if (childCount > maxChild)
            childCount =  maxChild;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (columnCount > 0 && rowCount > 0) {
                // Each cell is offered as an EXACTLY spec. measureChildWithMargins keeps a child's
                // fixed width or height and gives MATCH_PARENT the cell size less padding and
                // margins, so a fixed-size icon smaller than its cell keeps its own size.
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() / columnCount, MeasureSpec.EXACTLY);
                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() / rowCount, MeasureSpec.EXACTLY);
                measureChildWithMargins(child, childWidthMeasureSpec, 0, childHeightMeasureSpec, 0);
            }
        }
    }

    /**
     * The new count is used from the next measure and layout pass.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setRowCount(int rowCount){
        this.rowCount = rowCount;
    }
}
