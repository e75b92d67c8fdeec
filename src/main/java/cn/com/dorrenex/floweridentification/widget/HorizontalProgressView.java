/*
 * A text view that paints a filled bar behind its text, as wide as a share of the view width set
 * by a progress value on a 0 to 100 scale. fadeOut animates alpha from opaque to transparent over
 * 300 ms, pushes the progress toward 100 on each frame, and sets the view to GONE when the
 * animation ends.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class HorizontalProgressView extends TextView{
    private static final float MAX_PROGRESS = 100.0f;
    private float progress;
    Paint paint;

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // The bar takes the text colour current at construction; later text colour changes do not
        // update it.
        paint.setColor(getCurrentTextColor());
        paint.setAntiAlias(true);
    }

    public float getProgress() {
        return this.progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // E.g. width 400 and progress 25 give a bar 100 wide; values above 100 run past the width,
        // since nothing clamps them.
        float progressBorder = getWidth() * (progress / MAX_PROGRESS);
        canvas.drawRect(0, 0, progressBorder, getHeight(), this.paint);
        // Called after the rectangle so the text is painted on top of the bar.
        super.onDraw(canvas);
    }


    public void fadeOut() {
        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        fadeOutAnim.setDuration(300);
        fadeOutAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float v = (float) animator.getAnimatedValue();
                // v falls from 1 to 0, and progress here is the value stored by the previous
                // frame. E.g. progress 40 and v 0.5 give 40 + 60 × 0.5 = 70, and at v 0 the value
                // reaches 100.
                float transValue = progress + (MAX_PROGRESS - progress) * (1.0f - v);
                setProgress(transValue);
            }
        });
        fadeOutAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // The alpha is left at 0, so showing the view again later also needs its alpha
                // restored.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
        fadeOutAnim.start();
    }
}
