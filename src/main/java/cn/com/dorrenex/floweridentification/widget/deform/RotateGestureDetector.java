package cn.com.dorrenex.floweridentification.widget.deform;

import android.view.MotionEvent;

/**
 * Turns two-finger moves into rotation steps: the change of the angle of the line between the
 * first two pointers. A step of more than MAX_STEP degrees (a pointer swap or jump) is dropped.
 */
public class RotateGestureDetector {
    private static final float MAX_STEP = 120f;

    private final OnRotateListener listener;
    private float lastAngle;

    public RotateGestureDetector(OnRotateListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pointer came: restart from the pair as it is now.
                if (event.getPointerCount() >= 2) {
                    lastAngle = angleOf(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifting pointer is still in this event; use the pair that remains.
                if (event.getPointerCount() >= 3) {
                    int up = event.getActionIndex();
                    lastAngle = angleOf(event, up == 0 ? 1 : 0, up <= 1 ? 2 : 1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float angle = angleOf(event);
                    float delta = angle - lastAngle;
                    // Across the -180/180 boundary the short way round is taken.
                    if (delta > 180) {
                        delta -= 360;
                    } else if (delta < -180) {
                        delta += 360;
                    }
                    if (Math.abs(delta) <= MAX_STEP) {
                        listener.onRotate(delta, (event.getX(0) + event.getX(1)) / 2,
                                (event.getY(0) + event.getY(1)) / 2);
                    }
                    lastAngle = angle;
                }
                break;
            default:
                break;
        }
    }

    private static float angleOf(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    private static float angleOf(MotionEvent event, int a, int b) {
        return (float) Math.toDegrees(Math.atan2(event.getY(b) - event.getY(a), event.getX(b) - event.getX(a)));
    }
}
