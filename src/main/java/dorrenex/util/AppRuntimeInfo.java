/*
 * Holds the app's package name, uid, version name and version code. They are read once from the
 * package manager when the single shared instance is built, then served by plain getters.
 */
package dorrenex.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 用来存放一些应用的基本info信息，例如userId
 *
 */
public class AppRuntimeInfo {
    /**
     * Created lazily under the class lock in getInstance, so the Context passed to any later call
     * is ignored.
     */
    private static volatile AppRuntimeInfo sAppRuntimeInfo;

    private String packageName = "";

    private int uid;

    private String versionName = "";

    private int versionCode;

    private AppRuntimeInfo(Context context) {
        init(context);
    }

    public static synchronized AppRuntimeInfo getInstance(Context context){
        if (sAppRuntimeInfo == null){
            sAppRuntimeInfo = new AppRuntimeInfo(context);
        }
        return sAppRuntimeInfo;
    }

    /**
     * If the package lookup throws, the fields keep their defaults: empty strings for the names
     * and zero for uid and version code.
     */
    private void init(Context context){
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
            uid = info.applicationInfo.uid;

            // The manifest may leave versionName unset, so a null value is replaced by a readable
            // placeholder.
            if (this.versionName == null) {
                this.versionName = "not set";
            }
        } catch (Throwable e) {
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public int getUserId() {
        return uid;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
