/*
 * Turns back presses into a double-press exit: the first press shows a hint toast and opens a
 * five-second window, and a second press inside that window finishes every activity tracked by
 * AppManager.
 */
package cn.com.dorrenex.floweridentification.utils.update;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

public class ExitBackPressedUtil {
    private static final long EXIT_INTERVAL_MS = 5000;
    private long lastBackPressTime = -1;

    public void handleBackPress() {
        if (lastBackPressTime != -1 && System.currentTimeMillis() - lastBackPressTime <= EXIT_INTERVAL_MS) {
            AppManager.getInstance().finishAllActivities();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showShortToastByIdAlt(R.string.tip_exit);
        }
    }
}
