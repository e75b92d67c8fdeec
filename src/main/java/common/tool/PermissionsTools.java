/*
 * Checks runtime permission results, either from a request callback's result array or by querying
 * the current grant state through ContextCompat.
 */
package common.tool;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class PermissionsTools{

    public static final String PERMISSION_GRANTED = "cn.com.dorrenex.floweridentification.permission_granted";

    /**
     * 判断授权返回结果是否全部已授权
     */
    public static boolean allGranted(@NonNull int[] grantResults) {
        // An empty array contains no denial, so it counts as all granted.
        for(int result : grantResults){
            if(result == PackageManager.PERMISSION_DENIED){
                return false;
            }
        }
        return true;
    }

    public static boolean anyPermissionDenied(Context context, String... permissions){
        // Stops at the first denied permission. With no permissions given, the result is false.
        for(String permission : permissions){
            if(isPermissionDenied(context, permission)){
                return true;
            }
        }
        return false;
    }

    public static boolean isPermissionDenied(Context context, String permission){
        // checkSelfPermission returns either PERMISSION_GRANTED or PERMISSION_DENIED, so this is
        // true exactly when the permission is not granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
}
