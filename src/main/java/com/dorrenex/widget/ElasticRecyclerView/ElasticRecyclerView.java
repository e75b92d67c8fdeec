/*
 * A SwipeRefreshLayout that builds its own RecyclerView child and adds load-more paging on top of
 * pull-to-refresh. setAdapter wraps the caller's adapter in AdapterWrap, which appends a footer
 * row, and forwards the caller's change notifications to that wrapper through an
 * AdapterDataObserver. On every scroll, if a listener is set, no load or refresh is running and
 * the footer's top edge is above the screen height, the state switches to STATE_LOADING and
 * onLoadMore fires. Callers report the outcome through setLoadState, which rewrites the footer
 * text, and a footer click while not loading retries the same way.
 */
package com.dorrenex.widget.ElasticRecyclerView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorrenex.widget.R;

/**
 * 内置下拉刷新 {@link SwipeRefreshLayout} 和上拉加载更多 {@link RecyclerView} 两个组件的新版的 RecyclerView，
 * 不需要在适配器中增加或者减少数据集，
 * 内部自动处理添加加载视图，所以，在原有的{@link RecyclerView.Adapter} 中无缝切换，
 * 通过 ElasticRecyclerView 的相关方法来控制加载视图的状态
 */
public class ElasticRecyclerView extends SwipeRefreshLayout {

    /**
     * 正在加载的状态，此状态会屏蔽 onLoadMore 事件
     */
    public static final int STATE_LOADING = 1;

    /**
     * 已经全部加载完成
     */
    public static final int STATE_LOADED_ALL = 2;

    /**
     * 加载失败，点击可重新加载
     */
    public static final int STATE_LOAD_FAILED = 4;

    /**
     * 内置的 RecyclerView
     */
    private RecyclerView recyclerView;

    /**
     * 数据加载时的文案
     */
    String loadingText;

    /**
     * 加载完成的文案
     */
    String loadedAllText;

    /**
     * 加载失败的文案
     */
    String loadFailedText;

    /**
     * 屏幕高度
     */
    private int screenHeight;

    /**
     * 当前数据加载的状态
     */
    private int loadState = STATE_LOADED_ALL;

    /**
     * 加载更多的回调
     */
    private OnLoadListener onLoadListener;

    private AdapterWrap adapterWrap;

    private RecyclerView.Adapter wrappedAdapter;

    private RecyclerView.AdapterDataObserver adapterDataObserver;

    private LayoutManagerWrap layoutManagerWrap;

    public ElasticRecyclerView(Context context) {
        this(context, null);
    }

    public ElasticRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadingText = context.getString(R.string.loading);
        loadedAllText = context.getString(R.string.loaded_all);
        loadFailedText = context.getString(R.string.load_failed);

        // Read once here and used as the threshold in shouldLoadMore.
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        initRecyclerView(context);
    }

    /**
     * 初始化 RecyclerView，设置基本参数和绑定事件
     *
     * @param context 上下文环境
     */
    private void initRecyclerView(Context context) {
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // RecyclerView also calls onScrolled with dx and dy of 0 after a layout changes the
        // visible range, so a footer that is visible right after data is set can trigger a load
        // without any user scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(shouldLoadMore()) {
                    // Setting STATE_LOADING before calling the listener makes canLoadMore false,
                    // so later scroll events do not fire onLoadMore again until the caller changes
                    // the state.
                    setLoadState(STATE_LOADING);
                    onLoadListener.onLoadMore();
                }
            }
        });

        addView(recyclerView);
    }

    /**
     * 查看底部 ViewHolder 是否已经显示在屏幕中，当已经显示在屏幕中时，触发加载更多事件
     *
     * @return true-可以触发；false-不可以触发
     */
    private boolean shouldLoadMore() {

        boolean canLoadMore = false;

        if(onLoadListener != null && canLoadMore()) {
            // Returns null when the footer is not an attached child, for example after it has
            // scrolled off and been recycled, and then no load is triggered.
            AdapterWrap.FooterViewHolder footerViewHolder = getFooterViewHolder();

            if (footerViewHolder != null) {
                Rect loadRect = new Rect();
                footerViewHolder.itemView.getGlobalVisibleRect(loadRect);
                // The rect is in global screen coordinates. With screenHeight 1920, a footer top
                // of 1850 passes and 1950 does not.
                canLoadMore = loadRect.top < screenHeight;
            }
        }

        return canLoadMore;
    }

    /**
     * 根据状态获取文案
     *
     * @param loadState 数据加载状态 {@link #STATE_LOADING、STATE_LOADED_ALL、STATE_LOAD_FAILED}
     * @return 数据加载状态
     */
    private String getStateText(int loadState) {
        switch (loadState) {
            case STATE_LOADING:
                return loadingText;
            case STATE_LOAD_FAILED:
                return loadFailedText;
            case STATE_LOADED_ALL:
                return loadedAllText;
            default:
                // Any other state value leaves the footer blank.
                return "";
        }
    }

    /**
     * 从 recyclerView 中获取已经存在的 footerViewHolder
     *
     * @return 满足条件的 footerView 或者 null
     */
    private AdapterWrap.FooterViewHolder getFooterViewHolder() {
        // Scans only the currently attached children and returns the first footer found, or null.
        int childCount = recyclerView.getChildCount();

        AdapterWrap.FooterViewHolder footerViewHolder = null;

        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);

            if(viewHolder instanceof AdapterWrap.FooterViewHolder) {
                footerViewHolder = (AdapterWrap.FooterViewHolder) viewHolder;
                break;
            }
        }
        return footerViewHolder;
    }

    /**
     * 给 recyclerView 添加分割线
     *
     * @param itemDecoration {@link RecyclerView.ItemDecoration}
     */
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * 查看是否可以添加加载事件
     *
     * @return true-可以，false-不可以
     */
    public boolean canLoadMore() {
        // isRefreshing comes from SwipeRefreshLayout, so a pull-to-refresh in progress also blocks
        // load-more.
        return !isLoading() && !isRefreshing();
    }

    /**
     * 查看加载状态，是否正在加载
     *
     * @return true-正在加载，false-非加载状态
     */
    public boolean isLoading() {
        return loadState == STATE_LOADING;
    }

    /**
     * 内置 recyclerView 的适配器，不能够和传统的 recyclerView 一样 setAdapter
     *
     * @param adapter {@link RecyclerView.Adapter}
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Unregisters the previous observer so an old adapter stops notifying a wrapper that is no
        // longer displayed.
        if (wrappedAdapter != null) {
            wrappedAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        wrappedAdapter = adapter;
        // Each callback forwards the same positions unchanged, because AdapterWrap maps wrapped
        // positions one-to-one and the footer simply follows the last item. The observer reads the
        // adapterWrap field when it fires, so it always targets the wrapper assigned further down.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                adapterWrap.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                adapterWrap.notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                adapterWrap.notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                // Forwarded as a single move. RecyclerView's move notifications cover one item, so
                // the itemCount argument is not passed on.
                adapterWrap.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                adapterWrap.notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                adapterWrap.notifyItemRangeChanged(positionStart, itemCount, payload);
            }
        };
        adapter.registerAdapterDataObserver(adapterDataObserver);

        adapterWrap = new AdapterWrap(adapter);
        adapterWrap.setFooterClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry after a failure runs only when nothing is loading and a listener is set.
                // The cast requires the root view of layout_footer to be a TextView.
                if(!isLoading() && onLoadListener != null) {
                    // 加载失败后的重新加载
                    ((TextView)v).setText(loadingText);
                    setLoadState(STATE_LOADING);
                    onLoadListener.onLoadMore();
                }

            }
        });

        // The RecyclerView gets the wrapper, never the caller's adapter directly.
        recyclerView.setAdapter(adapterWrap);
    }

    /**
     * 内置 recyclerView 的布局管理器
     *
     * @param layoutManager {@link RecyclerView.LayoutManager}
     */
    public void setLayoutManager(@NonNull RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 设置数据的加载状态
     *
     * @param loadState 数据加载状态 {@link #STATE_LOADING、STATE_LOADED_ALL、STATE_LOAD_FAILED}
     */
    public void setLoadState(int loadState) {
        // The state is stored even when the footer is not attached; in that case only the field
        // changes and no text is written.
        this.loadState = loadState;
        AdapterWrap.FooterViewHolder footerViewHolder = getFooterViewHolder();
        if(footerViewHolder != null) {
            footerViewHolder.setText(getStateText(this.loadState));
        }
    }

    /**
     * 设置加载更多的回调监听
     *
     * @param onLoadListener 加载更多的回调监听
     */
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * 加载更多事件的回调
     */
    public interface OnLoadListener {

        /**
         * 加载更多的回调
         */
        void onLoadMore();
    }
}
