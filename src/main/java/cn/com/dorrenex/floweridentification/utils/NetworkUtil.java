/*
 * Reports whether an active network is present and available, using the connectivity service of
 * the application context; cxt must not be null.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * 检查是否联网
     * @param cxt 上下文参数
     * @return true为联网、false为未联网
     */
    public static boolean isNetworkAvailable(Context cxt){
        Context appContext = cxt.getApplicationContext();
        ConnectivityManager manager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        } else {
            NetworkInfo info = manager.getActiveNetworkInfo();
            // False when no network is active, for example in airplane mode.
            return (info != null && info.isAvailable());
        }
    }
}
