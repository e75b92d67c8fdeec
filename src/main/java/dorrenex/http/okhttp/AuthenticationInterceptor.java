/*
 * Attaches credentials to each request through the authenticator from RobuHttp.getAuthenticator().
 * When that authenticator says the response needs authentication, it logs in and resends the
 * request once. With no authenticator the request passes through unchanged.
 */
package dorrenex.http.okhttp;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import dorrenex.http.Authenticator;
import dorrenex.http.RobuHttp;

/**
 * user authentication
 */
public class AuthenticationInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Authenticator authenticator = RobuHttp.getAuthenticator();

        if (authenticator!=null) {
            request = authenticator.auth(request);
        }

        Response response = chain.proceed(request);

        if (authenticator!=null && authenticator.requireAuth(response)) {
            if (authenticator.login()) {
                request = authenticator.auth(request);
                // The first response's body is closed before proceeding again so its connection is
                // released; the retried response is returned without another auth check.
                response.body().close();
                response = chain.proceed(request);
            } else {
                authenticator.onLoginFailed();
            }
        }

        return response;

    }

}
