/*
 * Draws a spinner of totalLineNum rounded bars around a centre: a back ring in one colour, plus a
 * front ring whose alpha rises bar by bar and which turns one bar each rotateTime ms. Settings
 * come from the LoadingPBView styleable, with defaults of 12 bars, 100 ms, gray back bars and a
 * green start colour. onDraw schedules rotateTick, which advances rotateCount and invalidates, so
 * drawing and ticking feed each other while the view is visible; setVisibility turns the loop on
 * or off.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.ColorUtils;

/**
 * 轮轴旋转效果
 *
 * @描述 从起始角度开始顺时针旋转，透明度依次递增
 */
public class LoadingPBView extends View {
    private int backLineColor;
    private Paint backLinePaint;
    /**
     * @field 每隔rotateTime毫秒旋转一次
     */
    private long rotateTime;
    private int lineHeight;
    private int lineRadius;
    private boolean needBack;
    private int totalLineNum;
    private Paint frontLinePaint;
    private int degreePerLine;
    private int rotateCount;
    private boolean needRotate = true;
    private int startColor;

    public LoadingPBView(Context context) {
        this(context, null);
    }

    public LoadingPBView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingPBView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        /**
         * 初始值
         */
        rotateCount = 0;
        // Set before initAttrs, which overwrites it with the needBack attribute or true.
        needBack = true;
        initAttrs(context, attrs, defStyleAttr);

    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingPBView, defStyleAttr, 0);
        totalLineNum = a.getInt(R.styleable.LoadingPBView_lpb_totalLineNum, 12);
        // These defaults are raw pixels, not dp: 10 px high with a 3 px corner radius.
        lineHeight = a.getDimensionPixelSize(R.styleable.LoadingPBView_lpb_lineHeight, 10);
        lineRadius = a.getDimensionPixelSize(R.styleable.LoadingPBView_lpb_lineRadius, 3);

        rotateTime = a.getInt(R.styleable.LoadingPBView_lpb_rotateTime, 100);
        needBack = a.getBoolean(R.styleable.LoadingPBView_lpb_needBack, true);
        // Both colours are read as plain ints, defaulting to gray and green.
        backLineColor = a.getInt(R.styleable.LoadingPBView_lpb_backLineColor, Color.GRAY);
        startColor = a.getInt(R.styleable.LoadingPBView_lpb_startColor, Color.GREEN);
        a.recycle();

        backLinePaint = new Paint();
        backLinePaint.setColor(backLineColor);

        frontLinePaint = new Paint();

        // Integer division: 12 bars give 30 degrees each, while 7 bars give 51 and leave 3 degrees
        // unfilled. A count of 0 throws here.
        degreePerLine = 360 / totalLineNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the smaller side, so on a non-square view the spinner fills a square at the
        // top-left.
        int min = Math.min(getMeasuredWidth(), getMeasuredHeight());
        float centerX = min / 2;
        float centerY = min / 2;
        canvas.translate(centerX, centerY);

        RectF rectF = new RectF();
        // Each bar runs from the outer edge inward to a quarter of min from the centre, centred on
        // the horizontal axis. For example, min 100 with lineHeight 10 gives x from -50 to -25 and
        // y from -5 to 5.
        rectF.set(-min / 2,
                -lineHeight / 2,
                -min / 4,
                lineHeight / 2);
        //需要背景线
        if (needBack) {
            for (int i = 0; i < totalLineNum; i++) {
                canvas.drawRoundRect(rectF, lineRadius, lineRadius, backLinePaint);
                canvas.rotate(degreePerLine);
            }
        }
        //旋转效果
        canvas.rotate(degreePerLine * rotateCount % 360);
        for (int i = 0; i < totalLineNum; i++) {
            // Bar i gets alpha i/totalLineNum, so with 12 bars the values run 0, 1/12 up to 11/12;
            // bar 0 is invisible and the last bar is nearly opaque.
            float alpha = (i * 100f / totalLineNum) / 100f;
            frontLinePaint.setColor(ColorUtils.applyAlpha(startColor, alpha));
            canvas.drawRoundRect(rectF, lineRadius, lineRadius, frontLinePaint);
            canvas.rotate(degreePerLine);
        }

        // Each draw schedules the next one, so the spin keeps going until setVisibility sets
        // needRotate to false. Only one tick is pending at a time, so extra draws add none.
        if (needRotate && !tickPending) {//如果View正在被显示
            tickPending = true;
            postDelayed(rotateTick, rotateTime);
        }
    }

    /**
     * True from the postDelayed in onDraw until rotateTick runs.
     */
    private boolean tickPending;

    private final Runnable rotateTick = new Runnable() {
        @Override
        public void run() {
            tickPending = false;
            // rotateCount only grows, and onDraw keeps the angle in range with % 360.
            rotateCount += 1;
            invalidate();
        }
    };


    public void setBackLineColor(@ColorInt int backLineColor) {
        this.backLineColor = backLineColor;
    }

    public void setIsNeedBack(boolean needBack) {
        this.needBack = needBack;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineRadius(int lineRadius) {
        this.lineRadius = lineRadius;
    }

    public void setRotateTime(long rotateTime) {
        this.rotateTime = rotateTime;
    }

    public void setStartColor(@ColorInt int startColor) {
        this.startColor = startColor;
    }

    public void setTotalLineNum(int totalLineNum) {
        this.totalLineNum = totalLineNum;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any state other than VISIBLE stops new ticks from being scheduled, though a tick already
        // queued still runs once. Becoming visible again restarts the chain through invalidate.
        needRotate = visibility == View.VISIBLE;
        invalidate();
    }
}
