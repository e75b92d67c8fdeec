/*
 * Wraps one child view and lets the user drag it vertically past the scroll edge of its content.
 * onInterceptTouchEvent tracks each pointer's y and starts a drag once the finger passes the touch
 * slop in a direction the content cannot scroll, or as the intercept types force. onTouchEvent
 * then turns each move into scaled deltas, keeps the offset inside the pull-down zone and hands
 * the deltas to an OnPullListener. On release the listener learns whether the offset reached the
 * refresh edge; the built-in listener shifts the child by translationY and animates it back to
 * zero.
 */
package slide;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

import com.robu.listviewlib.R;

import java.util.HashMap;
import java.util.Map;

public class SlideLayout extends ViewGroup {
    /**
     * Stored in activePointerId once a gesture ends; while it is set, the intercept path declines
     * to handle moves.
     */
    private static final int INVALID_POINTER_ID = -1;
    private final static String TAG = SlideLayout.class.getName();
    /**
     * Found by R.id.ptr_content and used only to ask whether the content can scroll; the view that
     * actually moves is target.
     */
    private View contentView;
    public static final float DEFAULT_DRAG_RATE = 0.7f;
    /**
     * Allowed pull offset in pixels, set to 0..Integer.MAX_VALUE at init. By default the child can
     * only be pulled down, with no upper bound.
     */
    private Zone pullDownZone;
    /**
     * Distance above the zone minimum that counts as a matched release; with the default 0, any
     * release at or above the minimum matches.
     */
    private int refreshPullDownEdge;
    /**
     * Last known y of each pointer currently down, keyed by pointer id; deltas are measured
     * against the active pointer's entry.
     */
    private Map<Integer, Float> lastYByPointer;
    private boolean dragging;
    /**
     * Scales finger movement into view movement: at 0.7, a 100 px finger move shifts the child by
     * 70 px.
     */
    private float dragRate = DEFAULT_DRAG_RATE;
    /**
     * Sum of the scaled deltas since the drag began. It is passed to onFling and cleared on up or
     * cancel.
     */
    private float totalDragDistance;
    private View target;
    private OnPullListener pullListener;
    private GestureDetector gestureDetector;
    private int touchSlop;
    private static final long ANIMATION_DURATION = 500;
    /**
     * The default INTERCEPT lets the content's scrollability decide whether a pull in that
     * direction starts.
     */
    private INTERCEPT_TOUCH_TYPE pullDownInterceptType = INTERCEPT_TOUCH_TYPE.INTERCEPT;
    private INTERCEPT_TOUCH_TYPE pullUpInterceptType = INTERCEPT_TOUCH_TYPE.INTERCEPT;
    /**
     * The pointer whose movement drives the drag; it changes on every down and when the active
     * pointer lifts.
     */
    private int activePointerId;

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The first child is cached the first time measure, layout or the listener needs it, so
     * reordering children later does not change target.
     */
    private void ensureTarget() {
        if (target == null) {
            target = getChildAt(0);
        }
    }

    private void ensureContentView() {
        if (this.contentView == null) {
            this.contentView = findViewById(R.id.ptr_content);
        }
    }

    /**
     * Returns -1 when the pointer id is absent from this event; the intercept path takes that as a
     * reason not to intercept.
     */
    private float getPointerY(MotionEvent event, int pointerId) {
        final int pointerIndex = MotionEventCompat.findPointerIndex(event, pointerId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getY(event, pointerIndex);
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        lastYByPointer = new HashMap<>();

        // Events reach the detector only while dragging (see onTouchEvent). Returning false leaves
        // the gesture otherwise unhandled.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (pullListener != null) {
                    pullListener.onFling(totalDragDistance);
                }
                return false;
            }
        });

        // The built-in listener is installed first; setOnPullListener replaces it, and null turns
        // pull callbacks off.
        pullListener = new SlideOnPullListener();
        pullDownZone = new Zone();
        pullDownZone.setRange(0, Integer.MAX_VALUE);
    }

    /**
     * Serves both the first down and extra pointer downs. The newest pointer becomes active, and
     * its current y is the base for later deltas.
     */
    private void onPointerDown(MotionEvent event) {
        final int index = MotionEventCompat.getActionIndex(event);
        final int pointerId = MotionEventCompat.getPointerId(event, index);
        final float y = MotionEventCompat.getY(event, index);
        if (pointerId == INVALID_POINTER_ID) {
            Log.e(TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
        } else {
            lastYByPointer.put(pointerId, y);
            activePointerId = pointerId;
        }
    }

    private void onPointerUp(MotionEvent event) {
        final int pointerIndex = MotionEventCompat.getActionIndex(event);
        final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer from the remaining ones.
            lastYByPointer.remove(pointerId);
            // HashMap order decides which remaining pointer becomes active. Its stored y is reset
            // to its current position in this event.
            if (!lastYByPointer.isEmpty()) {
                Object newPointerId = lastYByPointer.keySet().toArray()[0];
                activePointerId = (int) newPointerId;
                lastYByPointer.put(activePointerId, getPointerY(event, activePointerId));
            }
        } else {
            // When a non-active pointer lifts, only its entry is dropped and the active pointer
            // keeps driving the drag.
            lastYByPointer.remove(pointerId);
        }
    }

    /**
     * Clears all per-gesture state so the next down starts fresh; runs on up or cancel in both
     * touch paths.
     */
    private void resetTouch() {
        dragging = false;
        lastYByPointer.clear();
        totalDragDistance = 0;
        activePointerId = INVALID_POINTER_ID;
    }

    /**
     * True when the content can still scroll toward its top, so a downward finger move should
     * scroll it rather than pull the layout.
     */
    public boolean canScrollUp() {
        if (contentView == null) {
            ensureContentView();
        }

        if (contentView == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (contentView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) contentView;
                // Counts as scrolled if the first visible item is past position 0 or the first
                // child's top sits above the top padding, e.g. a top of 2 with paddingTop 8.
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView
                        .getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(contentView, -1) || contentView.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(contentView, -1);
        }
    }

    /**
     * Mirrors canScrollUp for the bottom edge: true means an upward finger move should scroll the
     * content rather than pull the layout up.
     */
    public boolean canScrollDown() {
        if (contentView == null) {
            ensureContentView();
        }

        if (contentView == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (contentView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) contentView;
                final int count = absListView.getChildCount();
                boolean ret = false;
                if (count > 0) {
                    final int pos = absListView.getLastVisiblePosition();
                    ret = pos < count - 1 || absListView.getChildAt(count - 1).getBottom() > absListView.getPaddingBottom();
                }
                return ret;
            } else return ViewCompat.canScrollVertically(contentView, 1);
        } else return ViewCompat.canScrollVertically(contentView, 1);
    }

    public Zone getPullDownZone() {
        return pullDownZone;
    }

    public int getRefreshPullDownEdge() {
        return refreshPullDownEdge;
    }

    public View getTarget() {
        return target;
    }

    public void setPullDownInterceptType(INTERCEPT_TOUCH_TYPE pullDownInterceptType) {
        this.pullDownInterceptType = pullDownInterceptType;
    }

    public void setPullUpInterceptType(INTERCEPT_TOUCH_TYPE pullUpInterceptType) {
        this.pullUpInterceptType = pullUpInterceptType;
    }

    /**
     * Returns dragging, so the layout takes the gesture from its children once a drag starts.
     * Down, pointer up and up/cancel only update pointer bookkeeping and callbacks.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);


        if (!isEnabled()) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onPointerDown(event);
                if (pullListener != null) {
                    pullListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                final int pointerId = activePointerId;
                if (pointerId == INVALID_POINTER_ID) {
                    Log.e(TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }

                final float y = getPointerY(event, pointerId);
                if (y == -1) {
                    return false;
                }

                // The stored y is not updated on this path, so small moves add up from where the
                // pointer went down. With slop 16, a down at 100 and a move to 118 give yDiff 18,
                // which may start a pull-down.
                float yDiff = y - lastYByPointer.get(activePointerId);

                // A positive yDiff past the slop is a pull-down and a negative one a pull-up; the
                // intercept type for that direction decides whether the drag starts.
                if (!dragging) {
                    if (yDiff >= touchSlop) {
                        if (pullDownInterceptType == INTERCEPT_TOUCH_TYPE.FORCE_INTERCEPT) {
                            dragging = true;
                            if (pullListener != null) {
                                pullListener.onDragStart(yDiff);
                            }
                        } else if (pullDownInterceptType == INTERCEPT_TOUCH_TYPE.FORCE_NO_INTERCEPT) {
                            // Returns at once, leaving the gesture to the children without
                            // touching dragging.
                            return false;
                        } else {
                            // In INTERCEPT mode the drag starts only when the content is already
                            // at its top, so a list scrolls back to its top before the layout is
                            // pulled.
                            if (!canScrollUp()) {
                                dragging = true;
                                if (pullListener != null) {
                                    pullListener.onDragStart(yDiff);
                                }
                            }
                        }
                    }
                    if (-yDiff >= touchSlop) {
                        if (pullUpInterceptType == INTERCEPT_TOUCH_TYPE.FORCE_INTERCEPT) {
                            dragging = true;
                            if (pullListener != null) {
                                // onDragStart receives the signed difference, which is negative
                                // for a pull-up.
                                pullListener.onDragStart(yDiff);
                            }
                        } else if (pullUpInterceptType == INTERCEPT_TOUCH_TYPE.FORCE_NO_INTERCEPT) {
                            return false;
                        } else {
                            // In INTERCEPT mode a pull-up starts only when the content cannot
                            // scroll any further down.
                            if (!canScrollDown()) {
                                dragging = true;
                                if (pullListener != null) {
                                    pullListener.onDragStart(yDiff);
                                }
                            }
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                break;

        }
        return dragging;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (getChildCount() == 0) {
            return;
        }
        if (target == null) {
            ensureTarget();
        }
        if (target == null) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        // The child fills the area inside the padding: width 300 with 10 px padding on each side
        // lays it out from 10 to 290.
        target.layout(paddingLeft, paddingTop,
                width - getPaddingLeft() - getPaddingRight() + paddingLeft,
                height - getPaddingTop() - getPaddingBottom() + paddingTop);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (target == null) {
            ensureTarget();
        }
        if (target == null) {
            return;
        }

        // Measures the child to exactly the padded size, whatever its own layout params ask for.
        target.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    /**
     * Gets events once the intercept path has claimed the gesture, or when no child consumed the
     * down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);

        if (!isEnabled()) {
            return false;
        }

        if (dragging) {
            gestureDetector.onTouchEvent(event);
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onPointerDown(event);
                // Returning true on down makes this view receive the rest of a gesture that no
                // child took.
                dragging = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                onPointerDown(event);
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Unlike the intercept path, a missing active pointer here ends handling of this
                // move with false.
                final int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                if (pointerIndex < 0) {
                    Log.e(TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }
                if (!dragging) {
                    // When the gesture arrived here directly, the same slop and scroll checks
                    // decide whether a drag starts.
                    onInterceptTouchEvent(event);
                }
                if (dragging) {
                    final float y = MotionEventCompat.getY(event, pointerIndex);
                    // Unlike the intercept path, the stored y is updated after each move, so yDiff
                    // is the step since the previous move.
                    float yDiff = y - lastYByPointer.get(activePointerId);
                    // A 20 px finger step at rate 0.7 gives scrollTop 14.
                    float scrollTop = yDiff * dragRate;
                    totalDragDistance += scrollTop;
                    lastYByPointer.put(activePointerId, y);

                    // 滑动距离
                    if (pullListener != null) {
                        float offset = pullListener.getPullOffset();
                        // The new offset is kept inside the zone. With a 0..300 zone, offset 290
                        // and step 14, 304 falls outside; the step is positive, so the child moves
                        // 10 and stops at 300. Moving up past 0 snaps it to 0.
                        if (pullDownZone.contains((int) (offset + scrollTop))) {
                            pullListener.moveBy(scrollTop);
                            return true;
                        } else if (scrollTop >= 0) {
                            pullListener.moveBy(pullDownZone.getMax() - pullListener.getPullOffset());
                            return true;
                        } else {
                            pullListener.moveBy(pullDownZone.getMin() - pullListener.getPullOffset());
                            return true;
                        }
                    }


                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullListener != null) {
                    // Matched when the offset sits at least the edge above the zone minimum:
                    // minimum 0, edge 120 and offset 150 give true.
                    pullListener.onRelease(pullListener.getPullOffset() - pullDownZone.getMin() >= refreshPullDownEdge);
                }
                resetTouch();
                return false;

        }

        // Pointer-up and any other action are consumed.
        return true;
    }

    public void setPullDownRange(int min, int max) {
        // A negative min also allows pulling up: (-200, 300) lets the child move 200 px above its
        // rest position.
        this.pullDownZone.setRange(min, max);
    }

    public void setDragRate(float dragRate) {
        this.dragRate = dragRate;
    }

    public void setOnPullListener(OnPullListener pullListener) {
        this.pullListener = pullListener;
    }

    public void setRefreshPullDownEdge(int refreshPullDownEdge) {
        // Measured in pixels above the zone minimum; onRelease's matched flag compares the offset
        // against it.
        this.refreshPullDownEdge = refreshPullDownEdge;
    }

    /**
     * The built-in listener moves the first child by translationY. On release it animates the
     * child back to 0 over 500 ms, whatever matched says; touch-down, fling and drag-start do
     * nothing.
     */
    private class SlideOnPullListener implements OnPullListener {
        private TranslationYAnim animationY;

        SlideOnPullListener() {
            this.animationY = new TranslationYAnim();
            animationY.setDuration(ANIMATION_DURATION);
        }


        @Override
        public void moveBy(float deltaY) {
            if (target == null) {
                ensureTarget();
            }
            if (target == null) {
                return;
            }
            // Truncated to int, so the offset stays in whole pixels: offset 10 with a delta of 0.7
            // stays at 10.
            int to = (int) (getPullOffset() + deltaY);

            ViewCompat.setTranslationY(target, to);
        }

        @Override
        public float getPullOffset() {
            return target.getTranslationY();
        }

        @Override
        public void onRelease(boolean matched) {
            if (target == null) {
                ensureTarget();
            }
            if (target == null) {
                return;
            }

            // Cancels any running return animation before the same animation object is reused with
            // new start and end values.
            target.clearAnimation();
            animationY.prepare(target, target.getTranslationY(), 0);
            target.startAnimation(animationY);

        }

        @Override
        public void onTouchDown() {

        }

        @Override
        public void onFling(float totalDragDistance) {

        }

        @Override
        public void onDragStart(float deltaY) {

        }
    }

    /**
     * FORCE_INTERCEPT starts a drag in that direction whenever the slop is passed,
     * FORCE_NO_INTERCEPT never does, and INTERCEPT does so only when the content cannot scroll
     * that way.
     */
    public enum INTERCEPT_TOUCH_TYPE {FORCE_INTERCEPT, FORCE_NO_INTERCEPT, INTERCEPT}
}
