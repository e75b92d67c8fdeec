/*
 * Logs each request's method, URL and headers, then the response code, elapsed time and headers,
 * under the "OkHttp" tag, but only while RobuHttp.DEBUG is set; otherwise the request passes
 * straight through.
 */
package dorrenex.http.okhttp;

import android.util.Log;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import dorrenex.http.RobuHttp;

/**
 * log request and response
 */
public class LoggingInterceptor implements Interceptor {

    private long getReceivedMillis(Response response, long defaultValue) {
        try {
            // A missing header hands parseLong a null, which also throws NumberFormatException, so
            // the default is returned.
            return Long.parseLong(response.header("OkHttp-Received-Millis"));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        if (!RobuHttp.DEBUG) {
            return chain.proceed( request );
        }

        long t1 = System.currentTimeMillis();
        Log.i("OkHttp", String.format("<%s> request %s %n%s",
                request.method(), request.url(), request.headers()));

        Response response = chain.proceed( request );

        long t2 = System.currentTimeMillis();
        // A receive time earlier than the send time t1 means this call did not fetch the response;
        // the default t2 never qualifies, e.g. t1=1000, t2=1250 gives 1250<1000, false.
        boolean fromCache = getReceivedMillis(response, t2)<t1;
        Log.i("OkHttp",
                String.format("[%d%s], Received response for %s in %dms%n%s",
                response.code(),
                (fromCache?"(cache)":""),
                response.request().url(), t2 - t1, response.headers()));

        return response;
    }

}
