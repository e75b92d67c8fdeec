/*
 * Draws a horizontal line that grows outward from the centre and fades as it widens, redrawn every
 * timePeriod milliseconds by a Handler that reposts message 1 to itself. The constructor reads
 * colour and sizes from attributes and starts the loop right away. measureSize turns those sizes
 * into the view's measured size. onSizeChanged records the real size that onDraw uses for growth,
 * fading and stroke width. stop() clears the pending message and draws a zero-length frame.
 * start() and attaching to a window resume the loop, but attaching does not resume it after
 * stop().
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.com.dorrenex.floweridentification.R;

public class VideoLoadingView extends View {
    private Paint paint;
    private Handler.Callback callback;
    private Handler handler;
    //view宽度
    private int width;
    //view高度
    private int height;
    //线的颜色
    private int lineColor;
    private int defaultWidth;
    private int defaultHeight;
    //间距
    private int offset;
    //运动起点间距
    private int resetOffset;
    //两次绘制的时间间隔
    private int timePeriod = 20;
    /**
     * Stays true from stop() until start(), so reattaching to a window does not restart a stopped
     * animation.
     */
    private boolean paused = false;

    public VideoLoadingView(Context context) {
        this(context, null);
    }

    public VideoLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are pixels: 600 wide, 5 high, a 100 starting length.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoLoadingView);
        lineColor = ta.getColor(R.styleable.VideoLoadingView_vlv_color, Color.WHITE);
        defaultWidth = (int) ta.getDimension(R.styleable.VideoLoadingView_vlv_barWidth, 600);
        defaultHeight = (int) ta.getDimension(R.styleable.VideoLoadingView_vlv_barHeight, 5);
        resetOffset = (int) ta.getDimension(R.styleable.VideoLoadingView_vlv_barOffset, 100);
        offset = resetOffset;
        ta.recycle();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only message 1 drives the loop. Any other message is ignored.
                if (msg.what == 1) {
                    invalidate();
                    // Reposting keeps the loop alive until stop() removes the pending message.
                    // Each start() call replaces any pending message.
                    handler.sendEmptyMessageDelayed(1, timePeriod);
                }
                return false;
            }
        });
        // The loop runs from construction, even before the view is attached.
        handler.sendEmptyMessageDelayed(1, timePeriod);
    }

    //根据层父、子层设置的值计算view的宽度、高度
    private int measureSize(int measureSpec, boolean isWidth) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            // Example with the default 600 px width: AT_MOST with 400 gives 400, AT_MOST with 800
            // gives 600, and UNSPECIFIED gives 600.
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return Math.min(isWidth ? defaultWidth : defaultHeight, size);
            case MeasureSpec.UNSPECIFIED:
            default:
                return isWidth ? defaultWidth : defaultHeight;
        }

    }

    public void stop() {
        // Clearing every pending message ends the redraw loop, because nothing reposts it.
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(1);
        paused = true;
        // Forces one more onDraw so the paused, zero-length frame replaces the last animated one.
        this.invalidate();
    }

    public void start() {
        paused = false;
        // Removing before posting keeps at most one pending message, so repeated start() calls do
        // not speed up the animation.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, timePeriod);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The same one-message rule applies on reattach. A stopped view stays stopped.
        handler.removeMessages(1);
        if (!paused) {
            handler.sendEmptyMessageDelayed(1, timePeriod);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops redraws while detached. onAttachedToWindow posts again if the view is not paused.
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paused) {
            // Resetting offset to 0 here means the first frame after start() is 30 px long, not
            // resetOffset.
            offset = 0;
            canvas.drawLine(width / 2 - offset / 2, defaultHeight / 2, width / 2 + offset / 2, defaultHeight / 2, paint);
            return;
        }
        // Grows 30 px per frame until it reaches the width, then restarts at resetOffset. With
        // width 600 and reset 100, it goes 100, 130, …, 580, 610, then back to 100.
        offset = offset < width ? offset + 30 : resetOffset;
        // Alpha falls linearly with length. With width 600, offset 300 gives 255 - 127 = 128, and
        // offset 610 gives 255 - 259 = -4.
        int alphaTemp = 255 - offset * 255 / width;
        int alpha = alphaTemp > 255 ? 255 : alphaTemp;
        // Clamps the negative value from an overshooting length, such as 610 on a 600 px width, to
        // fully transparent.
        if (alpha <= 0) {
            alpha = 0;
        }
        paint.setColor(lineColor);
        paint.setAlpha(alpha);
        // The line's y is half the measured height. The stroke width is
        // the measured height set in onSizeChanged.
        canvas.drawLine(width / 2 - offset / 2, height / 2, width / 2 + offset / 2, height / 2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size chosen by super with the attribute-based sizes from measureSize.
        setMeasuredDimension(measureSize(widthMeasureSpec, true), measureSize(heightMeasureSpec, false));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // width bounds the growth and scales the fade in onDraw. height gives the line's y
        // position.
        this.width = w;
        this.height = h;
        // Throws when the laid-out width is smaller than the starting line length, e.g. any width
        // under 100 px with the default reset length.
        if (w < resetOffset) {
            throw new IllegalArgumentException("the progressWidth must less than mWidth");
        }
        paint.setStrokeWidth(h);
    }

    public void setTimePeriod(int timePeriod) {
        // Zero and negative periods are ignored. A new period applies from the next reposted
        // message.
        if (timePeriod > 0)
            this.timePeriod = timePeriod;
    }
}
