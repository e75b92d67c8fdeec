package cn.com.dorrenex.floweridentification.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span drawn centred on the text line instead of sitting on the baseline. The drawable
 * must have its bounds set.
 */
public class CenterVerticalImageSpan extends ImageSpan {

    public CenterVerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        if (fm != null) {
            // Grows the line when the image is taller than the text, keeping both centred.
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int fontHeight = fontMetrics.descent - fontMetrics.ascent;
            int centerY = fontMetrics.ascent + fontHeight / 2;
            fm.ascent = Math.min(fontMetrics.ascent, centerY - height / 2);
            fm.descent = Math.max(fontMetrics.descent, centerY + height / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centre of the text on this line, relative to the baseline y.
        int centerY = y + (fontMetrics.descent + fontMetrics.ascent) / 2;
        int transY = centerY - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
