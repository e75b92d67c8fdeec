package cn.com.dorrenex.floweridentification.wxapi;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * WeChat authorization for binding an account: asks the share SDK to authorize WeChat and hands
 * the result (its map holds the "code") to the listener set last.
 */
public class WXHandler {
    private static WXHandler instance;

    private UMAuthListener authListener;

    private WXHandler() {
    }

    public static synchronized WXHandler getInstance() {
        if (instance == null) {
            instance = new WXHandler();
        }
        return instance;
    }

    /**
     * Replaces the listener of earlier authorizations.
     */
    public void setAuthListener(UMAuthListener listener) {
        authListener = listener;
    }

    public void authorize(Activity activity) {
        UMShareAPI.get(activity).doOauthVerify(activity, SHARE_MEDIA.WEIXIN, authListener);
    }
}
