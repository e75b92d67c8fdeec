/*
 * Draws its text in two passes with two paints, each pass clipped to a horizontal band, so the
 * text up to a fraction of the width shows in one colour and the rest in another. The constructor
 * reads both colours, and optional fake bold for the progress paint, from styled attributes.
 * setProgress stores the fraction and requests a redraw. onDraw splits the width at that fraction,
 * starting from the left or the right as set by setDirection. onDraw does not call super, so only
 * these two clipped passes are painted.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.com.dorrenex.floweridentification.R;


public class GradientColorText extends AppCompatTextView {

    private float progress = 0;
    private Paint progressPaint;
    private Paint basePaint;
    private Direction direction = Direction.LEFT_TO_RIGHT;

    public enum Direction {
        LEFT_TO_RIGHT, RIGHT_TO_LEFT,
    }

    public GradientColorText(Context context) {
        this(context, null);
    }

    public GradientColorText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void drawClippedText(Canvas canvas, Paint paint, int start, int end) {
        canvas.save();
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the font box vertically and then moves up by its descent; e.g. height 100, top
        // -30 and bottom 10 give 50 + 20 - 10 = 60.
        int baseline = getHeight() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        Rect bounds = new Rect();
        // The save at the start and the restore at the end undo this clip, so the second pass is
        // not limited by the first pass's band.
        canvas.clipRect(start, 0, end, getHeight());
        paint.getTextBounds(getText().toString(), 0, length(), bounds);
        // Centres horizontally on the measured glyph bounds, whatever the view's gravity or
        // padding.
        int x = getWidth() / 2 - bounds.width() / 2;
        canvas.drawText(getText().toString(), x, baseline, paint);
        canvas.restore();
    }

    private Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(color);
        // The text size is copied once, when the paint is created, so a later setTextSize does not
        // reach these paints.
        paint.setTextSize(getTextSize());
        return paint;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientColorText);
        // Both colours fall back to the view's default text colour.
        int textColor = a.getColor(R.styleable.GradientColorText_gct_textColor, getTextColors().getDefaultColor());
        int progressColor = a.getColor(R.styleable.GradientColorText_gct_progressColor, getTextColors().getDefaultColor());
        boolean fakeBold = a.getBoolean(R.styleable.GradientColorText_gct_textFakeBold, false);
        basePaint = createPaint(textColor);
        progressPaint = createPaint(progressColor);
        // Only the progress paint gets fake bold; the base paint stays regular.
        if (fakeBold) {
            progressPaint.setFakeBoldText(true);
        }
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Progress is a fraction of the width and is not clamped; e.g. width 300 and progress 0.4
        // give 120 after truncation.
        int mid = (int) (getWidth() * progress);
        if (direction == Direction.LEFT_TO_RIGHT) {
            drawClippedText(canvas, progressPaint, 0, mid);
            drawClippedText(canvas, basePaint, mid, getWidth());
        } else {
            // The bands are mirrored: with mid 120 of 300, the progress colour covers 180 to 300
            // and the base colour covers 0 to 180.
            drawClippedText(canvas, progressPaint, (getWidth() - mid), getWidth());
            drawClippedText(canvas, basePaint, 0, (getWidth() - mid));
        }
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setProgress(float progress) {
        // An unchanged value skips invalidate, so no redraw is requested.
        if (this.progress != progress) {
            this.progress = progress;
            invalidate();
        }
    }
}
