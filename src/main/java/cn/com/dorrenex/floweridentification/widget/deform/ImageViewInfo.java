package cn.com.dorrenex.floweridentification.widget.deform;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Where an image is shown on screen: the view's screen position, the rect the drawable is drawn
 * in and the view's own rect (both in view coordinates), and its scale type. Used to animate a
 * picture from a thumbnail into the viewer and back.
 */
public class ImageViewInfo {
    private final PointF location;
    private final RectF drawRect;
    private final RectF viewRect;
    private final ImageView.ScaleType scaleType;

    /**
     * The rects are copied, so later changes to the caller's rects do not show here.
     */
    public ImageViewInfo(PointF location, RectF drawRect, RectF viewRect, ImageView.ScaleType scaleType) {
        this.location = new PointF(location.x, location.y);
        this.drawRect = new RectF(drawRect);
        this.viewRect = new RectF(viewRect);
        this.scaleType = scaleType;
    }

    /**
     * Top left of the view on screen.
     */
    public PointF getLocation() {
        return location;
    }

    public RectF getDrawRect() {
        return drawRect;
    }

    public RectF getViewRect() {
        return viewRect;
    }
}
