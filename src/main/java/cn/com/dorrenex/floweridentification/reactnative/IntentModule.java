/*
 * Exposes native calls to React Native script code. dataToJS hands the current login token, user
 * id, activity id and API version back to the script, and first refreshes the token when the
 * script reports the one it already holds. share opens the native share panel. Results go back
 * through callbacks as JSON strings: successes carry the session data and errors carry a numeric
 * code and a message. Token refresh makes a blocking network call, so it runs on its own thread.
 */
package cn.com.dorrenex.floweridentification.reactnative;

import android.text.TextUtils;

import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.widget.SharePanel;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.fenmenix.umsocialize.SaveShareUtil;
import com.fenmenix.umsocialize.ShareInfo;

import compat.json.Response;

import java.io.IOException;

import zenvavik.bean.UserIdentityInfo;
import zenvavik.network.BusinessConstants;
import zenvavik.network.ResposeConstants;
import zenvavik.service.Services;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;

public class IntentModule extends ReactContextBaseJavaModule {

    private final static String TAG = IntentModule.class.getName();

    /**
     * Error codes sent in errCode; in this file the system code reports exceptions in dataToJS and
     * the client code reports a failed refresh.
     */
    private final static int ERROR_CODE_SYSTEM = 1;

    private final static int ERROR_CODE_REACT = 2;

    private final static int ERROR_CODE_CLIENT = 3;

    private final static String ERROR_UNKNOWN = "unKnown error";


    public IntentModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @Override
    public String getName() {
        // The script uses this name to find the module among the registered native modules.
        return "IntentModule";
    }

    private void errorToJS(Callback errorCallback, int errCode, String message){
        JSONObject result = new JSONObject();

        try {
            result.put("errCode", errCode);
            // An empty or null message becomes ERROR_UNKNOWN, so the script still gets some text.
            result.put("errMessage", TextUtils.isEmpty(message) ? ERROR_UNKNOWN : message);
        } catch (JSONException e) {

        }
        // The callback receives the JSON as a string, so the script must parse it.
        errorCallback.invoke(result.toString());
    }

    private boolean refreshToken() {
        UserIdentityInfo params = new UserIdentityInfo();
        params.setRefreshToken(AccountCenter.getInstance().getRefreshToken());
        Call<Response<UserIdentityInfo>> call = Services.userService.refreshLogin(params);

        try {
            // Blocking call. Success needs both an HTTP success and the body's OK code, after
            // which the new identity is stored so that successToJS then reads the refreshed token.
            // Any other result, or an IOException, gives false and keeps the old identity.
            retrofit.Response<Response<UserIdentityInfo>> response = call.execute();
            if (response.isSuccess() && response.body().getCode() == ResposeConstants.ERROR_CODE_OK) {
                UserIdentityInfo identityInfo = response.body().getPayload();
                AccountCenter.getInstance().updateIdentityInfo(identityInfo);
                return true;
            }
        } catch (IOException e) {
        }
        return false;
    }

    private void successToJS(Callback successCallback) {
        String token = AccountCenter.getInstance().getToken();
        long userId = AccountCenter.getInstance().getUserId();
        long actId = DataCenter.getInstance().getCurrentActivitiesId();
        JSONObject result = new JSONObject();

        try {
            result.put("token", token);
            result.put("userId", userId);
            result.put("activityId", actId);
            result.put("apiVersion", BusinessConstants.API_VERSION);
        } catch (JSONException e) {

        }
        successCallback.invoke(result.toString());
    }

    @ReactMethod
    public void dataToJS(String token, Callback successCallback, Callback errorCallback) {
        try {
            String curToken = AccountCenter.getInstance().getToken();

            // Three cases. No token from the script returns the current data at once. A token
            // equal to the current one is treated as expired and refreshed first. A different
            // token means a newer one already exists, so the current data is returned without a
            // refresh.
            if (TextUtils.isEmpty(token)) {
                successToJS(successCallback);
            } else if (curToken.equals(token)){
                // JS传入的token与当前token相同时，需要刷新token
                new Thread(){
                    @Override
                    public void run() {
                        if (refreshToken()) {
                            successToJS(successCallback);
                        } else {
                            errorToJS(errorCallback, ERROR_CODE_CLIENT, "token refresh fail!");
                        }
                    }
                }.start();
            } else {
                successToJS(successCallback);
            }
        } catch(Exception ex) {
            // Also reached when there is no current token and the script sent one: curToken.equals
            // then throws, and the script gets the system code with the exception text.
            errorToJS(errorCallback, ERROR_CODE_SYSTEM, ex.toString());
        }
    }

    @ReactMethod
    public void pushUrl(String url, final Callback callback) {
    }

    @ReactMethod
    public void share(String title, String description, String url, String imageUrl){

        // Sets static fields that the share utility reads before the panel opens, clearing the
        // saved user id for this share.
        SaveShareUtil.saveType = 8;
        SaveShareUtil.saveUserId = null;

        ShareInfo shareInfo = new ShareInfo(title,
                description,
                url,
                imageUrl,
                LanguageUtil.getLanguageParams());
        // Marks the info as shareable, with the current language parameters attached, before
        // handing it to the panel on the foreground activity.
        shareInfo.setShareable(true);

        SharePanel.show(getCurrentActivity(), shareInfo);
    }
}
