// Stand-in for the QQ open SDK's Tencent: only keeps whether the user has granted the privacy permission.
package com.tencent.tauth;

public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
