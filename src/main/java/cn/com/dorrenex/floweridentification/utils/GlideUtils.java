/*
 * Loads a bitmap through NbzGlide and reports the result to an OnExistCacheListener. A
 * RequestListener sees each result first, and a SimpleTarget receives whatever the listener lets
 * through. A width and height of -1 mean the target has no fixed size.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import dorrenex.http.glide.NetworkDisablingLoader;

public class GlideUtils {


    private static final String TAG = "image_load";

    public static void loadImage(final Context context, String imageUrl, final int width, final int height, final OnExistCacheListener callback) {

        SimpleTarget simpleTarget = null;

        // Both sizes must differ from -1 for a fixed-size target; -1 in either one selects the
        // target with its default size.
        if (width != -1 && height != -1) {
            simpleTarget = new SimpleTarget<Bitmap>(width, height) {

                @Override
                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Log.e(TAG, "onResourceReady2");
                    if (callback != null) {
                        callback.onResourceReady(resource);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    Log.e(TAG, "onLoadFailed2");
                    if (callback != null) {
                        callback.onLoadFailed(null);
                    }
                }
            };
        } else {
            simpleTarget = new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Log.e(TAG, "onResourceReady1");
                    if (callback != null) {
                        callback.onResourceReady(resource);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    Log.e(TAG, "onLoadFailed1");
                    super.onLoadFailed(errorDrawable);
                }
            };
        }

        // Under Glide's RequestListener contract, returning true from onResourceReady keeps the
        // target from being notified, so callback.onResourceReady runs once, from here. Returning
        // false from onLoadFailed lets the target's onLoadFailed run too. With a fixed size, a
        // failure reaches the callback twice, as onCacheMissed and then onLoadFailed(null);
        // without one, it arrives only as onCacheMissed.
        NbzGlide.withContext(context).loadWithListener(imageUrl, new RequestListener<Bitmap>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {


                Log.e(TAG, "onLoadFailed3" + e.getRootCauses());

                boolean isCacheOnly = e.getCause() instanceof NetworkDisablingLoader.ForcedFailureException;

                // Every failure is reported as a cache miss, whatever its cause.
                if (callback != null) {
                    callback.onCacheMissed();
                }

                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.onResourceReady(resource);
                }
                Log.e(TAG, "onResourceReady3");
                return true;
            }
        }).intoTarget(simpleTarget);

    }

    /**
     * Passes -1 for both sizes, which selects the target without a fixed size.
     */
    public static void loadImageAutoSize(final Context context, String imageUrl, final OnExistCacheListener callback) {
        loadImage(context, imageUrl, -1, -1, callback);
    }


    public static RequestOptions createRequestOptions() {
        // dontAnimate turns off Glide's transition when the image is shown.
        return new RequestOptions().dontAnimate();
    }


    /**
     * Callbacks used by loadImage, fired from Glide's result callbacks; the callback passed to
     * loadImage may be null.
     */
    public interface OnExistCacheListener {
        public void onResourceReady(Bitmap resource);

        public void onLoadFailed(Exception e);

        public void onCacheMissed();
    }
}
