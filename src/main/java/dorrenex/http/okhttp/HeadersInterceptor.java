/*
 * Sets a fixed group of headers on every outgoing request, copying them into its own map at
 * construction so later changes to the caller's map have no effect.
 */
package dorrenex.http.okhttp;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * add request headers
 */
public class HeadersInterceptor implements Interceptor {
    private final Map<String,String> headers = new HashMap<>();

    public HeadersInterceptor(Map<String, String> headers) {
        this.headers.putAll(headers);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder rb = chain.request().newBuilder();

        for ( Map.Entry<String,String> h : headers.entrySet() ) {
            // header() replaces any value the request already has under that name instead of
            // adding a second one.
            rb.header(h.getKey(), h.getValue());
        }

        Request request = rb.build();

        return chain.proceed( request );
    }
}
