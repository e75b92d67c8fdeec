/*
 * Detects a fast rightward fling anywhere inside this layout and reports it to an
 * OnRightSwipeListener. Every event passes through a GestureDetector in dispatchTouchEvent before
 * normal dispatch, so children still get their touches while the detector sees the whole gesture,
 * even when a child consumes it.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import common.utils.LogUtil;

public class SwipeBackLayout extends LinearLayout {

    static final String logTag = "SwipeBackLayout";
    private static final float baseVelocity = 1750.0f;

    private GestureDetector gestureDetector;
    private OnRightSwipeListener swipeListener;
    private float minVelocity = baseVelocity;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The threshold is scaled by screen density: on a density 3.0 screen a fling must exceed
        // 5250 px/s horizontally and stay below 5250 px/s vertically.
        minVelocity = baseVelocity * getResources().getDisplayMetrics().density;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (null != swipeListener && Math.abs(velocityY) < minVelocity && velocityX > minVelocity) {
                    // Y轴速度应小于界定速度
                    // X轴速度需为正值且大于界定速度
                    LogUtil.info(logTag, "velocityX: " + velocityX);
                    swipeListener.onRightSwipe();
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }
    
    /**
     * Returning true claims the gesture when no child takes ACTION_DOWN, so later MOVE and UP
     * events keep arriving through dispatchTouchEvent and the detector can see a complete fling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector is fed before super so it sees every event, including ones a child
        // consumes; its return value is ignored.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setFinishGestureListener(OnRightSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public interface OnRightSwipeListener {
        void onRightSwipe();
    }
}
