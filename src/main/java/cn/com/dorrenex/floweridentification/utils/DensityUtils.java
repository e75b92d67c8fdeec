package cn.com.dorrenex.floweridentification.utils;

import android.content.res.Resources;

import cn.com.dorrenex.floweridentification.MainApplication;

/**
 * 尺寸换算，不需要传入 Context
 */
public class DensityUtils {

    /**
     * Uses the display density of the system resources, so it also works before any activity
     * exists. Example: 20dp at density 3.0 gives 60 px.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * An app dimension resource in pixels, unrounded.
     */
    public static float getDimension(int dimenResId) {
        return MainApplication.getInstance().getResources().getDimension(dimenResId);
    }

    /**
     * An app dimension resource in whole pixels, at least 1 for a non-zero size.
     */
    public static int getDimensionPixelSize(int dimenResId) {
        return MainApplication.getInstance().getResources().getDimensionPixelSize(dimenResId);
    }
}
