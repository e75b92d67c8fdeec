// Stand-in for the Umeng share SDK's UMShareAPI: no platform is reached; sign-in answers with a fixed
// stand-in user of that platform (which only the backend stand-in knows), sign-out answers done.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.shareConfig = config;
    }

    /** Sign-in: answers with the platform's stand-in user. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, standInUser(platform), listener);
    }

    /** User info: answers with the platform's stand-in user. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, standInUser(platform), listener);
    }

    /** Sign-out: answers done with no data. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_DELETE, new HashMap<String, String>(), listener);
    }

    /** The stand-in answers sign-ins itself, so every platform counts as there. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /** No platform app is started, so no result is waited for. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                        final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }

    /**
     * The fixed stand-in user of a platform, e.g. for QQ openid "standin_qq_openid" and token
     * "standin_qq_token".
     */
    private static Map<String, String> standInUser(SHARE_MEDIA platform) {
        String p = "standin_" + platform.name().toLowerCase(Locale.ROOT);
        Map<String, String> user = new HashMap<>();
        user.put("uid", p + "_openid");
        user.put("openid", p + "_openid");
        user.put("unionid", p + "_unionid");
        user.put("name", "Stand-in " + platform.name() + " user");
        user.put("iconurl", "");
        user.put("gender", "");
        user.put("accessToken", p + "_token");
        user.put("access_token", p + "_token");
        user.put("code", p + "_code");
        return user;
    }
}
