/*
 * Checks runtime permissions and asks for all of them when any one is not granted; the class is
 * marked deprecated.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

@Deprecated
public class PermissionsUtils {
    /**
     * 检测是否缺少权限
     *
     * @param context context
     * @param allPermissions 所有权限
     * @return true为缺少权限、false为未缺少权限
     */
    public static boolean hasMissingPermission(Context context, String... allPermissions) {
        // An empty permission list returns false, so no request is made.
        for (String permission : allPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }

        return false;
    }

    /**
     * 检测是否缺少权限并请求
     *
     * @param allPermissions 所有权限组成的数组
     */
    public static void requestMissingPermissions(Activity activity, String... allPermissions) {
        // 检测是否缺少权限
        if (hasMissingPermission(activity, allPermissions)) {
            // Passes the whole list, not only the missing permissions, with request code 0 for the
            // result callback.
            ActivityCompat.requestPermissions(activity, allPermissions, 0);
        }
    }
}
