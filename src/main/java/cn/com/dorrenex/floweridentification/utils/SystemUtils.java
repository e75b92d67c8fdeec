package cn.com.dorrenex.floweridentification.utils;

import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;

/**
 * 系统级开关
 */
public class SystemUtils {

    /**
     * Ads count as enabled once an ad configuration has been saved; getAdSplashType stays -1
     * until then.
     */
    public static boolean isAdEnabled() {
        return DataCenter.getInstance().getAdSplashType() != -1;
    }
}
