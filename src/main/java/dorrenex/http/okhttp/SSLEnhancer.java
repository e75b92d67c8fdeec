/*
 * Replaces the client's SSL socket factory with one from a freshly initialised "SSL" SSLContext;
 * if the context cannot be created or initialised, the error is logged and the client is left
 * unchanged.
 */
package dorrenex.http.okhttp;

import android.util.Log;

import com.squareup.okhttp.OkHttpClient;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

/**
 * do some SSL enhancement for http client
 */
public class SSLEnhancer {
    private static final  String TAG = "SSLEnhancer";

    public static void enhance(OkHttpClient client) {

        // use the platform's default certificate validation
        SSLContext sc;
        try {
            sc = SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG,"failed to enhance the http client", e);
            return;
        }
        try {
            // Null key managers make the context use the default ones, and a new SecureRandom
            // seeds it.
            sc.init(null, null, new SecureRandom());
        } catch (KeyManagementException e) {
            Log.e(TAG,"failed to enhance the http client", e);
            return;
        }

        client.setSslSocketFactory(sc.getSocketFactory());
    }

}
