package cn.com.dorrenex.floweridentification.presentation.videocut;

import android.content.Context;

/**
 * Screen measures for laying out thumbnails.
 */
public class UIUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Rounds to the nearest pixel: 36dp at density 2.625 is 94.5, which gives 95.
     */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
