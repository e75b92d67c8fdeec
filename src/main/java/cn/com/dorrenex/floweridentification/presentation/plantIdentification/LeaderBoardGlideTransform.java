/*
 * Glide bitmap transformation that stretches the loaded image to the requested size, then cuts it
 * to the shape of a mask drawable. transform draws the source into a pooled ARGB_8888 bitmap and
 * composites the mask over it with DST_IN. The cache key, equals and hashCode depend only on the
 * class, so any two instances count as the same transformation.
 */
package cn.com.dorrenex.floweridentification.presentation.plantIdentification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import cn.com.dorrenex.floweridentification.R;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class LeaderBoardGlideTransform extends BitmapTransformation {
    private static final String ID_STRING = "cn.com.dorrenex.floweridentification.presentation.plantIdentification.LeaderBoardGlideTransform";
    private static final String NAME = "LeaderBoardGlide";
    /**
     * Class-name bytes, the only input to the disk cache key and to hashCode.
     */
    private static final byte[] ID_BYTES = LeaderBoardGlideTransform.class.getName().getBytes();
    /**
     * Used only to load the mask drawable from resources on each transform call.
     */
    private Context context;

    public LeaderBoardGlideTransform(Context context) {
        this.context = context;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
           return null;
        }
        // The pool may return a reused bitmap of this size and config; a fresh one is created only
        // when it returns null.
        Bitmap roundBitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (roundBitmap == null) {
            roundBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        // src covers the whole input and dst the whole output, so the image is scaled without
        // keeping its aspect ratio; a 200x100 image drawn into 80x80 is squeezed to 80x80.
        Rect src = new Rect();
        Rect dst = new Rect();

        src.top = src.left = 0;
        src.right = toTransform.getWidth();
        src.bottom = toTransform.getHeight();
        dst.top = dst.left = 0;
        dst.right = outWidth;
        dst.bottom = outHeight;
        Canvas canvas = new Canvas(roundBitmap);
        canvas.drawBitmap(toTransform, src, dst, null);
        Paint paint = new Paint();
        // Keep only the part of the image covered by the mask
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setFilterBitmap(false);
        paint.setAntiAlias(true);
        BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.mask_clip_leader_board);
        Bitmap bitmapMask = drawable.getBitmap();
        // Drawn at the mask's own pixel size from the top-left corner, not scaled to outWidth by
        // outHeight.
        canvas.drawBitmap(bitmapMask, 0.0F, 0.0F, paint);
        paint.setXfermode(null);
        return roundBitmap;
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal, matching the class-only disk cache key, so Glide treats
        // them as one transformation.
        return o instanceof LeaderBoardGlideTransform;
    }

    @Override
    public int hashCode() {
        return ID_BYTES.hashCode();
    }
}
