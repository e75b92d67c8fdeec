package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;
import android.graphics.Rect;

import cn.com.dorrenex.floweridentification.MainApplication;

import common.tool.SystemTools;

/**
 * 屏幕尺寸与 dp 换算
 */
public class ScreenUtil {

    /**
     * The whole screen in pixels, read from the application's display metrics, so no activity is
     * needed.
     */
    public static Rect getScreenRect() {
        return SystemTools.getScreenRect(MainApplication.getInstance());
    }

    /**
     * Rounded to the nearest pixel. Example: 15dp at density 2.75 is 41.25, giving 41.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The screen width less a margin given in dp. Example: 1080 px wide, density 3 and 42dp give
     * 1080 - 126 = 954.
     */
    public static int getScreenWidthMinusDp(Context context, int dp) {
        return getScreenRect().width() - dp2px(context, dp);
    }
}
