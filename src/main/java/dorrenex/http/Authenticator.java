package dorrenex.http;

import com.squareup.okhttp.Request;

import retrofit.Response;

/**
 * Signs requests with the current account and logs in again when the server asks for it; set
 * through RobuHttp.setAuthenticator.
 */
public interface Authenticator {
    Request auth(Request request);

    boolean login();

    void onLoginFailed();

    boolean requireAuth(Response<?> response);

    boolean requireAuth(com.squareup.okhttp.Response response);
}
