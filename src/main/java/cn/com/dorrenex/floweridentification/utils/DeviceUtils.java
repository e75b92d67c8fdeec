package cn.com.dorrenex.floweridentification.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import cn.com.dorrenex.floweridentification.utils.update.UuidUtil;

import zenvavik.bean.post.Device;

/**
 * 设备信息与系统设置入口
 */
public class DeviceUtils {

    /**
     * The device part of a login request, carrying the same id as the device login
     * (UuidUtil.getDeviceUuid).
     */
    public static Device getDevice(Context context) {
        return new Device(UuidUtil.getDeviceUuid(context));
    }

    /**
     * Opens the system page of this app, where its permissions are granted or revoked.
     */
    public static void openPermissionSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
