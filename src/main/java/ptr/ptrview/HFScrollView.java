/*
 * Adds pull-to-refresh to a NestedScrollView by inserting a header view above its single child
 * during layout. When that child is not already a LinearLayout, it is wrapped in a new vertical
 * one. Touch handling, the Scroller-driven snap and the refresh fired from computeScroll work as
 * in the recycler variant, but a pull is allowed whenever the scroll position is at the top.
 * setRefreshing(true) plays RefreshAnim on the scroll view, and its end callback sets the
 * refreshing flag and calls the listener. refreshComplete clears the flag and collapses the
 * header.
 */
package ptr.ptrview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.core.widget.NestedScrollView;

import ptr.header.BaseHeaderView;
import ptr.header.LOAD_TYPE;
import ptr.header.OnRefreshListener;
import ptr.header.SimpleHeaderView;

/**
 * 下拉刷新的ScrollView
 * <p>
 * 布局时将 headerView 动态加入第一个子 View，可以在layout文件中随意布局
 */
public class HFScrollView extends NestedScrollView {

    /**
     * Animates the header's visible height, which computeScroll applies each frame.
     */
    private Scroller scroller;
    private OnRefreshListener refreshListener;
    /**
     * -1 means no pointer position is recorded yet.
     */
    private float lastY = -1f;
    private boolean refreshing;
    private BaseHeaderView headerView;
    private RefreshAnim refreshAnim;
    private boolean pullDownEnable = true;
    private boolean pulling;

    public HFScrollView(Context context) {
        super(context);
        init(context);
    }

    public HFScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HFScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void initRefreshAnim() {
        refreshAnim = new RefreshAnim(headerView);
        // Half the duration used by the recycler variant.
        refreshAnim.setDuration(350);
        refreshAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                headerView.setState(LOAD_TYPE.LOADING);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skips when computeScroll already started the refresh, so onRefresh runs once.
                if (!refreshing) {
                    refreshing = true;
                    if (headerView != null) {
                        headerView.setState(LOAD_TYPE.LOADING);

                        if (refreshListener != null)
                            refreshListener.onRefresh();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // refreshAnim is still null here, so setHeaderView does not rebuild it; initRefreshAnim
        // then builds it for this header.
        setHeaderView(new SimpleHeaderView(context));
        initRefreshAnim();
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (headerView != null) {
                headerView.onMove(scroller.getCurrY(), true);
                int offsetY = scroller.getCurrY();
                // The refresh starts only on the frame where the run has ended exactly at the
                // refresh distance; a collapse to 0 never triggers it.
                if (offsetY == headerView.getRefreshDistance() && offsetY == scroller.getFinalY()) {//动画完成
                    headerView.setState(LOAD_TYPE.LOADING);

                    if (refreshListener != null && !isRefreshing()) {
                        refreshing = true;
                        refreshListener.onRefresh();
                    }
                }
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    public boolean isRefreshing() {
        return refreshing;
    }


    /**
     * 刷新操作完成的登记
     *
     * @param refreshSuccess 刷新是否成功
     */
    public void refreshComplete(boolean refreshSuccess) {
        // Does nothing unless a refresh is running.
        if (!isRefreshing()) return;                    //未处于刷新状态

        // Clears the flag and collapses the header before showing SUCCESS or FAIL.
        setRefreshing(false);
        headerView.setState(refreshSuccess ? LOAD_TYPE.SUCCESS : LOAD_TYPE.FAIL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY >= 0) {
                    float delta = e.getRawY() - lastY;
                    lastY = e.getRawY();
                    pulling = dispatchPull(delta);
                } else
                    lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                resetHeader();
                lastY = -1;
                pulling = false;
                break;
        }
        // A header drag consumes the event so the content does not scroll with it.
        return pulling || super.onTouchEvent(e);
    }


    public boolean dispatchPull(float deltaY) {
        if (!scroller.isFinished())
            scroller.abortAnimation();
        if (deltaY > 0) {
            //下拉
            if (getScrollY() == 0) {
                moveHeader(deltaY);
                return true;
            }
        } else {
            //上拉
            if (!isRefreshing() && headerView.getVisibleHeight() > 0) {
                moveHeader(deltaY);
                return true;
            }
        }
        return false;
    }

    public void resetHeader() {
        if (!pullDownEnable || headerView == null) return;      //无刷新事件，或headerView 不存在
        // With a 120 px refresh distance, releasing at 130 px snaps to 120 and releasing at 80 px
        // collapses to 0.
        if (getScrollY() == 0 && headerView.getVisibleHeight() > 0) {   //是否处于 顶部
            smoothScrollHeader(headerView.getVisibleHeight() >= headerView.getRefreshDistance() ? (int) headerView.getRefreshDistance() : 0);
        }
    }

    public void smoothScrollHeader(float targetY) {
        if (headerView == null || !pullDownEnable) return;   //headerView 不存在 或者 未开启下拉刷新
        int vh = headerView.getVisibleHeight();

        int dy = 0;
        // While refreshing, the target is forced to the refresh distance, so the header returns to
        // its loading height.
        dy = (refreshing ? (int) headerView.getRefreshDistance() : (int) targetY) - vh;

        if (!scroller.isFinished()) scroller.abortAnimation();
        scroller.startScroll(0, vh, 0, dy, 350);
        invalidate();
    }

    public void moveHeader(float deltaY) {
        if (headerView == null || !pullDownEnable) return;
        // Half the finger travel is applied, truncated toward zero.
        headerView.onMove((int) (deltaY / 2.0f) + headerView.getVisibleHeight(), refreshing);
    }

    /**
     * Marks the header so onLayout can tell whether it has already inserted it.
     */
    public static final String TAG_HEADER = "HFScrollView.header";

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs after every layout, and the tag lookup limits the insertion to once.
        super.onLayout(changed, l, t, r, b);
        View childView = getChildAt(0);
        if (childView != null) {
            View viewWithTag = childView.findViewWithTag(TAG_HEADER);
            if (viewWithTag == null) {
                // An existing LinearLayout child gets the header as its first child; its
                // orientation is left unchanged.
                if (childView instanceof LinearLayout) {
                    ((LinearLayout) childView).addView(headerView, 0);
                } else {
                    // Otherwise the child moves into a new vertical LinearLayout below the header,
                    // and that layout becomes the scroll view's only child.
                    this.removeView(childView);
                    LinearLayout linearLayout = new LinearLayout(getContext());
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.addView(headerView, 0);
                    linearLayout.addView(childView, 1);
                    this.addView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                            .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }
    }

    public void setHeaderView(BaseHeaderView headerView) {
        if (headerView == null) return;
        this.headerView = headerView;
        // Once refreshAnim exists it is rebuilt, so the animation drives the new header.
        if (refreshAnim != null) initRefreshAnim();
        headerView.setTag(TAG_HEADER);
    }

    public void setOnPullDownRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setPullDownRefreshEnable(boolean pullDownRefreshEnable) {
        this.pullDownEnable = pullDownRefreshEnable;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            if (refreshing) {
                // The animation runs on the scroll view itself, and its transformation grows the
                // header. scrollTo(0, 0) first brings the top into view.
                clearAnimation();
                scrollTo(0, 0);
                startAnimation(refreshAnim);
            } else {
                // The flag is cleared before smoothScrollHeader so the header collapses to 0
                // instead of returning to the refresh distance.
                this.refreshing = refreshing;

                if (headerView.getVisibleHeight() > 0)
                    smoothScrollHeader(0);
            }
        }
    }
}
