/*
 * Detects rapid repeated taps from the time between calls. All three methods share and overwrite
 * lastClickTime, so calling one also changes what the others see next.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.view.View;

public class NoDoubleClickUtils {
    /**
     * 判定为快速点击的最大间隔（毫秒）
     */
    private static final int DOUBLE_CLICK_INTERVAL = 250;

    /**
     * At 0 the first call compares against the epoch, so it is never counted as fast.
     */
    private static long lastClickTime = 0L;

    private static int clickCount = 0;

    private static View clickView;

    /**
     * 判断两次点击间隔是否快速
     *
     * @return 是否快速
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Example: calls at 1000 ms and 1200 ms differ by 200, which is within 250, so the second
        // is fast.
        boolean isFast = (time - lastClickTime) <= DOUBLE_CLICK_INTERVAL;
        lastClickTime = time;
        return isFast;
    }

    /**
     * 判断指定view的两次点击间隔是否快速
     *
     * @param view 指定的view
     * @return 是否快速
     */
    public static synchronized boolean isFastClickView(View view) {
        long time = System.currentTimeMillis();
        boolean isFast = false;
        if (clickView != null && view != null) {
            // A tap on a different view is never fast, but it still becomes the reference view and
            // time.
            if (view == clickView) {
                isFast = (time - lastClickTime) <= DOUBLE_CLICK_INTERVAL;
            }
        }
        clickView = view;
        lastClickTime = time;
        return isFast;
    }

    /**
     * 获取点击次数，用于判断双击或多次击事件
     *
     * @return 连续快速点击的次数
     */
    public static synchronized int getClickCount() {
        long time = System.currentTimeMillis();
        boolean isFast = (time - lastClickTime) <= DOUBLE_CLICK_INTERVAL;
        lastClickTime = time;

        // Counts repeats, not taps: three quick taps give 0, 1, 2, and any slow tap resets the
        // count to 0.
        if (isFast) {
            clickCount++;
        } else {
            clickCount = 0;
        }
        return clickCount;
    }
}
