package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "add picture" cell of an image grid: a light square with a plus sign, always as tall as it
 * is wide.
 */
public class AddImageView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AddImageView(Context context) {
        this(context, null);
    }

    public AddImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF2F2F2);
        paint.setColor(Color.GRAY);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The plus spans a third of the shorter side.
        float half = Math.min(getWidth(), getHeight()) / 6f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawLine(cx - half, cy, cx + half, cy, paint);
        canvas.drawLine(cx, cy - half, cx, cy + half, paint);
    }
}
