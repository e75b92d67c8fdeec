/*
 * Draws the drawable's bitmap clipped to a circle, with an optional stroked ring around it, and
 * darkens the image while it is pressed. Each draw scales the bitmap to the inner square, paints a
 * circular mask into an offscreen layer and then draws the scaled bitmap over it with SRC_IN, so
 * only pixels inside the circle remain. The scaled copy is kept in cachedBitmap until the next
 * draw or detachment recycles it. Touches set the pressed flag that picks the colour filter, and
 * the border setters write straight into borderPaint.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

import cn.com.dorrenex.floweridentification.R;

public class CircleImageView extends AppCompatImageView {

    public CircleImageView(Context context) {
        this(context, null);
    }

    /**
     * SRC_IN keeps bitmap pixels only where the mask circle has already been drawn in the layer.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private final Paint circlePaint = new Paint();
    private final Paint borderPaint = new Paint();

    /**
     * Scaled copy from the previous onDraw. It is recycled at the start of the next draw and on
     * detach, and it stays null when no copy was made.
     */
    Bitmap cachedBitmap;

    private Rect srcRect = new Rect();
    private Rect destRect = new Rect();
    private int borderColor = Color.BLACK;
    private int borderWidth = 0;

    private boolean pressed = false;
    private boolean filterAble = true;
    private ColorMatrixColorFilter grayFilter;

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null || !(drawable instanceof BitmapDrawable) || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // reset clears the SRC_IN mode left over from the previous draw, so the mask circle is
        // painted normally.
        circlePaint.reset();
        circlePaint.setColor(0xFF424242);
        // With filterAble false, the filter stays cleared by reset, so the image never darkens.
        if (filterAble) circlePaint.setColorFilter(pressed ? grayFilter : null);
        circlePaint.setAntiAlias(true);
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap.isRecycled()) return;

        // The offscreen layer keeps SRC_IN from compositing against what the canvas already holds;
        // restore merges the result back.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // The radius comes from the width alone. A 100-pixel view with a 4-pixel border gives a
        // circle of radius 46 centred at 50.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() - borderWidth * 2) / 2, circlePaint);
        circlePaint.setXfermode(xfermode);

        // Each axis scales on its own, so the bitmap is stretched to fill the inner square. A
        // 184-pixel bitmap in a 100-pixel view with border 4 gets the ratio 92/184 = 0.5.
        float widthRatio = ((float) getWidth() - borderWidth * 2) / bitmap.getWidth();
        float heightRatio = ((float) getHeight() - borderWidth * 2) / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(widthRatio, heightRatio);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        srcRect.set(0, 0, scaled.getWidth(), scaled.getHeight());
        destRect.set(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);
        try {
            canvas.drawBitmap(scaled, srcRect, destRect, circlePaint);
        } catch (Exception e) {
        }
        canvas.restore();

        if (borderWidth > 0) {
            borderPaint.setAntiAlias(true);
            // The stroke is centred on radius (width - borderWidth)/2. With width 100 and border 4
            // that radius is 48, so the 4-pixel ring covers 46 to 50, just outside the image
            // circle.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() - borderWidth) / 2, borderPaint);
        }
        // createBitmap can return the source bitmap itself, which the drawable owns, so only a
        // distinct copy is kept for later recycling.
        cachedBitmap = scaled != bitmap ? scaled : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every gesture is consumed, because the method returns true.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!filterAble) break;
                pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Falls through into the cancel case, so the pressed state is also cleared after
                // the click.
                performClick();
            case MotionEvent.ACTION_CANCEL:
                if (!filterAble) break;
                pressed = false;
                invalidate();
                break;
        }
        return true;
    }

    public void setBorderColor(@ColorInt int color) {
        borderColor = color;
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Takes effect on the next redraw, since no invalidate is requested here.
     */
    public void setFilterAble(boolean filterAble) {
        this.filterAble = filterAble;
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Black is the fallback colour.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        // The values are read first and then pushed through the setters, so borderPaint gets the
        // same width and colour.
        borderWidth = typeArray.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        borderColor = typeArray.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK);
        typeArray.recycle();

        borderPaint.setStyle(Paint.Style.STROKE);

        setBorderWidth(borderWidth);
        setBorderColor(borderColor);
        setFocusable(true);

        // Halves the RGB channels to darken the image while pressed
        ColorMatrix cm = new ColorMatrix(new float[]{
                0.5f, 0, 0, 0, 0,
                0, 0.5f, 0, 0, 0,
                0, 0, 0.5f, 0, 0,
                0, 0, 0, 1, 0});
        grayFilter = new ColorMatrixColorFilter(cm);
    }
}
