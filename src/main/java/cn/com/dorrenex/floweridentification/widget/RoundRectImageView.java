package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that draws its content with rounded corners. The corners are cut by a mask (the
 * "shadow") that can be turned off when the image itself is already rounded.
 */
public class RoundRectImageView extends AppCompatImageView {
    private static final int DEFAULT_CORNER_DP = 4;

    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();
    private float cornerRadius;
    private boolean showShadow = true;

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = DEFAULT_CORNER_DP * getResources().getDisplayMetrics().density;
    }

    /**
     * Corner radius in dp, e.g. 5 gives 15 px at density 3.
     */
    public void setCorner(int cornerDp) {
        cornerRadius = cornerDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showShadow || cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        clipRect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
