package cn.com.dorrenex.floweridentification.utils;

import android.app.Activity;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享前检查对应平台的应用是否已安装
 */
public class CheckInstallAppUtil {

    /**
     * SMS needs no app of its own and always counts as installed; every other platform asks the
     * share SDK.
     */
    public static boolean checkAppInstalled(SHARE_MEDIA platform, Activity activity) {
        if (platform == SHARE_MEDIA.SMS) {
            return true;
        }
        return UMShareAPI.get(activity).isInstall(activity, platform);
    }
}
