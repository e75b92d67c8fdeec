/*
 * Draws six thin red wedges around the centre of its bounds, as the burst view used by LikeButton.
 * Each wedge spans 7 degrees and the wedges sit 60 degrees apart, starting at -92 degrees, just
 * past straight up.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LikeBottomCircleView extends View{
    private Paint paint;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    public LikeBottomCircleView(Context context) {
        this(context,null,0);
    }

    public LikeBottomCircleView(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public LikeBottomCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);

    }

    /**
     * The transparent colour is replaced in onDraw, which sets red on every draw.
     */
    private void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int sweepAngle = 7;//扇形角度
        paint.setStrokeWidth(1);
        // The oval fills the whole view, so the wedges are circular only when width equals height.
        RectF rect = new RectF(0,0,getWidth(),getHeight());

        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        int startAngle = -92;//起始角度
        for(int i=0;i<6;i++){
            // Passing true for useCenter fills each slice back to the centre. Wedge i covers
            // -92+60i to -85+60i degrees, so the second runs from -32 to -25.
            canvas.drawArc(rect,startAngle,sweepAngle,true,paint);
            startAngle += 60;
        }
    }
}
