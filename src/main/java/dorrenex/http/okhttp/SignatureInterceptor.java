/*
 * Signs each request with the signature object from RobuHttp.getSignature(), looked up on every
 * call, then passes the signed request on; when none is set the request goes out unsigned.
 */
package dorrenex.http.okhttp;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import dorrenex.http.RobuHttp;
import dorrenex.http.Signature;

/**
 * sign request
 */
public class SignatureInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Signature signature = RobuHttp.getSignature();

        if (signature != null) {
            request = signature.sign(request);
        }

        return chain.proceed(request);
    }

}
