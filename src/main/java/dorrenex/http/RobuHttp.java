/*
 * Builds the app's HTTP stack from process-wide static settings: a Provider creates configured
 * OkHttpClient instances and Retrofit builders, and the static okHttpClient and retrofit methods
 * delegate to whichever Provider is current. The Gson instance, cache sizes, authenticator and
 * signature sit in static fields read by the provider and by other classes. init must run before
 * the first client is built, because the shared disk cache is created from the stored context on
 * first use.
 */
package dorrenex.http;

import android.content.Context;

import com.google.gson.Gson;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.net.CookieManager;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

import dorrenex.http.okhttp.AuthenticationInterceptor;
import dorrenex.http.okhttp.LoggingInterceptor;
import dorrenex.http.okhttp.SSLEnhancer;
import dorrenex.http.okhttp.SignatureInterceptor;
import dorrenex.http.retrofit.AutoLoginCallAdapterFactory;

public class RobuHttp {
    public static boolean DEBUG;
    //region okHttp 缓存相关
    private static final String OK_HTTP_CACHE_DIR = "ok_http_cache_dir";
    /**
     * Application context set by init; keeping the application context rather than an activity's
     * lets it stay usable for the life of the process.
     */
    private static Context context;
    /**
     * Byte size of the shared OkHttp disk cache, 15 × 1024 × 1024 = 15,728,640 by default; zero or
     * less disables the cache.
     */
    private static int okHttpCacheSize = 15 * 1024 * 1024;
    //endregion
    //region gson相关
    private static Gson gson;
    //endregion
    //region okHttp认证相关
    private static Authenticator authenticator;
    //endregion
    //region 签名相关
    private static Signature signature;
    //endregion
    //region glide相关
    private static int glideCacheSize = 15 * 1024 * 1024;
    //endregion
    //region 接口相关
    private static Provider provider = new Provider() {
        @Override
        public OkHttpClient okHttpClient() {
            // Each call returns a new client, so per-client changes such as the Glide module's
            // retry flag stay on that client, while every client from this provider shares the one
            // Cache.
            OkHttpClient okHttpClient = new OkHttpClient();
            Cache okHttpCache = CacheHolder.okHttpCache;
            if (okHttpCache != null) {
                okHttpClient.setCache(okHttpCache);
            }
            SSLEnhancer.enhance(okHttpClient);
            okHttpClient.setRetryOnConnectionFailure(false);
            // A fresh CookieManager per client means cookies are not shared between clients built
            // here.
            okHttpClient.setCookieHandler(new CookieManager());
            // OkHttp runs application interceptors in the order they are added, so the
            // authentication interceptor sees each request before the logging and signature ones.
            okHttpClient.interceptors().add(new AuthenticationInterceptor());
            okHttpClient.interceptors().add(new LoggingInterceptor());
            okHttpClient.interceptors().add(new SignatureInterceptor());
            return okHttpClient;
        }

        @Override
        public Retrofit.Builder retrofit(String url, OkHttpClient okHttpClient) {
            Retrofit.Builder builder = new Retrofit.Builder();
            GsonConverterFactory gsonConverterFactory;
            // A null Gson falls back to the converter's default Gson; setGson only affects
            // builders created after it is called.
            if (gson == null) {
                gsonConverterFactory = GsonConverterFactory.create();
            } else {
                gsonConverterFactory = GsonConverterFactory.create(gson);
            }

            // The builder is returned unbuilt so callers can add more settings before calling
            // build().
            builder.baseUrl(url).client(okHttpClient).addCallAdapterFactory(new AutoLoginCallAdapterFactory()).addConverterFactory(gsonConverterFactory);

            return builder;
        }
    };
    //endregion

    public static Authenticator getAuthenticator() {
        return authenticator;
    }

    public static Context getContext() {
        return context;
    }

    public static int getGlideCacheSize() {
        return glideCacheSize;
    }

    public static int getOkHttpCacheSize() {
        return okHttpCacheSize;
    }

    public static Provider getProvider() {
        return provider;
    }

    public static Signature getSignature() {
        return signature;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static OkHttpClient okHttpClient() {
        return provider.okHttpClient();
    }

    public static Retrofit.Builder retrofit(String url, OkHttpClient okHttpClient) {
        return provider.retrofit(url, okHttpClient);
    }

    public static void setAuthenticator(Authenticator auth) {
        authenticator = auth;
    }

    public static void setGlideCacheSize(int glideCache) {
        glideCacheSize = glideCache;
    }

    public static void setGson(Gson g) {
        gson = g;
    }

    public static void setOkHttpCacheSize(int cacheLength) {
        okHttpCacheSize = cacheLength;
    }

    public static void setProvider(Provider pro) {
        provider = pro;
    }

    public static void setSignature(Signature signature) {
        RobuHttp.signature = signature;
    }

    public interface Provider {
        OkHttpClient okHttpClient();

        Retrofit.Builder retrofit(String url, OkHttpClient okHttpClient);
    }

    private static class CacheHolder {
        /**
         * The holder class defers cache creation until okHttpCache is first read, so init and
         * setOkHttpCacheSize must come before that; if context is still null, getCacheDir throws.
         */
        public static Cache okHttpCache = okHttpCacheSize > 0 ? new Cache(new File(context.getCacheDir(), OK_HTTP_CACHE_DIR), okHttpCacheSize) : null;
    }
}
