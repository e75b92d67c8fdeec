/*
 * Draws one horizontal bar along the view's bottom edge, under one of tabCount equal-width slots,
 * and slides it as a pager scrolls. onLayout computes the slot width and, once, places the bar at
 * initialPosition. setScrollPosition then moves offsetX by whole slots plus a fraction and
 * redraws. Bar width, height, colour and slot count come from TitleSlidLine attributes.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;

public class TitleSlidLineView extends View {

    private Paint linePaint;
    private RectF lineRect;
    /**
     * Half of ScreenUtil's screen width, read once when the class loads; the division is done on
     * an int, so a width of 1081 gives 540.
     */
    private static final float defaultLineWidth = ScreenUtil.getScreenRect().width() / 2;
    /**
     * Used as pixels, because getDimension returns a default value unchanged.
     */
    private static final float defaultLineHeight = 3;

    private float offsetX = 0;
    private float tabWidth = 0;

    float lineWidth = 0;
    float lineHeight = 0;

    private int lineOffset;
    private int tabCount;
    int[] location = new int[2];

    /**
     * While false, the next onLayout moves the bar to initialPosition; passing true to
     * setInitialState skips that step.
     */
    private boolean initialized;
    int initialPosition;

    public TitleSlidLineView(Context context) {
        this(context, null);
    }

    public TitleSlidLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TitleSlidLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributeList = context.obtainStyledAttributes(attrs, R.styleable.TitleSlidLine);
        lineWidth = attributeList.getDimension(R.styleable.TitleSlidLine_tsl_lineWidth, defaultLineWidth);
        lineHeight = attributeList.getDimension(R.styleable.TitleSlidLine_tsl_lineHeight, defaultLineHeight);
        int lineColor = attributeList.getColor(R.styleable.TitleSlidLine_tsl_lineColor, getResources().getColor(R.color.black));
        tabCount = attributeList.getInteger(R.styleable.TitleSlidLine_tsl_tabCount, 2);
        attributeList.recycle();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(lineColor);
    }

    public void setInitialState(boolean initialized, int initPosition) {
        this.initialized = initialized;
        this.initialPosition = initPosition;
    }

    public void setScrollPosition(int position, float positionOffset) {
        // With tabWidth 180, position 1 and offset 0.5 give offsetX 270, halfway between slots 1
        // and 2.
        offsetX = position * getW() + getW() * positionOffset;
        invalidate();
    }

    public float getW() {
        invalidate();
        return tabWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the bar in its slot: a 180 px slot with a 120 px bar leaves 30 px on each side;
        // a bar wider than the slot gives a negative offset.
        lineOffset = (int) ((tabWidth - lineWidth) / 2);

        // The bar covers the bottom lineHeight pixels of the measured height.
        lineRect = new RectF(offsetX + lineOffset, getMeasuredHeight() - lineHeight, offsetX + lineOffset
                + lineWidth, getMeasuredHeight());
        canvas.drawRect(lineRect, linePaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Float division keeps fractional slot widths, so 1000 px over 3 tabs gives about 333.3
        // rather than 333.
        tabWidth = getWidth() / (float) tabCount;

        getLocationOnScreen(location);
        if (!initialized) {
            // Runs once; later layouts keep the current offsetX and only refresh tabWidth.
            offsetX = initialPosition * getW();
            initialized = true;
        }
    }
}
