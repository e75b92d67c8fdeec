// Stand-in for the native library that held the request-signing key: returns the configured key instead.
package cn.com.wh.learnndk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class NetWork {

    /** Name of the setting, both as a system property and as the manifest's application meta-data. */
    private static final String KEY_SIGN_KEY = "flower.sign.key";

    /**
     * The signing key: the system property flower.sign.key when set, else the application's
     * meta-data flower.sign.key; null when neither is there.
     */
    public static String getString(Context context) {
        String key = System.getProperty(KEY_SIGN_KEY);
        if (key != null && !key.isEmpty()) {
            return key;
        }
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData != null ? metaData.getString(KEY_SIGN_KEY) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
