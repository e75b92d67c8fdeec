// Stand-in for the camera utility library's ScreenUtils: the screen width from the display metrics.
package com.camera.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
