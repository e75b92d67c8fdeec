/*
 * A Glide bitmap transformation that center-crops the image to the requested size and then paints
 * it with rounded corners. The corner radius is fixed in pixels at construction, from the system
 * display density. getCacheKey folds that radius into a key so transforms with different radii are
 * told apart.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Per instance, so every instance draws with the radius given to its own constructor.
     */
    private float radius = 0f;

    public GlideRoundTransform(Context context) {
        // 4 dp by default; at density 3.0 that is 12 pixels.
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping comes first so the corners are rounded on the final output size.
        return roundBitmap(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {

        if (source == null)
            return null;

        // Reuses a pooled bitmap of the same size when Glide has one, otherwise allocates a new
        // one.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        if (bitmap == null)
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);


        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The shader paints source pixels only inside the rounded rectangle, so the corners stay
        // blank on the ARGB_8888 bitmap; the rectangle matches the source size, so CLAMP never has
        // to extend an edge.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP,
                BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, (float) source.getWidth(), (float) source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    public String getCacheKey() {//防止两个不同的Transformation的缓存被当成相同的对待，拼接每个Transformation的名字和radius，作为Key保证不出错
        // The radius is rounded, so 12.0 gives the class name followed by "12", and radii 11.8 and
        // 12.2 share that key.
        return this.getClass().getName() + Math.round(radius);
    }
}
