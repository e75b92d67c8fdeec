package cn.com.dorrenex.floweridentification.widget.deform;

import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Screen geometry of image views, for the animations between a thumbnail and the photo viewer.
 */
public class PhotoUtil {

    /**
     * Where the view shows its image. With no drawable, or one without a size, the draw rect is
     * empty and the viewer falls back to the view rect.
     */
    public static ImageViewInfo fromImageView(ImageView imageView) {
        RectF viewRect = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
        RectF drawRect = new RectF();
        Drawable drawable = imageView.getDrawable();
        if (hasValidSize(drawable)) {
            drawRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageView.getImageMatrix().mapRect(drawRect);
            drawRect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        }
        return new ImageViewInfo(getScreenLocation(imageView), drawRect, viewRect, imageView.getScaleType());
    }

    /**
     * True for a drawable that reports a positive width and height (colour drawables report -1).
     */
    public static boolean hasValidSize(Drawable drawable) {
        return drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0;
    }

    /**
     * Top left of the view on screen.
     */
    public static PointF getScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new PointF(location[0], location[1]);
    }
}
