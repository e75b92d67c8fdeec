/*
 * Draws one filled circle for each page of a bound ViewPager, in a row or a column, plus a
 * rounded-rectangle indicator that slides along them. setupViewPager (or bindViewPager) registers
 * this view as the pager's page-change listener, and each callback is forwarded to an optional
 * listener set here. onPageScrolled feeds currentPosition and positionOffset for smooth movement,
 * while onPageSelected feeds selectedPosition, which is used when snap is on. setCurrentItem
 * throws until a pager is bound. Only currentPosition survives a saved and restored instance
 * state.
 */
package common.ui.widget;

import static android.widget.LinearLayout.HORIZONTAL;
import static android.widget.LinearLayout.VERTICAL;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.robu.common.R;

public class CircleIndicator extends View implements ViewPager.OnPageChangeListener{

    private final Paint normalPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fraction of the scroll from currentPosition toward the next page, as reported by
     * onPageScrolled; it is used only when snap is off.
     */
    private float positionOffset;
    /**
     * Last scroll state from the pager; onPageSelected moves the indicator only while this is
     * idle, unless snap is on.
     */
    private int scrollState;
    private ViewPager viewPager;
    private RectF indicatorRect = new RectF();
    private ViewPager.OnPageChangeListener pageChangeListener;

    private int orientation;
    private float radius;
    private float indicatorLength;
    /**
     * Spacing between the centers of neighbouring circles; the indicator moves by this amount for
     * each page.
     */
    private float distance;
    private float indicatorRadius;
    private boolean centered;
    private boolean snap;
    /**
     * Page the indicator is drawn from while it follows a scroll; selectedPosition is the page
     * used when snap is on.
     */
    private int currentPosition;
    private int selectedPosition;

    public CircleIndicator(Context context) {
        this(context,null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In the layout editor no attributes are read, so radius, distance and the colors stay at
        // their Java defaults.
        if(isInEditMode()) return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator, defStyleAttr, 0);
        centered = typedArray.getBoolean(R.styleable.CircleIndicator_ci_center, true);
        orientation=typedArray.getInt(R.styleable.CircleIndicator_android_orientation, HORIZONTAL);

        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setColor(typedArray.getColor(R.styleable.CircleIndicator_ci_normalColor,0xFF00ff00));

        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(typedArray.getColor(R.styleable.CircleIndicator_ci_indicatorColor,0xff888888));

        // The fallback sizes passed to getDimension are raw pixels, not dp.
        radius = typedArray.getDimension(R.styleable.CircleIndicator_ci_radius,6);
        indicatorRadius = typedArray.getDimension(R.styleable.CircleIndicator_ci_indicatorRadius,6);
        indicatorLength = typedArray.getDimension(R.styleable.CircleIndicator_ci_indicatorLength,0);
        distance = typedArray.getDimension(R.styleable.CircleIndicator_ci_distance,9);
        snap = typedArray.getBoolean(R.styleable.CircleIndicator_ci_snap, false);

        Drawable background = typedArray.getDrawable(R.styleable.CircleIndicator_android_background);
        if (background != null) {
            setBackgroundDrawable(background);
        }
        typedArray.recycle();
    }

    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // With no pager bound, the spec size is used whatever the mode, because there is no page
        // count to measure from.
        if(specMode == MeasureSpec.EXACTLY || viewPager == null) {
            result = specSize;
        } else {
            final int count = viewPager.getAdapter().getCount();

            // The size is based on radius, not distance. For example, 5 pages with radius 6 and no
            // padding give 5*12 + 4*6 + 1 = 85 pixels.
            result = (int) (getPaddingLeft() + getPaddingRight()
                    + (count * 2 * radius) + ((count - 1) * radius) + 1);
            if(specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // One circle diameter plus padding, for example 6*2 + 1 = 13 with no padding.
            result = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result,specSize);
            }
        }

        return result;
    }

    public boolean isCentered() {
        return centered;
    }

    public boolean isSnap() {
        return snap;
    }

    public void refresh(){
        invalidate();
    }

    public void bindViewPager(ViewPager viewPager,int currentItem){
        setupViewPager(viewPager);
        setCurrentItem(currentItem);
    }

    public int getIndicatorColor() {
        return indicatorPaint.getColor();
    }

    public int getNormalColor() {
        return normalPaint.getColor();
    }

    public int getOrientation() {
        return orientation;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(viewPager ==null) return;
        final int count = viewPager.getAdapter().getCount();

        if(count == 0) return;

        // If the adapter has shrunk below the current page, this moves to the last page and skips
        // this frame, because setCurrentItem invalidates and triggers a new draw.
        if(currentPosition >= count){
            setCurrentItem(count - 1);
            return;
        }

        float topPadding = 0,leftPadding = 0,x=0,y=0;

        if (orientation == HORIZONTAL) {
            y=getHeight()/2;
            leftPadding = getPaddingLeft();
            // This shifts the first circle so the whole run is centered. For example, width 100, 5
            // pages and distance 9 give 50 - 18 = 32, so the circles fall at 32, 41, 50, 59 and
            // 68.
            if(centered) leftPadding += ((getWidth() - getPaddingLeft() - getPaddingRight())/ 2.0f) - ((count - 1) * distance / 2.0f);
        } else {
            x=getWidth()/2;
            topPadding = getPaddingTop();
            if(centered) topPadding += ((getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f) - ((count - 1) * distance / 2.0f);
        }

        for (int i = 0; i < count; i++) {
            float dx = leftPadding + i * distance;
            float dy = topPadding + i * distance;

            if (orientation == HORIZONTAL) {
                canvas.drawCircle(dx, y, radius, normalPaint);
            } else {
                canvas.drawCircle(x, dy, radius, normalPaint);
            }

        }

        // With snap, the indicator jumps between selected pages. Without it, it sits between
        // circles: page 1 at offset 0.5 with distance 9 gives 13.5 past the first circle.
        float offset=snap ? selectedPosition : currentPosition;
        offset *= distance;
        if(!snap) offset += positionOffset * distance;

        if (orientation == HORIZONTAL) {
            x = leftPadding + offset;
        } else {
            y = topPadding + offset;
        }

        // The indicator spans indicatorLength horizontally and twice indicatorRadius vertically
        // around the computed center, in either orientation.
        indicatorRect.set(x-indicatorLength/2,y-indicatorRadius,x+indicatorLength/2,y+indicatorRadius);
        canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, indicatorPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In vertical orientation the two helpers are swapped, so the page count sizes the height
        // and the circle diameter sizes the width.
        if (orientation == HORIZONTAL) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        } else {
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        this.positionOffset = positionOffset;
        invalidate();

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a scroll without snap, onPageScrolled already drives the position, so selection
        // is applied here only when idle or snapping.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPosition = position;
            selectedPosition = position;
            invalidate();
        }

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the SavedState produced by onSaveInstanceState.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.position;
        selectedPosition = currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.position = currentPosition;
        return savedState;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // The pager will also call back this view's listener methods; the fields are set directly
        // as well, so the indicator updates even without a callback.
        viewPager.setCurrentItem(item);
        currentPosition = item;
        selectedPosition = item;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setNormalColor(int color) {
        normalPaint.setColor(color);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        pageChangeListener = onPageChangeListener;
    }

    /**
     * Layout is requested rather than just a redraw, because orientation decides which axis the
     * measuring helpers size.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
        }

        this.orientation = orientation;
        requestLayout();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setupViewPager(ViewPager viewPager) {
        // Rebinding the same pager is a no-op, which keeps setCurrentItem in bindViewPager from
        // re-registering.
        if (this.viewPager == viewPager) {
            return;
        }

        if (this.viewPager != null) {
            // The previous pager's listener slot is cleared so it stops driving this view.
            this.viewPager.setOnPageChangeListener(null);
        }

        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        this.viewPager = viewPager;
        // This takes the pager's listener slot, so other code should receive page events through
        // this view's setOnPageChangeListener, which is forwarded from every callback.
        this.viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    /**
     * Carries only the current page; writeToParcel and the Parcel constructor must read and write
     * the fields in the same order.
     */
    static class SavedState extends BaseSavedState {

        int position;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(position);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }

}
