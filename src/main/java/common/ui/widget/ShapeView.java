/*
 * Draws one filled circle, rectangle, oval or rounded rectangle of a fixed shape size, placed
 * inside the view by its gravity. The paint color comes from an optional ColorStateList and is
 * re-resolved through updateColor whenever the view's drawable state changes, for example on press
 * or selection. Setters store the new value and redraw.
 */
package common.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.IntDef;

import com.robu.common.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description:圆形/矩形View
 */

public class ShapeView extends View {
    @IntDef({TYPE_CIRCLE, TYPE_RECT,TYPE_OVAL,TYPE_ROUND_RECT})
    @Retention(RetentionPolicy.SOURCE)
    private @interface Type{}

    public static final int TYPE_CIRCLE=0x01;
    public static final int TYPE_RECT=0x02;
    public static final int TYPE_OVAL=0x03;
    public static final int TYPE_ROUND_RECT=0x04;

    /**
     * Any value other than rectangle, oval or rounded rectangle is drawn as a circle.
     */
    private int type;
    private float shapeWidth;
    private float shapeHeight;
    /**
     * Last color pushed to the paint; it is compared so that an unchanged state color does not
     * trigger a redraw.
     */
    private int color;
    private Paint paint;
    private ColorStateList colorStateList;
    private Rect bounds=new Rect();
    private RectF rectF=new RectF();
    private float radiusX;
    private float radiusY;

    private int gravity= Gravity.CENTER;

    public ShapeView(Context context) {
        this(context,null);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.ShapeView);
        type = typedArray.getInt(R.styleable.ShapeView_sv_type, TYPE_CIRCLE);
        // The fallback sizes are raw pixels, not dp.
        shapeWidth = typedArray.getDimension(R.styleable.ShapeView_sv_shape_width, 10);
        shapeHeight = typedArray.getDimension(R.styleable.ShapeView_sv_shape_height, 10);
        radiusX = typedArray.getDimension(R.styleable.ShapeView_sv_shape_round_rect_radiusX, 2);
        radiusY = typedArray.getDimension(R.styleable.ShapeView_sv_shape_round_rect_radiusY, 2);
        // May be null. The paint color changes only in updateColor.
        colorStateList = typedArray.getColorStateList(R.styleable.ShapeView_sv_shape_color);
        typedArray.recycle();

        paint=new Paint();
        paint.setAntiAlias(true);
        if (colorStateList != null) updateColor();
        invalidate();
    }

    private void updateColor() {
        // A state with no matching color resolves to 0.
        final int color = this.colorStateList.getColorForState(getDrawableState(), 0);
        if (color != this.color) {
            this.color = color;
            this.paint.setColor(this.color);
            invalidate();
        }
    }

    public void setRoundRectRadius(float rx,float ry){
        this.radiusX=rx;
        this.radiusY=ry;
        invalidate();
    }

    public void setShapeSize(int width,int height){
        this.shapeWidth=width;
        this.shapeHeight=height;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (colorStateList != null) updateColor();
    }

    public int getGravity() {
        return gravity;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int viewWidth=getMeasuredWidth();
        final int viewHeight=getMeasuredHeight();

        float x,y;

        // The shape is placed by its center. For example, view width 100 and shape width 10 with
        // RIGHT give x = 95, so the shape spans 90 to 100. Left, or no horizontal gravity, puts
        // its left edge at 0.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK){
            case Gravity.CENTER_HORIZONTAL:
                x=viewWidth / 2;
                break;
            case Gravity.RIGHT:
                x=viewWidth-(shapeWidth / 2);
                break;
            case Gravity.LEFT:
            default:
                x=shapeWidth / 2;
        }

        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK){
            case Gravity.CENTER_VERTICAL:
                y=viewHeight / 2;
                break;
            case Gravity.BOTTOM:
                y=viewHeight-(shapeHeight / 2);
                break;
            case Gravity.TOP:
            default:
                y=shapeHeight / 2;
        }

        // The float rectangle feeds oval and rounded shapes; its rounded integer copy is used only
        // for plain rectangles.
        rectF.set(x-(shapeWidth/2),y-(shapeHeight/2),x+(shapeWidth/2),y+(shapeHeight/2));
        rectF.round(bounds);

        if(type==TYPE_RECT){
            canvas.drawRect(bounds,paint);
        }else if(type==TYPE_OVAL){
            canvas.drawOval(rectF,paint);
        }else if(type==TYPE_ROUND_RECT){
            canvas.drawRoundRect(rectF,radiusX,radiusY,paint);
        } else {
            // The circle's radius is half the smaller side, so a 10 by 6 shape draws a circle of
            // radius 3.
            canvas.drawCircle(x,y,Math.min(shapeWidth/2,shapeHeight/2),paint);
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setShapeColor(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
        // With a null list the paint keeps its last color.
        if (colorStateList != null) updateColor();
        invalidate();
    }

    public void setType(@Type int type) {
        this.type = type;
        invalidate();
    }
}
