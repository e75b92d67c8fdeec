/*
 * Blurs bitmaps with the RenderScript blur intrinsic through one lazily created, process-wide
 * instance built from the application context. The RenderScript context and script are made once;
 * if that fails, blurBitmap returns null on every call. Input and output allocations are fields
 * kept between calls and replaced on each call, so all callers share them.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.content.Context;
import android.graphics.Bitmap;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import cn.com.dorrenex.floweridentification.MainApplication;

import common.utils.LogUtil;

//毛玻璃效果工具类
public class GaussianBlurUtils {

    private static final String TAG = GaussianBlurUtils.class.getName();

    private static GaussianBlurUtils instance;
    private RenderScript rs;
    //Intrinsic Gaussian blur filter
    private ScriptIntrinsicBlur blurScript;
    private Allocation allocationIn;
    private Allocation allocationOut;

    private GaussianBlurUtils(Context context) {
        try {
            rs = RenderScript.create(context);
            blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        } catch (Throwable throwable) {
            LogUtil.info(TAG, "GaussianBlurUtil constructor is error");
        }
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public final static synchronized GaussianBlurUtils getInstance() {
        if (instance == null) {
            instance = new GaussianBlurUtils(MainApplication.getInstance());
        }

        return instance;
    }

    /**
     * Works on a mutable copy, leaving the input untouched, and returns that copy. If the blur
     * throws, for example for a radius outside the intrinsic's range above 0 up to 25, the copy
     * comes back unblurred; if copying fails, null.
     */
    public Bitmap blurBitmap(Bitmap bitmap, float Radius) {

        if (rs == null || blurScript == null) {
            return null;
        }

        Bitmap outBitmap = null;
        try {
            outBitmap = bitmap.copy(bitmap.getConfig(), true);
            // Allocations from the previous call are released only here, at the start of the next
            // blur, because they are held in fields.
            if (allocationIn != null) {
                allocationIn.destroy();
            }
            if (allocationOut != null) {
                allocationOut.destroy();
            }
            allocationIn = null;
            allocationOut = null;
            allocationIn = Allocation.createFromBitmap(rs, outBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            allocationOut = Allocation.createTyped(rs, allocationIn.getType());
            blurScript.setRadius(Radius);
            blurScript.setInput(allocationIn);
            blurScript.forEach(allocationOut);
            allocationOut.copyTo(outBitmap);
        } catch (Throwable throwable) {
            LogUtil.info(TAG, "GaussianBlurUtil getBlurBitmap is error");
        }

        return outBitmap;
    }

    /**
     * Scales to a fixed 75×75 first, ignoring aspect ratio, so the blur is cheap and a given
     * radius smears a larger share of the picture.
     */
    public Bitmap blurScaledBitmap(Bitmap bitmap, float blurRadios) {//位图缩小，毛玻璃化
        int width = 75;
        int height = 75;
        Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return blurBitmap(smallBitmap, blurRadios);
    }
}
