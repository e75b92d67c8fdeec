/*
 * A Glide transformation that fills a new bitmap with the image's vibrant Palette color, then
 * draws the original over it at low opacity, giving a tinted copy of the image.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class MajorColorTransformation extends BitmapTransformation {
    /**
     * The ID is built from CircleTransformation's class name, so the disk-cache key bytes are
     * those of that name, while equals matches only MajorColorTransformation.
     */
    private static final String ID = CircleTransformation.class.getName();
    private static final byte[] ID_BYTES = ID.getBytes();


    public MajorColorTransformation(Context context) {
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Palette palette = Palette.from(toTransform).generate();
        // 0 is the fallback when Palette finds no vibrant swatch, so the fill becomes transparent
        // black.
        int mVibrantColor = palette.getVibrantColor(0);


        // The output takes its size from the source bitmap rather than outWidth and outHeight, and
        // it is allocated directly rather than taken from the pool.
        Bitmap bm = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(mVibrantColor);



        Paint paint = new Paint();

        // Alpha 0x33 is 51 out of 255, about 20% opacity, so the vibrant fill dominates the
        // result.
        paint.setAlpha(0x33);
        canvas.drawBitmap(toTransform,0,0, paint);

        return bm;
    }




    @Override
    public boolean equals(Object o) {
        return o instanceof MajorColorTransformation;
    }

    @Override
    public int hashCode() {
        // The array's identity hash stays constant for the process because ID_BYTES is a static
        // final field.
        return ID_BYTES.hashCode();
    }
}
