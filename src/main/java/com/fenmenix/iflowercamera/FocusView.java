/*
 * Draws a tap-to-focus ring: a white, 3 px stroked circle around a given point that grows from
 * nothing to a fifth of the view's width and then disappears. showAt stores the point and starts a
 * 300 ms animator on the "progress" property, whose setter resizes the oval and invalidates the
 * view. onDraw paints the oval only while visible is set. When the animation ends, a hide is
 * posted one second later, and run, the posted task, clears visible. focusSize comes from
 * onMeasure, so a ring shown before the first measure stays zero-sized.
 */
package com.fenmenix.iflowercamera;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;

public class FocusView extends View implements Animator.AnimatorListener, Runnable {

    private static final String TAG = "FocusView";


    private float centerX, centerY;
    private int focusSize;
    /**
     * Bounds relative to the tap point, rewritten by each setProgress call.
     */
    private RectF oval = new RectF();
    private Paint paint;
    /**
     * Set by showAt and cleared only by run; onDraw draws nothing while it is false.
     */
    private boolean visible;
    private ObjectAnimator animator;

    public FocusView(Context context) {
        super(context);
        initPaint();
    }


    private void cancelHide() {
        // 避免多次动画导致过早关闭

        removeCallbacks(this);
    }

    private void scheduleHide() {
        // 稍微延迟一下
        removeCallbacks(this);
        // Posts this view as the Runnable, so run fires once after 1000 ms; the removeCallbacks
        // before it keeps at most one hide pending.
        postDelayed(this, 1000);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
    }

    /**
     * The oval is centred on the origin and onDraw translates it to the tap point. Example: width
     * 1000 gives focusSize 200, and progress 0.5 gives -50..50, a 100 px circle. Public, so the
     * "progress" animator in showAt finds it.
     */
    public void setProgress(float progress) {
        oval.left = -(int) (focusSize * progress / 2.0f);
        oval.right = (int) (focusSize * progress / 2.0f);
        oval.top = -(int) (focusSize * progress / 2.0f);
        oval.bottom = (int) (focusSize * progress / 2.0f);
        invalidate();
    }

    public void setRect(Rect rect) {

    }

    public void showAt(int x, int y) {
        this.centerX = x;
        this.centerY = y;
        if (animator != null)
            animator.cancel();
        animator = ObjectAnimator.ofFloat(this, "progress", 0, 1f);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(300);
        animator.addListener(this);
        animator.start();
        this.visible = true;
        cancelHide();
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.animator = null;
        scheduleHide();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (visible) {
            canvas.save();
            canvas.translate(centerX, centerY);
            canvas.drawOval(oval, paint);
            canvas.restore();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        focusSize = getMeasuredWidth() / 5;
    }

    @Override
    public void run() {
        visible = false;
        invalidate();
    }

    public FocusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FocusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
