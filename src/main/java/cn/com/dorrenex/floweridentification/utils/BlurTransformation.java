/*
 * A Glide BitmapTransformation that tints and then blurs a bitmap with RenderScript's
 * ScriptIntrinsicBlur. The constructor caps the radius at 25 and turns any excess into a
 * downsampling factor. transform draws the source reduced by that factor through a SRC_ATOP colour
 * filter, blurs the reduced copy, and scales it back to the source size. equals, hashCode and
 * updateDiskCacheKey all depend on radius, sampleSize and color, so differing settings cache
 * separately. The Context is held weakly, and clearContext drops it.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.FloatRange;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    private static final float DEFAULT_RADIUS = 25f;
    private static final float DEFAULT_SAMPLING = 1f;
    /**
     * ScriptIntrinsicBlur accepts a radius of at most 25, so larger requests are capped here and
     * made up for by downsampling.
     */
    private static final float MAX_RADIUS = 25f;

    private static final String ID_STRING = "cn.com.dorrenex.floweridentification.utils.BlurTransformation";
    /**
     * Both hold the class name: ID_BYTES is fed into the disk cache key and ID_STRING seeds
     * hashCode.
     */
    private static final byte[] ID_BYTES = BlurTransformation.class.getName().getBytes();

    private float radius;
    /**
     * Stays 1 unless the requested radius is above 25.
     */
    private float sampleSize = DEFAULT_SAMPLING;
    private WeakReference<Context> contextRef;
    /**
     * With the default 0, which is fully transparent, the SRC_ATOP filter leaves every pixel
     * unchanged, so there is no tint.
     */
    private int color;

    public BlurTransformation(Context context) {
        this(context, DEFAULT_RADIUS);
    }

    public BlurTransformation(Context context, @FloatRange(from = 0.0) float radius) {
        this(context, radius, 0);
    }

    public BlurTransformation(Context context, @FloatRange(from = 0.0) float radius, int color) {
        this.contextRef = new WeakReference<>(context);
        // Example: radius 50 gives sampleSize 50/25 = 2 with radius 25, so a half-size blur stands
        // in for a larger one. Radius 20 keeps radius 20 and sampleSize 1.
        if (radius > MAX_RADIUS) {
            sampleSize = radius / MAX_RADIUS;
            this.radius = MAX_RADIUS;
        } else {
            this.radius = radius;
        }
        this.color = color;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // 12 bytes hold two 4-byte floats and one 4-byte int.
        messageDigest.update(ByteBuffer.allocate(12).putFloat(radius).putFloat(sampleSize).putInt(color).array());
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // unscaled is true only when there is no downscaling. Example: a 400x300 source with
        // sampleSize 2 is blurred at 200x150.
        boolean unscaled = sampleSize == 1;
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int scaleWidth, scaleHeight;
        if (unscaled) {
            scaleWidth = width;
            scaleHeight = height;
        } else {
            // The cast truncates, so a 401-pixel width with sampleSize 2 becomes 200.
            scaleWidth = (int) (width / sampleSize);
            scaleHeight = (int) (height / sampleSize);
        }
        // Falls back to a freshly allocated bitmap when the pool gives none.
        Bitmap mutableBitmap = pool.get(scaleWidth, scaleHeight, Bitmap.Config.ARGB_8888);
        if (mutableBitmap == null) {
            mutableBitmap = Bitmap.createBitmap(scaleWidth, scaleHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(mutableBitmap);
        if (sampleSize != DEFAULT_SAMPLING) {
            // Scaling the canvas lets the full-size source, drawn at 0,0, exactly fill the smaller
            // bitmap.
            canvas.scale(1 / sampleSize, 1 / sampleSize);
        }

        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_ATOP paints the colour only where the source has alpha, so transparent areas stay
        // transparent.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        paint.setColorFilter(filter);

        canvas.drawBitmap(toTransform, 0, 0, paint);

        // If the context has been collected or cleared, the unblurred source is returned.
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null) {
            return toTransform;
        }

        RenderScript scriptRender = RenderScript.create(context);
        Allocation blurInput;
        Allocation blurOutput;
        ScriptIntrinsicBlur script;
        // The input wraps mutableBitmap and the output has the same type. The blurred result is
        // copied back into mutableBitmap, so the steps after this see the blurred pixels in place.
        blurInput = Allocation.createFromBitmap(scriptRender, mutableBitmap,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);
        blurOutput = Allocation.createTyped(scriptRender, blurInput.getType());
        script = ScriptIntrinsicBlur.create(scriptRender, Element.U8_4(scriptRender));
        script.setInput(blurInput);
        script.setRadius(radius);
        script.forEach(blurOutput);
        blurOutput.copyTo(mutableBitmap);
        // A new RenderScript context is created and destroyed on every transform call.
        scriptRender.destroy();
        if (unscaled) {
            return mutableBitmap;
        }
        // Scales back to the source size. The reduced intermediate bitmap is then recycled,
        // because only the scaled copy is returned.
        Bitmap result = Bitmap.createScaledBitmap(mutableBitmap, width, height, true);
        mutableBitmap.recycle();
        return result;
    }

    /**
     * After this call, transform returns the source bitmap without blurring it. Equality and cache
     * keys are unchanged.
     */
    public void clearContext() {
        this.contextRef = null;
    }

    /**
     * Instances compare equal and share one hash and disk cache key only when radius, sample size
     * and color match, so those values separate cached results.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BlurTransformation)) {
            return false;
        }
        BlurTransformation other = (BlurTransformation) o;
        return Float.compare(radius, other.radius) == 0
                && Float.compare(sampleSize, other.sampleSize) == 0
                && color == other.color;
    }

    @Override
    public int hashCode() {
        // Seeded with the class name string and combined with a multiplier of 31 over the same
        // three fields that equals compares.
        int result = ID_STRING.hashCode();
        result = 31 * result + Float.floatToIntBits(radius);
        result = 31 * result + Float.floatToIntBits(sampleSize);
        result = 31 * result + color;
        return result;
    }
}
