/*
 * Draws a tab indicator as a filled rounded rectangle along the bottom of the given tab view. On
 * every draw it reads the indicator's left and right edges from that view's private fields by
 * reflection. setPosition and setOffset store the sizes used to narrow the bar and a horizontal
 * shift, then invalidate, so the next draw uses the new values. The bar's height comes from a
 * dimension resource and its colour is fixed.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.dorrenex.floweridentification.R;

import java.lang.reflect.Field;

/**
 * 功能描述：自定义下标的宽度
 */
public class IndicatorDrawable extends Drawable {
    private View tabView;
    /**
     * Bar thickness in pixels; the bar runs from the tab view's height minus this value down to
     * its bottom edge.
     */
    private int barHeight;
    //要画的下标条条的屏幕对应的位置
    private int scrollOffset = 0;
    //item宽度
    private int itemWidth;
    //偏移量
    private int offsetX;
    //画笔
    private Paint paint;

    /**
     * @param tabView 父容器
     */
    public IndicatorDrawable(View tabView, Context context) {
        //分隔线的高度
        barHeight = context.getResources().getDimensionPixelOffset(R.dimen.tab_divider_height);
        this.tabView = tabView;

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#4a4a4a"));

    }

    /**
     * getDeclaredField searches only the tab view's runtime class, not its superclasses; any
     * lookup or read failure yields 0.
     */
    private int readIntField(String fieldName) {
        try {
            Field f = tabView.getClass().getDeclaredField(fieldName);
            f.setAccessible(true);
            return (int) f.get(tabView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same as setOffset with no horizontal shift.
     */
    public void setPosition(int position, int width) {
        setOffset(position, width, 0);
    }

    public void setOffset(int position, int width, int offsetX) {
        scrollOffset = position;
        itemWidth = width;
        this.offsetX = offsetX;
        invalidateSelf();
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        /* 是tablayout的左右位置 */
        //获取tablayout下标的父容器的坐标位置
        int left = readIntField("mIndicatorLeft");
        int right = readIntField("mIndicatorRight");
        // A failed read gives 0 for both edges, which fails right <= left, so nothing is drawn in
        // that case or when the edges are negative or empty.
        if (left < 0 || right <= left) {
            return;
        }
        // Each side is pulled in by (scrollOffset - itemWidth) / 2 in integer math, and both are
        // moved left by offsetX; left 100, right 300, scrollOffset 200, itemWidth 40 and offsetX 0
        // give a bar from 180 to 220.
        RectF rectF = new RectF(left + (scrollOffset - itemWidth) / 2 - offsetX, tabView.getHeight()
                - barHeight, right - (scrollOffset - itemWidth) / 2 - offsetX, tabView.getHeight());
        canvas.drawRoundRect(rectF, 10, 10, paint);
    }
}
