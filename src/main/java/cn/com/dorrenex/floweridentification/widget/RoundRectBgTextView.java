/*
 * Draws a one-density-pixel rounded outline around the label in its current text colour, then lets
 * the text view draw its text on top. The paint and rect are made once and reused on every draw.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small label whose background is a rounded outline in the current text colour, so setting the
 * text colour styles the whole label.
 */
public class RoundRectBgTextView extends AppCompatTextView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF borderRect = new RectF();
    private final float cornerRadius;

    public RoundRectBgTextView(Context context) {
        this(context, null);
    }

    public RoundRectBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        cornerRadius = 2 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke width keeps the whole stroke inside the view; at density 3
        // the stroke is 3 px, so the outline runs 1.5 px in from each edge.
        float inset = borderPaint.getStrokeWidth() / 2;
        borderRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        borderPaint.setColor(getCurrentTextColor());
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
        super.onDraw(canvas);
    }
}
