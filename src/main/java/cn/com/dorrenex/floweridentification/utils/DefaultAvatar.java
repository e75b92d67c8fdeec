/*
 * Builds processed copies of R.drawable.avatar and caches them in static fields. The blurred copy
 * comes from BlurTransformation and the circular copy from CircleTransformation, both run directly
 * with an EmptyBitmapPool outside Glide's loading. The first call does the work, and later calls
 * return the same drawable. releaseCircleAvatar frees only the circle copy.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import cn.com.dorrenex.floweridentification.R;

/**
 * @description: 用户默认头像(处理后的结果会被缓存)
 */

public class DefaultAvatar {

    /**
     * Shared by all callers, so every caller receives the same BitmapDrawable instance and its
     * bounds and state.
     */
    private static BitmapDrawable circleAvatar;
    private static BitmapDrawable blurredAvatar;

    public static Drawable getBlurredAvatar(Context context) {
        if (blurredAvatar != null) {
            return blurredAvatar;
        }

        // Uses the default radius 25 with sampleSize 1, so the blur runs at full image size.
        BlurTransformation blurTransformation = new BlurTransformation(context);

        BitmapDrawable defaultDrawable = (BitmapDrawable)
                context.getResources().getDrawable(R.drawable.avatar);

        // transform requires JELLY_BEAN_MR1. Below that, the plain avatar is returned and nothing
        // is cached, so each call loads it again.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            // BlurTransformation ignores outWidth and outHeight and works from the bitmap's own
            // size, so the zeros are harmless.
            Bitmap blurredBitmap = blurTransformation.transform(new EmptyBitmapPool(),
                    defaultDrawable.getBitmap(), 0, 0);

            blurredAvatar = new BitmapDrawable(blurredBitmap);
            blurredAvatar.setBounds(defaultDrawable.getBounds());
        }else {
            return context.getResources().getDrawable(R.drawable.avatar);
        }

        return blurredAvatar;
    }

    public static Drawable getCircleAvatar(Context context) {
        if (circleAvatar != null) {
            return circleAvatar;
        }

        CircleTransformation transformation = new CircleTransformation(context);

        BitmapDrawable defaultDrawable = (BitmapDrawable)
                context.getResources().getDrawable(R.drawable.avatar);

        Bitmap result = transformation.transform(new EmptyBitmapPool(),
                defaultDrawable.getBitmap(), 0, 0);

        circleAvatar = new BitmapDrawable(result);
        circleAvatar.setBounds(defaultDrawable.getBounds());

        return circleAvatar;
    }

    public static void releaseCircleAvatar() {
        if (circleAvatar != null) {
            // Skips an already recycled bitmap. After release, the next getCircleAvatar call
            // rebuilds the drawable, so callers must stop drawing the old one first.
            if (circleAvatar.getBitmap() != null && !circleAvatar.getBitmap().isRecycled()) {
                circleAvatar.getBitmap().recycle();
            }
            circleAvatar = null;
        }
    }
}
