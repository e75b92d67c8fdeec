/*
 * Draws an on/off toggle as a rounded track with a circular thumb, and animates the thumb between
 * two resting centers. init parses the default colors and onMeasure sizes the view. onSizeChanged
 * then derives all geometry from the final size, and onDraw paints the track and then the thumb
 * from that geometry plus the checked flag. On release, onTouchEvent updates checked and starts
 * the Scroller, and computeScroll copies the Scroller position into thumbX frame by frame.
 * setChecked moves the thumb at once instead.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * 自定义双滑按钮
 */
public class WiperSwitch extends View {

    private int offBorderColor;   // 边框关闭时的颜色
    private int onBorderColor;    //    边框开启时的颜色
    private int offTrackColor;    // 滑道关闭时的颜色
    private int offThumbColor;    // 滑块关闭时的颜色
    private int onThumbColor;     // 滑块开启时的颜色
    private int onTrackColor;     // 滑道开启时的颜色
    private String offBorderHex = "#9B9B9B";  // 关闭状态边框颜色
    private String onBorderHex = "#34C759";   // 开启状态边框颜色
    private String offTrackHex = "#FFFFFF";   // 闭合状态滑道颜色
    private String offThumbHex = "#9B9B9B";   // 关闭状态滑块颜色
    private String onThumbHex = "#FFFFFF";    // 开启状态滑块颜色
    private String onTrackHex = "#34C759";    // 开启状态滑道颜色
    /**
     * Picks between the two thumb radius formulas in onSizeChanged; applyOnStyle sets it and
     * applyOffStyle clears it.
     */
    private boolean configured = false; // 是否设置默认状态
    private int viewWidth; // 控件宽度
    private int viewHeight; // 控件高度
    private boolean checked = false;  // 是否开启开关

    /**
     * Both resting centers are set in onSizeChanged and lie symmetrically, each cornerRadius plus
     * inset from its own edge.
     */
    private float rightX;   // 开启状态圆心
    private float leftX;    // 关闭状态圆心
    /**
     * Current thumb center, written by onSizeChanged, setChecked, ACTION_DOWN and computeScroll.
     */
    private float thumbX;   // 滑块圆心
    private float thumbRadius; // 滑块半径
    private int thumbSize;   // 滑块尺寸
    private int centerX;     // 视图的正中心
    private int centerY;

    public static final int THUMB_WIDTH_DP = 22;
    /**
     * Per instance. onSizeChanged overwrites it with h / 15, so each switch draws with the inset
     * of its own height.
     */
    private int inset = 20; //内嵌距离
    private static int sizeUnit = 50;     // 尺寸单位
    private int defaultHeight;//默认控件高度
    private static final int STROKE_WIDTH = 3; // 描边的大小
    private static final int TRACK_STROKE_WIDTH = 3; // 滑道描边大小
    private float cornerRadius; // 圆角半径 = 高度/2
    private Paint paint;
    private Scroller scroller;
    private float downX = 0;      // 手指按下去那一刻的X坐标
    /**
     * On release, chooses between snapping to the nearer side and simply toggling.
     */
    private boolean dragged;
    private SlideButtonOnCheckedListener listener; // 监听

    public interface SlideButtonOnCheckedListener {
        void onCheckedChanged(boolean isChecked);
    }

    public WiperSwitch(Context context) {
        super(context);
        init(context);
    }

    public WiperSwitch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WiperSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 22 dp at density 2.75 gives 60.5 + 0.5 = 61.
        return (int) (dp * scale + 0.5f);
    }


    /**
     * 绘制滑块
     */
    private void drawThumb(Canvas canvas) {
        // Reset is needed because the previous draw step leaves the paint in stroke style with a
        // width; without it the fill below would come out as an outline.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);

        // The drawn radius is 9 px larger than thumbRadius: in the 132 x 66 case traced in
        // onSizeChanged it is 21 + 9 = 30, against a track half-height of 29.
        float r = thumbRadius + 9;
        // The fill uses onThumbColor in both states; only the outline color below follows checked.
        paint.setColor(onThumbColor);
        canvas.drawCircle(thumbX, centerY, r, paint);
        // 描边
        if (checked) {
            paint.setColor(onBorderColor);
        } else {
            paint.setColor(offBorderColor);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        canvas.drawCircle(thumbX, centerY, r, paint);

    }


    /**
     * 绘制滑道
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void drawTrack(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);

        if (checked) {
            paint.setColor(onTrackColor);
        } else {
            paint.setColor(offTrackColor);
        }

        // The track sits inset from every edge, and its corner radius is half its height, so the
        // ends are semicircles: a 66 px view with inset 4 gives a 58 px track with radius 29.
        canvas.drawRoundRect(inset, inset, viewWidth - inset, viewHeight - inset, cornerRadius, cornerRadius, paint);
// 描边
        paint.setStrokeWidth(TRACK_STROKE_WIDTH);
        if (checked) {
            paint.setColor(onBorderColor);
        } else {
            paint.setColor(offBorderColor);
        }

        paint.setStyle(Paint.Style.STROKE);
        // Outlines the same rectangle over the fill in the border color for the current state.
        canvas.drawRoundRect(inset, inset, viewWidth - inset, viewHeight - inset, cornerRadius, cornerRadius, paint);
    }

    /**
     * 初始化
     */
    private void init(Context context) {

        this.setEnabled(true);
        // Being clickable makes View.onTouchEvent return true for ACTION_DOWN, so the ACTION_UP
        // handled below is delivered to this view.
        this.setClickable(true);
        this.paint = new Paint();
        this.scroller = new Scroller(context);


        // Used only when the height spec is AT_MOST.
        this.defaultHeight = dpToPx(context, THUMB_WIDTH_DP);
        this.offBorderColor = Color.parseColor(this.offBorderHex);
        this.onBorderColor = Color.parseColor(this.onBorderHex);
        this.offTrackColor = Color.parseColor(this.offTrackHex);
        this.offThumbColor = Color.parseColor(this.offThumbHex);
        this.onThumbColor = Color.parseColor(this.onThumbHex);
        this.onTrackColor = Color.parseColor(this.onTrackHex);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the animation runs; each invalidate leads to
        // another draw and another call here until it finishes.
        if (scroller.computeScrollOffset()) {
            thumbX = scroller.getCurrX();
            invalidate();
        }
    }

    /**
     * 设置开启状态的样式
     */
    public void applyOnStyle(int offBorderColor, int onBorderColor, int offTrackColor, int onThumbColor, int onTrackColor) {
        // configured is read only in onSizeChanged, so the radius change takes effect on the next
        // size change; invalidate here repaints only the colors.
        this.configured = true;
        this.offBorderColor = offBorderColor;
        this.onBorderColor = onBorderColor;
        this.offTrackColor = offTrackColor;
        this.onThumbColor = onThumbColor;
        this.onTrackColor = onTrackColor;
        invalidate();
    }

    /**
     * 设置闭合状态的样式
     */
    public void applyOffStyle(int offBorderColor, int offTrackColor, int onThumbColor, int onTrackColor) {
        this.configured = false;
        this.offBorderColor = offBorderColor;
        this.offTrackColor = offTrackColor;
        this.onThumbColor = onThumbColor;
        this.onTrackColor = onTrackColor;
        invalidate();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Track first so the thumb is painted on top of it.
        drawTrack(canvas);
        drawThumb(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthMeasure = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasure = MeasureSpec.getSize(heightMeasureSpec);
        // An AT_MOST height becomes defaultHeight and an AT_MOST width becomes twice the height
        // (66 gives 132); EXACTLY and UNSPECIFIED keep the spec size.
        if (heightMode == MeasureSpec.AT_MOST) {
            heightMeasure = defaultHeight;
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            widthMeasure = heightMeasure * 2;
        }

        this.setMeasuredDimension(widthMeasure, heightMeasure);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // Example with w = 132, h = 66: inset 4, thumbSize 58, cornerRadius 29, centerY 33;
        // thumbSize / 2 is integer division, so an odd thumbSize rounds down.
        inset = h / 15; // 内嵌距离 = 高度的1/15
        sizeUnit = w / 100;
        thumbSize = h - 2 * inset; // 滑块的尺寸
        this.cornerRadius = thumbSize / 2; // 圆角半径
        this.centerY = h / 2;
        //计算滑块的半径
        if (this.configured) {
            // In the same example the configured radius is 29 + 4 = 33, and the unconfigured one
            // is 29 - 8 = 21.
            thumbRadius = cornerRadius + inset;
        } else {
            thumbRadius = cornerRadius - 2 * inset;
        }
        // leftX = 33, rightX = 99, centerX = 66 in the example.
        leftX = inset + cornerRadius;
        rightX = w - leftX;
        // Placing the thumb from checked means that a setChecked call made before layout still
        // ends at the right center.
        if (checked) {
            thumbX = rightX;
        } else {
            thumbX = leftX;
        }
        centerX = w / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragged = false;
                if (!checked) {
                    // Snaps to the resting center of the current state (the same values as leftX
                    // and rightX), so the release animation starts from a known point.
                    thumbX = inset + cornerRadius;
                } else {
                    thumbX = viewWidth - inset - cornerRadius;
                }
                break;
            case MotionEvent.ACTION_UP:
                // If dragged, the thumb goes to the side whose half holds thumbX, with exactly
                // centerX counting as on; otherwise the state flips.
                if (dragged) {
                    if (thumbX >= centerX) {
                        // Animates x only, with the default duration: from 33 to 99 the distance
                        // is 66, and y stays 0.
                        scroller.startScroll((int) thumbX, 0, (int) (rightX - thumbX), 0);
                        checked = true;
                    } else {
                        scroller.startScroll((int) thumbX, 0, (int) (leftX - thumbX), 0);
                        checked = false;
                    }
                } else {
                    if (!checked) {
                        scroller.startScroll((int) thumbX, 0, (int) (rightX - thumbX), 0);
                        checked = true;
                    } else {
                        scroller.startScroll((int) thumbX, 0, (int) (leftX - thumbX), 0);
                        checked = false;
                    }
                }
                // Fires on every release, even when a dragged release lands on the state it
                // started from.
                if (listener != null) {
                    listener.onCheckedChanged(checked);
                }
                invalidate();
                break;
            default:
                break;
        }
        // Passing the event on keeps the standard press and click handling.
        return super.onTouchEvent(event);
    }

    /**
     * 设置开启状态
     */
    public void setChecked(boolean checked) {
        // Jumps straight to the resting center without animating and without calling the listener.
        this.checked = checked;
        if (checked) {
            thumbX = rightX;
        } else {
            thumbX = leftX;
        }
        invalidate();
    }

    public void setOnCheckedListener(SlideButtonOnCheckedListener listener) {
        this.listener = listener;
    }

}
