package cn.com.dorrenex.floweridentification.widget.deform;

/**
 * Receives two-finger rotation steps from RotateGestureDetector.
 */
public interface OnRotateListener {
    /**
     * @param deltaAngle degrees turned since the last step, clockwise positive
     * @param focusX     x of the point between the two fingers
     * @param focusY     y of the point between the two fingers
     */
    void onRotate(float deltaAngle, float focusX, float focusY);
}
