/*
 * Asks for the back key twice within five seconds before closing every activity and resetting the
 * service timers. The first press, or one more than 5000 ms after the last recorded press, records
 * the time and shows a toast instead; for example, presses at 0 ms and 3000 ms exit, while presses
 * at 0 ms and 6000 ms only restart the wait.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.manager.ServiceTimerManager;
import cn.com.dorrenex.floweridentification.utils.update.AppManager;

public class ExitBackPressedUtils {
  /**
   * -1 means no press has been recorded yet.
   */
  private long lastBackPressTime = -1;
  private long exitIntervalMillis = 5 * 1000;

  public void handleBackPress(Context context) {
      if (lastBackPressTime != -1
              && (System.currentTimeMillis() - lastBackPressTime) <= exitIntervalMillis) {
          AppManager.getInstance().finishAllActivities();
          ServiceTimerManager.resetAllTimers();
      } else {
          lastBackPressTime = System.currentTimeMillis();
          ToastUtils.showShortToastById(R.string.tip_exit);
      }
  }
}
