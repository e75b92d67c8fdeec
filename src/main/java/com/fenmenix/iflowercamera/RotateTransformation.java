/*
 * Glide bitmap transformation that rotates each image by a fixed angle set at construction.
 * equals, hashCode and updateDiskCacheKey together let Glide treat two instances with the same
 * angle as the same transformation when caching.
 */
package com.fenmenix.iflowercamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 旋转图片
 */
class RotateTransformation extends BitmapTransformation {
    private static final String ID = "com.fenmenix.iflowercamera.RotateTransformation";

    /**
     * Class name bytes serve as the disk cache key prefix and the hash basis; the angle is added
     * to the disk cache key.
     */
    private static final byte[] ID_BYTES = RotateTransformation.class.getName().getBytes();

    private float degrees = 0;

    RotateTransformation(Context context, float degrees) {
        this.degrees = degrees;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(Float.toString(degrees).getBytes());
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RotateTransformation
                && Float.compare(((RotateTransformation) o).degrees, degrees) == 0;
    }

    @Override
    public int hashCode() {
        // Every instance shares this value, so objects that are equal also hash alike, as equals
        // requires.
        return ID_BYTES.hashCode();
    }


}
