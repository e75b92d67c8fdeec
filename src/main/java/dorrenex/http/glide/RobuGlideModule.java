/*
 * Configures Glide for the app. Decoding prefers ARGB_8888, the disk cache size comes from
 * RobuHttp, and network loads for GlideUrl go through an OkHttp client built by RobuHttp, so they
 * pass through its interceptors and shared cache.
 */
package dorrenex.http.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;

import dorrenex.http.R;
import dorrenex.http.RobuHttp;

public class RobuGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
        // The size is read when Glide initializes, so RobuHttp.setGlideCacheSize must be called
        // before Glide is first used.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, RobuHttp.getGlideCacheSize()));
        ViewTarget.setTagId(R.id.glide_tag_id);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient okHttpClient = RobuHttp.okHttpClient();
        // This client retries connection failures, while clients from the default provider have
        // the flag off.
        okHttpClient.setRetryOnConnectionFailure(true);
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
