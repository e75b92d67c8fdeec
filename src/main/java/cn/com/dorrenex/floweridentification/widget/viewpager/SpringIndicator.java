/*
 * Draws one dot per adapter page and a rounded marker bar over them, driven by the ViewPager it
 * listens to. setViewPager registers this view, and onPageScrolled stores the page and scroll
 * offset and redraws. onDraw turns the offset into the bar's head and tail. The dot row is centred
 * in the view and sized from getPageCount, so with no pager or adapter nothing is drawn.
 */
package cn.com.dorrenex.floweridentification.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.dorrenex.floweridentification.R;

/**
 * Page dots for a ViewPager with a spring-like marker: while a page is dragged, the marker's
 * leading end runs ahead to the next dot and its tail follows, so it stretches between the two and
 * settles on the new page.
 */
public class SpringIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF markerRect = new RectF();
    private final float radius;
    private final float spacing;

    private ViewPager viewPager;
    private int position;
    private float positionOffset;

    public SpringIndicator(Context context) {
        this(context, null);
    }

    public SpringIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 16 * density;
        dotPaint.setColor(getResources().getColor(R.color.block_border_bottom_color));
        markerPaint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    public void setViewPager(ViewPager viewPager) {
        // Unregisters from a previous pager, so this view does not follow two pagers.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        // The pager is dereferenced here, so it must not be null.
        viewPager.addOnPageChangeListener(this);
        position = viewPager.getCurrentItem();
        positionOffset = 0;
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // At density 2 (radius 8 px, spacing 32 px), three pages give 2 * 32 + 16 = 80 px plus
        // padding, and the height is 16 px plus padding.
        int width = (int) (count > 0 ? (count - 1) * spacing + 2 * radius : 0) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float totalWidth = (count - 1) * spacing + 2 * radius;
        // startX is the first dot's centre, placed so the row sits in the middle of the view's
        // actual width.
        float startX = (getWidth() - totalWidth) / 2 + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, cy, radius, dotPaint);
        }
        // The head covers the first half of the move twice as fast, the tail the second half.
        float headOffset = Math.min(1f, positionOffset * 2);
        // Offset 0.25 gives head 0.5 and tail 0; offset 0.75 gives head 1 and tail 0.5; at 0 both
        // sit on the page's dot.
        float tailOffset = Math.max(0f, positionOffset * 2 - 1);
        float tailX = startX + (position + tailOffset) * spacing;
        float headX = startX + (position + headOffset) * spacing;
        // With head and tail on one dot the rect is a 2r square, and the corner radius r makes it
        // a circle covering that dot.
        markerRect.set(tailX - radius, cy - radius, headX + radius, cy + radius);
        canvas.drawRoundRect(markerRect, radius, radius, markerPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While a scroll offset remains, onPageScrolled updates the position; only a resting
        // indicator is moved here.
        if (positionOffset == 0) {
            this.position = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
