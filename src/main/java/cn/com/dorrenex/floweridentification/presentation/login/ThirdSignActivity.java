/*
 * Base activity that signs in to or out of a third-party platform through the UMShareAPI social
 * SDK. onCreate obtains the API instance, and the two request methods report each outcome to
 * onSignSuccess or onSignFailed. A SIGN_TYPE value tells those hooks whether the outcome is for a
 * login or a logout; they are empty here and subclasses can override them. onActivityResult
 * forwards every result to the SDK so its authorization callbacks can fire.
 */
package cn.com.dorrenex.floweridentification.presentation.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import cn.com.dorrenex.floweridentification.presentation.BaseActivity;

import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ThirdSignActivity extends BaseActivity {
    public enum SIGN_TYPE {
        LOGIN, LOGIN_OUT
    }

    /**
     * Null until onCreate runs; calling fetchPlatformInfo or logoutPlatform before that throws
     * NullPointerException.
     */
    UMShareAPI shareApi = null;
    private boolean destroyed = false;

    /**
     * Requests the user's profile on the given platform; completion reports LOGIN together with
     * the returned map, while error and cancel are both reported as failure.
     */
    public void fetchPlatformInfo(Activity activity, SHARE_MEDIA type) {
        shareApi.getPlatformInfo(activity, type, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                onSignSuccess(share_media, SIGN_TYPE.LOGIN, map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                onSignFailed(share_media, SIGN_TYPE.LOGIN);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                onSignFailed(share_media, SIGN_TYPE.LOGIN);
            }
        });
    }

    /**
     * Removes the stored authorization for the platform; cancel and error are both treated as
     * failure of type LOGIN_OUT.
     */
    public void logoutPlatform(Activity activity, SHARE_MEDIA type) {
        shareApi.deleteOauth(activity, type, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                onSignSuccess(share_media, SIGN_TYPE.LOGIN_OUT, map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                onSignFailed(share_media, SIGN_TYPE.LOGIN_OUT);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                onSignFailed(share_media, SIGN_TYPE.LOGIN_OUT);
            }
        });
    }

    public void onSignSuccess(SHARE_MEDIA share_media, SIGN_TYPE type, Map<String, String> map) {

    }

    public void onSignFailed(SHARE_MEDIA share_media, SIGN_TYPE type) {

    }

    /**
     * On API 17 and above the framework's own flag is read and cached; on older versions the value
     * set in onDestroy is returned.
     */
    @Override
    public boolean isDestroyed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            destroyed = super.isDestroyed();
        }
        return destroyed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareApi = UMShareAPI.get(this);
        Tencent.setIsPermissionGranted(true);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so the older-API path of isDestroyed already reports true
        // during teardown.
        destroyed = true;
        super.onDestroy();
    }
}
