/*
 * Supplies authentication for the HTTP layer. auth puts business headers, built from the stored
 * token and the language settings, on every request. The two requireAuth methods decide that a
 * token is invalid: either the JSON body has the token-invalid code or the HTTP status is 401.
 * login then refreshes the token with the stored refresh token through a blocking call, and
 * onLoginFailed logs the account out. All account state is read from and written to AccountCenter.
 */
package cn.com.dorrenex.floweridentification.network.module;

import android.text.TextUtils;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.update.UuidUtil;

import com.squareup.okhttp.Request;

import common.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import zenvavik.bean.UserIdentityInfo;
import zenvavik.bean.post.LoginDeviceId;
import zenvavik.network.BusinessConstants;
import zenvavik.network.ResposeConstants;
import zenvavik.service.Services;

import retrofit.Call;
import retrofit.Response;

import dorrenex.http.Authenticator;

public class TokenAuthenticator implements Authenticator {

    private final static String TAG = TokenAuthenticator.class.getSimpleName();

    public TokenAuthenticator() {

    }

    /**
     * Logs in with the device UUID through a blocking execute. It returns true only when the HTTP
     * call succeeds and the body code is OK. It then marks the identity as a device login, stores
     * it and tells the application. An IOException makes it return false.
     */
    private boolean loginWithDeviceId() {
        Call<compat.json.Response<UserIdentityInfo>> call = Services.userService.loginByDeviceId(new LoginDeviceId(UuidUtil.getDeviceUuid(MainApplication.getInstance())));
        try {
            Response<compat.json.Response<UserIdentityInfo>> response = call.execute();
            if (response.isSuccess() && response.body().getCode() == ResposeConstants.ERROR_CODE_OK) {
                UserIdentityInfo userIdentityInfo = response.body().getPayload();
                userIdentityInfo.setLoginType(UserIdentityInfo.LOGIN_TYPE_DEVICE);
                AccountCenter.getInstance().updateIdentityInfo(userIdentityInfo);
                MainApplication.getInstance().onAccountChanged(userIdentityInfo.getId(), true);
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    @Override
    public Request auth(Request request) {
        // The token is read from AccountCenter each time, so after login() stores a refreshed
        // identity, the next auth call carries the new token.
        Map<String, String> headers = BusinessConstants.getBusinessHeaders(AccountCenter.getInstance().getToken(), LanguageUtil.getLanguageType(), LanguageUtil.getApplicationTypeSuffix());
        Request.Builder requestBuilder = request.newBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any earlier value with the same name instead of adding a second
            // one.
            requestBuilder.header(header.getKey(), header.getValue());
        }
        return requestBuilder.build();
    }

    @Override
    public boolean login() {
        String accessToken = AccountCenter.getInstance().getToken();
        LogUtil.info(TAG, "login hasAccessToken = " + !TextUtils.isEmpty(accessToken));
        // Without a stored access token there is nothing to refresh, so it returns false at once.
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }

        UserIdentityInfo userIdentityInfo = new UserIdentityInfo();
        // The request body carries only the stored refresh token.
        userIdentityInfo.setRefreshToken(AccountCenter.getInstance().getRefreshToken());
        Call<compat.json.Response<UserIdentityInfo>> call = Services.userService.refreshLogin(userIdentityInfo);
        try {
            Response<compat.json.Response<UserIdentityInfo>> response = call.execute();
            // Stores the new identity only when both the HTTP status and the body code show
            // success; any other outcome, including an IOException, returns false.
            if (response.isSuccess() && response.body().getCode() == ResposeConstants.ERROR_CODE_OK) {
                userIdentityInfo = response.body().getPayload();
                AccountCenter.getInstance().updateIdentityInfo(userIdentityInfo);
                return true;
            }
        } catch (IOException e) {
            LogUtil.info(TAG, "refreshLogin failed: " + e);
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void onLoginFailed() {
        LogUtil.info(TAG, "onLoginFailed");
        // Clears the stored account once a refresh has failed.
        AccountCenter.getInstance().logout();
    }

    @Override
    public boolean requireAuth(Response<?> response) {
        // A body-level check: the HTTP call may have succeeded, but the JSON code says the token
        // is invalid.
        return response.body() instanceof compat.json.Response
                && ResposeConstants.ERROR_CODE_TOKEN_INVALID == ((compat.json.Response) response.body()).getCode();
    }

    @Override
    public boolean requireAuth(com.squareup.okhttp.Response response) {
        // A transport-level check: only HTTP status 401 counts.
        return response.code() == 401;
    }

}
