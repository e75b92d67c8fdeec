/*
 * Extends RecyclerView with a pull-down header and a load-more footer, both held by an internal
 * HFAdapter that wraps whatever adapter the caller sets. On each touch move, dispatchPull grows or
 * shrinks the header by half the finger travel while the first item is visible. On release,
 * resetHeader starts a Scroller run either to the refresh distance or back to zero. computeScroll
 * plays that run frame by frame, and when the header settles at the refresh distance it switches
 * to loading and fires the refresh listener. A refresh started from code goes through
 * setRefreshing, which plays RefreshAnim instead. The caller ends a refresh with refreshComplete,
 * which also decides whether the footer stays and what it shows; the shared refreshing flag keeps
 * these paths from calling the listener twice.
 */
package ptr.ptrview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ptr.header.BaseHeaderView;
import ptr.header.LOAD_TYPE;
import ptr.header.OnRefreshListener;
import ptr.header.SimpleHeaderView;
import ptr.ptrview.recyclerview.HFAdapter;
import ptr.ptrview.recyclerview.HFLayoutManager;
import ptr.ptrview.recyclerview.LoadDataInter;
import ptr.ptrview.recyclerview.RecyclerViewConstants;
import ptr.ptrview.recyclerview.RecyclerViewOnScrollListener;
import ptr.ptrview.recyclerview.loadmore.BaseLoadMoreView;
import ptr.ptrview.recyclerview.loadmore.LoadMoreView;
import ptr.ptrview.recyclerview.loadmore.OnLoadMoreListener;

/**
 * 下拉刷新，上拉加载更多的 RecyclerView
 */

public class HFRecyclerView extends RecyclerView implements LoadDataInter {
    private static final String TAG = HFRecyclerView.class.getName();

    /**
     * Animates the header's visible height as its y value, not the list content; computeScroll
     * reads it back each frame.
     */
    private Scroller scroller;
    private OnRefreshListener refreshListener;
    private OnPullDownListener pullDownListener;
    /**
     * -1 means no pointer position is recorded; it is set on ACTION_DOWN and reset on ACTION_UP or
     * ACTION_CANCEL.
     */
    private float lastY = -1f;
    /**
     * Set true when the scroller settles at the refresh distance with a listener present, or when
     * RefreshAnim ends; cleared only by setRefreshing(false).
     */
    private boolean refreshing;
    private BaseHeaderView headerView;
    private LoadMoreView loadMoreView;
    private HFAdapter adapter;
    private RecyclerViewOnScrollListener scrollListener;
    private RefreshAnim refreshAnim;
    private boolean pullDownEnable = true;
    private boolean loadMoreEnable = true;
    /**
     * True while the current gesture is moving the header, which makes onTouchEvent consume moves
     * instead of letting the list scroll.
     */
    private boolean pulling;

    public HFRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public HFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HFRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 允许加载更多且尚未添加 footer 时，添加 loadMoreView
     */
    private void addLoadMoreView() {
        // The null check keeps repeated calls from re-setting a footer that is already attached.
        if (hasMore()) {
            if (adapter.getFooterView() == null)
                adapter.setFooterView(loadMoreView);
        }
    }

    @Override
    public void loadMore() {
        // Ignored while the footer is already loading, so repeated triggers produce a single
        // LOADING transition.
        if (!isLoadingMore())
            loadMoreView.setLoadMoreState(BaseLoadMoreView.LOAD_MORE_STATE.LOADING);
    }

    @Override
    public boolean hasMore() {
        // Only setLoadMoreEnable changes this flag; the loadMoreEnable argument of refreshComplete
        // does not.
        return loadMoreEnable;
    }

    @Override
    public boolean isLoading() {
        return isRefreshing() || isLoadingMore();
    }


    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the run started by smoothScrollHeader is going, and
        // each frame sets the header height to the scroller's current y.
        if (scroller.computeScrollOffset()) {
            if (headerView != null) {
                headerView.onMove(scroller.getCurrY(), true);
                int offsetY = scroller.getCurrY();
                // Fires only on the frame where the scroller has reached its final y and that y
                // equals the refresh distance. For example, a release at 150 px with a 100 px
                // distance runs from 150 to 100 and triggers here, while a run to 0 never does.
                if (offsetY == (int) headerView.getRefreshDistance()
                        && offsetY == scroller.getFinalY()) {//动画完成
                    headerView.setState(LOAD_TYPE.LOADING);
                    // The isRefreshing check stops a second onRefresh when a refresh is already
                    // running.
                    if (refreshListener != null && !isRefreshing()) {
                        refreshing = true;
                        refreshListener.onRefresh();
                    }
                }
            }

            if (pullDownListener != null)
                pullDownListener.onPullDown(headerView.getBottom());
            // Requests another frame so computeScroll is called again until the scroller finishes.
            postInvalidate();
        }
        super.computeScroll();
    }

    public BaseHeaderView getPullDownView() {
        return headerView;
    }

    /**
     * 是否正在加载更多
     */
    public boolean isLoadingMore() {
        return loadMoreView.getLoadMoreState() == BaseLoadMoreView.LOAD_MORE_STATE.LOADING;
    }

    /**
     * 是否处于 正在刷新状态
     */
    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 第一个 item 是否处于可见状态
     */
    public boolean isFirstItemVisible() {
        // findViewByPosition(0) returns a view only when adapter position 0, the header slot per
        // the HFViewHolder offsets, is laid out.
        LayoutManager layoutManager = getLayoutManager();
        if (null == layoutManager)
            return false;
        else
            return null != layoutManager.findViewByPosition(0);
    }

    /**
     * 是否允许下拉刷新
     */
    @Override
    public boolean isPullDownRefreshEnable() {
        return pullDownEnable;
    }

    /**
     * 刷新操作完成的登记
     *
     * @param refreshSuccess 刷新是否成功
     * @param loadMoreEnable 是否还有更多的记录
     */
    public void refreshComplete(boolean refreshSuccess, boolean loadMoreEnable) {
        // When no refresh is running the header state is left alone, but the footer below is still
        // updated.
        if (isRefreshing()) {    // 关闭刷新进度
            loadMoreView.setClickable(true);
            // Clears the flag and starts collapsing the header to 0 if it is visible; the SUCCESS
            // or FAIL state is then set on the collapsing header.
            setRefreshing(false);
            headerView.setState(
                    refreshSuccess
                            ? LOAD_TYPE.SUCCESS
                            : LOAD_TYPE.FAIL
            );
        }
        // 添加或者删除footer
        if (refreshSuccess) {
            // 刷新成功，先处理 footer 是否显示
            // 再修改 footer 显示的内容
            if (loadMoreEnable) {
                // addLoadMoreView tests the field set by setLoadMoreEnable, not this argument. If
                // that field is false no footer is added, but its state is still set to DEFAULT.
                addLoadMoreView();
                loadMoreView.setLoadMoreState(BaseLoadMoreView.LOAD_MORE_STATE.DEFAULT);
            } else {
                // No more records, so the footer is removed and its state reset.
                resetLoadMore();
            }
        } else {
            //刷新失败，也操作loadMoreView
            addLoadMoreView();
            // The footer, if load-more is enabled, shows the failure state after a failed refresh.
            loadMoreView.setLoadMoreState(BaseLoadMoreView.LOAD_MORE_STATE.LOAD_FAIL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // getAction is compared unmasked, so pointer-down and pointer-up events of a second finger
        // match no case and change no state.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY is negative when this view saw no ACTION_DOWN, so the first move only
                // records a position.
                if (lastY >= 0) {
                    // Raw screen coordinates; delta is positive when the finger moves down.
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
        // While the header is being dragged the event is consumed without reaching RecyclerView,
        // so the list does not also scroll.
        return pulling || super.onTouchEvent(e);
    }

    /**
     * 移除 footer 并重置 loadMoreView 的显示状态
     */
    public void resetLoadMore() {
        if (adapter.getFooterView() != null)
            adapter.setFooterView(null);
        loadMoreView.setLoadMoreState(BaseLoadMoreView.LOAD_MORE_STATE.DEFAULT);
    }

    private void resetHeader() {
        // Picks the snap target. With a 120 px refresh distance, 130 px visible snaps to 120 and
        // 80 px visible collapses to 0.
        if (!isPullDownRefreshEnable() || headerView.getVisibleHeight() <= 0) return;  //不使用下拉刷新事件，或头部不可见
        smoothScrollHeader(headerView.getVisibleHeight() >= headerView.getRefreshDistance() ? (int) headerView.getRefreshDistance() : 0);
    }

    private boolean dispatchPull(float deltaY) {
        // Stops any running snap so the finger takes the header over from its current height.
        if (!scroller.isFinished())
            scroller.abortAnimation();
        boolean pulled = false;
        // Pulling down grows the header even during a refresh; pushing up shrinks it only when not
        // refreshing and the header is visible.
        if (deltaY > 0) {
            //下拉
            if (isPullDownRefreshEnable() && isFirstItemVisible()) {
                moveHeader(deltaY);
                pulled = true;
            }
        } else {
            //上拉
            if (isPullDownRefreshEnable() && isFirstItemVisible() && !isRefreshing() && (headerView.getVisibleHeight() > 0)) {
                moveHeader(deltaY);
                pulled = true;
            }

        }
        // The listener is told about every move, including moves that did not change the header.
        if (pullDownListener != null) {
            pullDownListener.onPullDown(headerView.getBottom());
        }
        return pulled;
    }

    private void smoothScrollHeader(float targetY) {
        if (headerView == null) return;          //headerView 不存在

        int vh = headerView.getVisibleHeight();
        int dy = 0;
        // While refreshing, the target is always the refresh distance, so a collapse request
        // returns to the loading height. setRefreshing(false) clears the flag before calling here
        // so the header can reach 0.
        if (refreshing)
            dy = (int) headerView.getRefreshDistance() - vh;
        else
            dy = (int) targetY - vh;

        if (!scroller.isFinished()) scroller.abortAnimation();
        // Runs from the current height by dy over 350 ms; for example, 80 px visible with target 0
        // gives dy = -80.
        scroller.startScroll(0, vh, 0, dy, 350);
        // Triggers computeScroll, which applies the scroller's values to the header.
        invalidate();
    }

    private void moveHeader(float deltaY) {
        if (headerView == null) return;          //headerView 不存在
        if (!isPullDownRefreshEnable()) return;
        // Applies half the finger travel, so a 30 px move adds 15 px. The int cast truncates
        // toward zero, so a move under 2 px in either direction changes nothing.
        headerView.onMove((int) (deltaY / 2.0f) + headerView.getVisibleHeight(), refreshing);
    }

    private void init(Context context) {

        // Calls super.setAdapter because the overridden setAdapter only forwards to the wrapper.
        // The HFAdapter must exist before setHeaderView so the header is registered with it.
        super.setAdapter(adapter = new HFAdapter());
        super.setHasFixedSize(true);                  //传给HFRecyclerView的setHasFixedSize()方法true，说明Item的更改不会影响RecyclerView的宽高

        scroller = new Scroller(context, new DecelerateInterpolator());
        setHeaderView(new SimpleHeaderView(context));

        // The footer is not attached here; only addLoadMoreView puts it into the adapter.
        loadMoreView = new LoadMoreView(getContext());
        loadMoreView.setTag(RecyclerViewConstants.tagInvalidDecoration);                    //设置footerView 的Tag为TAG_INVALID_DECORATION
        setOverScrollMode(OVER_SCROLL_NEVER);
        scrollListener = new RecyclerViewOnScrollListener();
        scrollListener.setLoadListener(this);
        addOnScrollListener(scrollListener);
        // RefreshAnim keeps the header that exists at this point.
        initRefreshAnim();
    }


    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Grid and staggered managers get HFLayoutManager adjustments for the header, and for the
        // footer when load-more is enabled at this moment; other managers get none.
        if (layout instanceof GridLayoutManager) {
            HFLayoutManager.applySpanSizeLookup(adapter, layout);
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            HFLayoutManager.setFullSpan(headerView);
            if (hasMore())
                HFLayoutManager.setFullSpan(loadMoreView);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {        //将自己的Adapter设置到系统的适配器去
        // The caller's adapter becomes the inner adapter of the HFAdapter, and the RecyclerView
        // keeps the wrapper.
        if (this.adapter != null) {
            this.adapter.setInnerAdapter(adapter);
        }
    }

    public void setHeaderBackgroundColor(int headerBackgroundColor){
        // Only SimpleHeaderView supports a background color; other headers ignore the call.
        if(this.headerView == null || !(this.headerView instanceof SimpleHeaderView )){
            return;
        }
        ((SimpleHeaderView) headerView).setHeaderBackgroundColor(headerBackgroundColor);
    }

    public void setHeaderView(BaseHeaderView headerView) {
        // A null header is ignored. Replacing the header does not rebuild refreshAnim, which keeps
        // animating the header it was given in init.
        if (headerView == null) return;
        this.headerView = headerView;
        this.headerView.setTag(RecyclerViewConstants.tagInvalidDecoration);  //设置headerView 的Tag为TAG_INVALID_DECORATION
        if (adapter != null) {
            adapter.setHeaderView(this.headerView);
        }

    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        // Does not add or remove the footer itself; that happens on the next refreshComplete.
        this.loadMoreEnable = loadMoreEnable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreView.setOnLoadMoreListener(listener);
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        this.pullDownListener = listener;
    }

    public void setOnPullDownRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setPullDownRefreshEnable(boolean pullDownRefreshEnable) {
        this.pullDownEnable = pullDownRefreshEnable;
    }

    /**
     * 设置刷新状态：true 时播放刷新动画并触发刷新，false 时收起 header
     *
     * @see #refreshComplete(boolean, boolean)
     */
    public void setRefreshing(boolean refreshing) {
        // True does not set the flag directly. RefreshAnim expands the header over 600 ms, and its
        // end callback sets the flag and calls the listener. scrollToPosition(0) first brings the
        // header on screen.
        if (this.refreshing != refreshing) {
            if (refreshing) {
                headerView.clearAnimation();
                scrollToPosition(0);
                refreshAnim.setPullDownListener(pullDownListener);
                headerView.startAnimation(refreshAnim);
            } else {
                // The flag is cleared first so smoothScrollHeader targets 0 rather than the
                // refresh distance.
                this.refreshing = refreshing;
                if (headerView.getVisibleHeight() > 0)
                    smoothScrollHeader(0);
            }
        }
    }

    private void initRefreshAnim() {
        refreshAnim = new RefreshAnim(headerView);
        refreshAnim.setDuration(600);
        refreshAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                headerView.setState(LOAD_TYPE.LOADING);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skips when a refresh already started through computeScroll, so the listener is
                // not called twice; the flag is set even when no listener exists.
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


    /**
     * Receives the header's bottom edge after each drag move, scroller frame or RefreshAnim frame.
     */
    public interface OnPullDownListener {
        void onPullDown(float currentVisibleHeight);
    }

    /**
     * 位置均扣除 header 所占的一项
     */
    public static abstract class HFViewHolder extends RecyclerView.ViewHolder {
        public HFViewHolder(View itemView) {
            super(itemView);
        }


        /**
         * Subtracts the header slot, so adapter position 3 becomes 2; RecyclerView's NO_POSITION
         * of -1 comes back as -2.
         */
        public final int adapterPosition() {
            return getAdapterPosition() - 1;
        }


        @Deprecated
        public final int position() {
            return getPosition() - 1;
        }


        /**
         * Same one-slot shift, so a missing old position of -1 becomes -2.
         */
        public final int oldPosition() {
            return getOldPosition() - 1;
        }
    }
}
