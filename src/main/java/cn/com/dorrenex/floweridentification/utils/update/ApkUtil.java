package cn.com.dorrenex.floweridentification.utils.update;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 安装包与设备相关的工具
 */
public class ApkUtil {

    /**
     * The telephony service of the context; its getDeviceId needs READ_PHONE_STATE and throws
     * without it, which callers catch.
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
