// Stand-in for the player module's OnTouchGestureListener: gestures on the player a cover may handle.
package com.robu.videoplayer.touch;

import android.view.MotionEvent;

public interface OnTouchGestureListener {
    void onDown(MotionEvent e);

    void onSingleTapUp(MotionEvent e);

    void onDoubleTap(MotionEvent e);

    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
}
