/*
 * Feeds every touch that passes through this layout to a GestureDetector without taking events
 * from the children. A downward fling below the top third of the height is reported as
 * onSwipeDown. Fling distances are measured against a threshold read from a dimension resource.
 * Other gestures return false and have no effect.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cn.com.dorrenex.floweridentification.R;

public class InterceptEventRelativeLayout extends RelativeLayout {
    private static final String TAG = "InterruptedEven";

    /**
     * The value 10 is a default; the constructor replaces it with the resource dimension.
     */
    private float closeDistance = 10;

    public InterceptEventRelativeLayout(Context context) {
        this(context, null);
    }

    public InterceptEventRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptEventRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        closeDistance = getResources().getDimensionPixelSize(R.dimen.gues_close_distance);
        // gestureListener is already set here, because field initializers run before the rest of
        // the constructor body.
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    private GestureDetector gestureDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored and dispatch proceeds unchanged, so the detector sees
        // each event that reaches this layout whether or not a child consumes it.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e1) {

            return false;
        }
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            // The dominant axis is the one with the larger absolute displacement; e.g. dx 50 and
            // dy 20 count as horizontal.
            if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                // Horizontal flings and upward flings only set result and call no listener.
                if (e1.getX() - e2.getX() > closeDistance) {
                    result = true;
                }
                if (e2.getX() - e1.getX() > closeDistance) {
                    result = true;
                }
            } else {
                if (e1.getY() - e2.getY() > closeDistance) {
                    result = true;
                }
                // A downward fling calls onSwipeDown only when both points lie below the top third
                // of the height. For example, a height of 900 needs both y values above 300
                // (integer division).
                if (e2.getY() - e1.getY() > closeDistance) {
                    boolean margin = e2.getY() > getMeasuredHeight() / 3 && e1.getY() > getMeasuredHeight() / 3;
                    if (margin && flingListener != null) {
                        flingListener.onSwipeDown();
                        result = true;
                    }
                }
            }
            // This value goes back to the GestureDetector, whose result dispatchTouchEvent
            // discards.
            return result;
        }

        @Override
        public void onLongPress(MotionEvent e1) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e1) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e1) {
            return false;
        }
    };

    private FlingListener flingListener;

    public void setFlingListener(FlingListener listener) {
        this.flingListener = listener;
    }

    public interface FlingListener {
        void onSwipeDown();
    }
}
