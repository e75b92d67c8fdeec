/*
 * Reduces the sensor's degree readings to four orientation codes, 0 to 3, and notifies the
 * listener only when the code changes.
 */
package com.fenmenix.iflowercamera;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationEventAdapter extends OrientationEventListener {

    private int orientation = 0;

    OrientationEventAdapter(Context context) {
        super(context);
    }

    int getOrientation() {
        return orientation;
    }

    private RotateDetector.OrientationChangedListener listener;

    void setListener(RotateDetector.OrientationChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int rotation) {
        // Readings in 330..359 or 0..39 fall through with code 0, and codes 1, 2 and 3 cover the
        // bands around 270, 180 and 90. The 10-degree gaps between bands (for example 135) and
        // ORIENTATION_UNKNOWN return early, keeping the last code.
        int val = 0;
        if (rotation >= 50 && rotation < 130) {
            val = (3);
        } else if (rotation >= 140 && rotation < 220) {
            val = (2);
        } else if (rotation >= 230 && rotation < 310) {
            val = (1);
        } else if (rotation == ORIENTATION_UNKNOWN || (rotation < 330 && rotation >= 40)) {
            return;
        }

        if (val != orientation) {
            orientation = (val);
            if (this.listener != null) {
                listener.onOrientationChanged(orientation);
            }
        }
    }
}
