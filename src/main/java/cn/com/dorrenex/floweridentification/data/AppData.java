package cn.com.dorrenex.floweridentification.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.dorrenex.floweridentification.MainApplication;

/**
 * Facts about the app itself, kept in its own preferences file.
 */
public class AppData {

    private static final String KEY_LAST_CHECK_VERSION_TIME = "lastCheckVersionTime";

    private static AppData instance;

    private SharedPreferences preferences;

    private AppData() {
        preferences = MainApplication.getInstance().getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    public static synchronized AppData getInstance() {
        if (null == instance) {
            instance = new AppData();
        }
        return instance;
    }

    /**
     * Milliseconds of the last successful version check; 0 before the first.
     */
    public long getLastCheckVersionTime() {
        return preferences.getLong(KEY_LAST_CHECK_VERSION_TIME, 0);
    }

    public void setLastCheckVersionTime(long time) {
        preferences.edit().putLong(KEY_LAST_CHECK_VERSION_TIME, time).commit();
    }
}
