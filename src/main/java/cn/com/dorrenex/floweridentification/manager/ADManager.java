/*
 * Decides whether an ad may be shown now, using counters and timestamps stored in DataCenter.
 * shouldShowAd requires the SystemUtils switch and passes through shouldShowBanner.
 * shouldShowInterstitial applies the same daily-cap and minimum-interval rule to a separate set of
 * counters. Each check starts over on a new day, and none of them increments a count or stores a
 * show time.
 */
package cn.com.dorrenex.floweridentification.manager;

import android.text.TextUtils;

import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.utils.SystemUtils;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;

public class ADManager {
    public static boolean shouldShowAd() {
        if (SystemUtils.isAdEnabled()
                && shouldShowBanner()) {
            return true;
        }

        return false;
    }

    public static boolean shouldShowInterstitial() {
        long lastStartTime = DataCenter.getInstance().getLastStartTime();
        // On a new day the stored count and time are cleared, but the local lastStartTime keeps
        // its old value for the interval test below.
        if (!TimeFormatUtils.isToday(lastStartTime)) {
            DataCenter.getInstance().resetShowADCount();
            DataCenter.getInstance().setLastStartTime(0);
        }

        long curTime = System.currentTimeMillis();

        long showCount = DataCenter.getInstance().getShowADCount();
        long maxCount = DataCenter.getInstance().getMaxCountPerDay();
        long interval = DataCenter.getInstance().getMinIntervalInSecond();

        // Example: count 2, cap 3, interval 60 s, last start 90 s ago gives 2 < 3 and 90000 >
        // 60000 ms, so true; exactly 60 s ago gives false.
        boolean show = showCount < maxCount
                && (curTime - lastStartTime) > interval * 1000;
        return show;
    }

    public static boolean shouldShowBanner() {
        long lastStartTime = DataCenter.getInstance().getLastSelfADRequestStartTime();
        if (!TimeFormatUtils.isToday(lastStartTime)) {
            DataCenter.getInstance().resetShowSelfADCount();
            DataCenter.getInstance().setLastSelfADRequestStartTime(0);
        }

        long curTime = System.currentTimeMillis();

        long showCount = DataCenter.getInstance().getShowSelfADCount();
        long maxCount = DataCenter.getInstance().getMaxRequestPerDay();
        long interval = DataCenter.getInstance().getMinRequestIntervalInSecond();
        String url = DataCenter.getInstance().getImageUrl();

        // An empty image URL hides the banner even when it is under the cap and past the interval.
        boolean show = showCount < maxCount
                && (curTime - lastStartTime) > interval * 1000
                && !TextUtils.isEmpty(url);
        return show;
    }
}
