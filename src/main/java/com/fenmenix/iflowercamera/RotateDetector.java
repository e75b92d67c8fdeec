/*
 * Turns orientation codes 0 to 3 into animated angles. rotateTo starts a 300 ms integer animation
 * from the old code times 90 to the new code times 90 degrees. Each frame's value goes to the
 * RotationDegreeListener given at construction, which must not be null.
 */
package com.fenmenix.iflowercamera;

import android.animation.ValueAnimator;

public class RotateDetector {

    public interface RotationDegreeListener {
        void onRotationDegree(int degree);
    }

    public interface OrientationChangedListener {
         void onOrientationChanged(int orientation);
    }

    private RotationDegreeListener degreeListener;
    private int currentOrientation;

   public RotateDetector(RotationDegreeListener degreeListener) {
        this.degreeListener = degreeListener;
    }

    private void animateRotation(int from, int to) {
        final ValueAnimator anim = new ValueAnimator();
        anim.setIntValues(from, to);
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int degree = (int) animation.getAnimatedValue();
                degreeListener.onRotationDegree(degree);
            }
        });
        anim.start();
    }

    public void rotateTo(int orientation) {
        // Between 0 and 3 the animation runs through -90 rather than 270, so the turn is a quarter
        // rather than three quarters. Other pairs use code times 90; for example, 1 to 2 animates
        // from 90 to 180.
        if (orientation == 3 && currentOrientation == 0) {
            animateRotation(0, -90);
        } else if (orientation == 0 && currentOrientation == 3) {
            animateRotation(-90, 0);
        } else {
            animateRotation(currentOrientation * 90, orientation * 90);
        }
        currentOrientation = orientation;
    }


}
