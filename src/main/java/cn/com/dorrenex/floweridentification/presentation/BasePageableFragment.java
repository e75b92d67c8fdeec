/*
 * A base fragment that shows a paged list in a pull-to-refresh recycler view, with an overlay for
 * the loading, error, tip and empty states. Subclasses supply the adapter and implement fetchData,
 * then report back through onLoadSuccess, onDataLoaded or onLoadError. Those are the only places
 * that clear the isLoading flag that loadData sets, so a fetch that never reports back blocks
 * every later load. onCreateView inflates the layout and onActivityCreated then runs initViews,
 * which most setters that touch recyclerView need to have run. pageIndex stays -1 until a
 * non-empty page arrives, and together with an empty list it decides whether the overlay may show.
 */
package cn.com.dorrenex.floweridentification.presentation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.manager.NetWorkCallManager;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;

import common.ui.inter.OnReloadListener;
import common.ui.widget.LoadStateView;
import common.ui.widget.LoadStateView.TYPE;

import compat.http.InvocationError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ptr.header.OnRefreshListener;
import ptr.ptrview.HFRecyclerView;
import ptr.ptrview.TipHFRecyclerViewFl;
import ptr.ptrview.recyclerview.RecyclerViewPositionUtil;
import ptr.ptrview.recyclerview.loadmore.OnLoadMoreListener;

import retrofit.Call;

public abstract class BasePageableFragment<T> extends BaseFragment {

    private static final String TAG = "BasePageableFragment";

    /**
     * Bundle keys for the recycler view's enabled state and for a marker that state was saved,
     * both read back in onActivityCreated.
     */
    private static final String SAVE_STATE_ENABLE_KEY = "BasePageableFragment.SAVE_STATE_ENABLE";
    private static final String SAVE_STATE_KEY = "BasePageableFragment.SAVE_STATE";

    /**
     * Receives the recycler view once initViews has configured it; it must be set before
     * onActivityCreated to be called.
     */
    public interface OnRecyclerViewListener {

        public void onRecyclerViewReady(RecyclerView recyclerView);
    }

    private View rootView = null;
    private boolean pullDownRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean loadStateEnabled = true;
    private boolean lazyLoadEnabled = false;
    private boolean hasSavedState = false;
    private boolean emptyViewEnabled = true;
    private boolean hasMore = false;

    /**
     * Index of the last non-empty page added to the list; -1 means none, so loadNextPage then
     * requests page 0.
     */
    private int pageIndex;

    protected LoadStateView loadStateView = null;

    private TipHFRecyclerViewFl tipRecyclerViewFl = null;

    protected HFRecyclerView recyclerView = null;

    /**
     * Guards against overlapping fetches; it is created in initViews, so loadData must not run
     * before that.
     */
    private AtomicBoolean isLoading;

    private OnRecyclerViewListener recyclerViewListener;

    private FrameLayout pageContainer;

    private RecyclerView.Adapter adapter = null;
    protected RecyclerView.LayoutManager layoutManager = null;
    private RecyclerView.ItemDecoration itemDecoration = null;

    /**
     * Shared with the adapter through createAdapter, so it is cleared and refilled in place rather
     * than replaced, and the adapter is notified after changes.
     */
    private List<T> dataList;

    private void initViews() {
        dataList = new ArrayList<>();
        loadStateView = (LoadStateView) rootView.findViewById(R.id.fragment_base_loadStateView);
        tipRecyclerViewFl = (TipHFRecyclerViewFl) rootView.findViewById(R.id.base_list_tipHFRecyclerViewFl);
        pageContainer = (FrameLayout) rootView.findViewById(R.id.fl_page);

        // recyclerView must be set before setPullDownRefreshEnabled, which uses it directly.
        recyclerView = tipRecyclerViewFl.getHFRecyclerView();
        recyclerView.setBackgroundColor(getResources().getColor(R.color.app_panel_background));

        setPullDownRefreshEnabled(pullDownRefreshEnabled);

        layoutManager = createLayoutManager();
        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
        }

        adapter = createAdapter(getActivity(), dataList);
        if (adapter != null) {
            recyclerView.setAdapter(adapter);

            // Load-more is wired only when an adapter exists.
            setLoadMoreEnabled(loadMoreEnabled);
        }

        itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        loadStateView.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                // Reloading from the state view restarts from the first page.
                loadData(0);
            }
        });

        if (recyclerViewListener != null) {
            recyclerViewListener.onRecyclerViewReady(recyclerView);
        }

        showLoadState(LoadStateView.TYPE.LOADING, null);

        pageIndex = -1;

        callManager = new NetWorkCallManager();

        isLoading = new AtomicBoolean(false);
    }

    protected abstract void fetchData(int page);

    /**
     * For example, after page 2 has loaded this requests page 3; it is dropped while another fetch
     * is still pending.
     */
    private void loadNextPage() {
        loadData(pageIndex + 1);
    }

    protected void scrollToFirstItem() {
        try {
            if (recyclerView != null){
                // Adapter positions are one ahead of list indexes (see getFirstVisiblePosition),
                // so position 1 is the first data item; any exception here is swallowed.
                recyclerView.scrollToPosition(1);
                recyclerView.setPullDownRefreshEnable(true);
                onFirstItemShown();
            }
        }catch (Exception e){

        }
    }

    protected void onFirstItemShown() {

    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    protected void setListBackgroundColor(@ColorInt int color) {
        if (recyclerView != null) {
            recyclerView.setBackgroundColor(color);
        }
    }

    public void setEmptyViewEnabled(boolean emptyViewEnabled) {
        this.emptyViewEnabled = emptyViewEnabled;
    }

    public void setHeaderBackgroundColor(int color) {
        if (recyclerView != null) {
            recyclerView.setHeaderBackgroundColor(color);
        }
    }

    public void setLoadStateEnabled(boolean loadStateEnabled) {
        this.loadStateEnabled = loadStateEnabled;

        if (!loadStateEnabled) {
            hideStateView();
        }
    }

    protected void setLoadStateBackgroundColor(@ColorInt int color) {
        if (loadStateView != null) {
            loadStateView.setBackgroudColor(color);
        }
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;

        // Disabling also closes the footer as successful with nothing more to load.
        if (loadMoreEnabled) {
            recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadNextPage();
                }
            });
        } else {
            recyclerView.setLoadMoreEnable(false);
            setLoadCompleted(true, false);
        }
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener recyclerViewListener) {
        this.recyclerViewListener = recyclerViewListener;
    }

    public void setLazyLoadEnabled(boolean lazyLoadEnabled) {
        this.lazyLoadEnabled = lazyLoadEnabled;
    }

    public void setPullDownRefreshEnabled(boolean pullDownRefreshEnabled) {
        this.pullDownRefreshEnabled = pullDownRefreshEnabled;

        recyclerView.setPullDownRefreshEnable(pullDownRefreshEnabled);
        // A pull-down always reloads from page 0.
        if (pullDownRefreshEnabled) {
            recyclerView.setOnPullDownRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData(0);
                }
            });
        } else {
            recyclerView.setOnPullDownRefreshListener(null);
        }
    }

    public void showContent() {
        if (loadStateView != null && recyclerView != null) {
            loadStateView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    protected void smoothScrollBy(int dx, int dy) {
        if (recyclerView != null) {
            recyclerView.smoothScrollBy(dx, dy);
        }
    }

    /**
     * The type only takes effect while there is no data; once items exist, any type hides the
     * overlay, so a failed later page does not cover the list. With loadStateEnabled off nothing
     * changes.
     */
    public void showLoadState(TYPE type, String tips) {
        if (loadStateEnabled) {
            if (isDataEmpty()) {
                if (type == TYPE.ERROR) {
                    showErrorView(tips);
                } else if (type == TYPE.TIP) {
                    showTipView(tips);
                } else if (type == TYPE.LOADING) {
                    showLoadingView();
                } else if (type == TYPE.NONE) {
                    hideStateView();
                } else if (type == TYPE.EMPTY) {
                    showEmptyView();
                }
            } else {
                hideStateView();
            }
        }
    }

    public void showEmptyOrNone() {
        // The empty view needs both flags on; otherwise the overlay is left as it is.
        if (loadStateEnabled && emptyViewEnabled) {
            if (isDataEmpty()) {
                showEmptyView();
            } else {
                hideStateView();
            }
        }
    }

    /**
     * Items go through addItem, so duplicates are skipped, and the adapter is notified once at the
     * end, even when data is null.
     */
    public void addItems(List<T> data, boolean clear) {
        if (data != null) {
            if (clear) {
                dataList.clear();
            }

            for (T item : data) {
                addItem(item, false);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setLoadCompleted(boolean success, final boolean hasMore) {
        recyclerView.refreshComplete(success, hasMore);
    }

    /**
     * Duplicates are judged by List.contains, i.e. equals; passing refresh false lets callers
     * batch several adds before one notification.
     */
    public void addItem(T item, boolean refresh) {
        if (item != null) {
            if (dataList.contains(item)) {
                return;
            }

            dataList.add(item);

            if (refresh) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void startRefreshing() {
        if (pullDownRefreshEnabled && recyclerView != null) {
            recyclerView.setRefreshing(true);
        }
    }

    /**
     * Unlike resetData, the list is cleared only when an adapter exists.
     */
    protected void clearData() {
        pageIndex = -1;

        if (dataList != null && adapter != null) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    protected RecyclerView.ItemDecoration createItemDecoration(){
        return null;
    }

    protected abstract RecyclerView.Adapter createAdapter(Context context, List<T> dataList);

    protected RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * Returns the live list rather than a copy; before initViews it returns a new empty list.
     */
    public List<T> getData() {
        return dataList == null ? new ArrayList<T>() : dataList;
    }

    protected int getFirstVisiblePosition() {
        // Converts an adapter position to a list index by subtracting 1, so first visible position
        // 1 gives 0; with no recycler view it returns -1.
        return recyclerView == null ? -1 : RecyclerViewPositionUtil.findFirstVisiblePosition(recyclerView.getLayoutManager()) - 1;
    }

    public FrameLayout getPageContainer() {
        return pageContainer;
    }

    protected int getLastVisiblePosition() {
        return recyclerView == null ? -1 : RecyclerViewPositionUtil.findLastVisiblePosition(recyclerView.getLayoutManager()) - 1;
    }

    public boolean isCallCancelled() {
        // With no call manager, calls count as cancelled, so load results are not shown.
        return callManager != null ? callManager.isCancelled() : true;
    }

    public boolean isDataEmpty() {
        // Both conditions are needed: items added directly with addItem make this false even when
        // no page has loaded.
        return pageIndex == -1 && dataList.size() == 0;
    }

    public boolean isFirstItemVisible() {
        return recyclerView != null && recyclerView.isFirstItemVisible();
    }

    /**
     * Business errors appear as a tip and others as an error, but the overlay shows them only
     * while the list is empty. Without data the footer closes with nothing more to load; with data
     * the error is reported through NetWorkErrorUtils and the footer is marked failed with more
     * pages, so load-more can retry.
     */
    public void onLoadError(InvocationError error) {
        if (!isCallCancelled()) {
            if(NetWorkErrorUtils.isBusinessError(error)){
                showLoadState(TYPE.TIP, NetWorkErrorUtils.getErrorMessage(error));
            } else {
                showLoadState(TYPE.ERROR, NetWorkErrorUtils.getErrorMessage(error));
            }

            //如果已经有项目了，继续显示项目
            if (isDataEmpty()) {
                setLoadCompleted(true, false);
            } else {
                NetWorkErrorUtils.showError(error);
                setLoadCompleted(false, true);
            }
        }
        // Cleared even for cancelled calls so later loads are not blocked.
        isLoading.set(false);
    }

    public void loadData(int pageIndex) {
        // A request made while a fetch is pending is dropped, not queued.
        if (!isLoading.get()) {
            isLoading.set(true);
            fetchData(pageIndex);
        }
    }

    public void onLoadSuccess(int pageIndex, int totalPages, List<T> data){
        // Passing true lets an empty result show the empty view.
        onDataLoaded(pageIndex, totalPages, data, true);
    }

    /**
     * Page 0 replaces the current data. hasMore is pageIndex < totalPages - 1; for example, page 2
     * of 3 gives 2 < 2, which is false, so load-more stops. With load-more disabled it stays off.
     */
    public void onDataLoaded(int pageIndex, int totalPages, List<T> data, boolean notifyChange) {
        if (pageIndex == 0) {
            resetData();
        }

        // For a cancelled call the overlay and footer are left alone, but the data below is still
        // added.
        if (!isCallCancelled()) {
            showLoadState(TYPE.NONE, null);
            setLoadCompleted(true, loadMoreEnabled && pageIndex < totalPages - 1);
        }

        // pageIndex advances only on a non-empty page; if page 3 comes back empty after page 2,
        // pageIndex stays 2 and the next load-more asks for page 3 again.
        if (data != null && data.size() > 0) {
            addItems(data, pageIndex == 0);
            this.pageIndex = pageIndex;
        } else {
            // notifyChange chooses between showing the empty view and simply hiding the overlay.
            if (notifyChange) {
                showEmptyOrNone();
            } else {
                hideStateView();
            }
        }

        isLoading.set(false);
    }

    public void resetData() {
        pageIndex = -1;

        if (dataList != null) {
            dataList.clear();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    protected void scrollToTop() {
        if (recyclerView != null) {
            // Position 0 is the first adapter position, before the first data item; pull-down
            // refresh is turned back on afterwards.
            recyclerView.scrollToPosition(0);
            recyclerView.setPullDownRefreshEnable(true);
        }
    }

    protected void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void notifyItemChangedAt(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    protected void notifyItemInsertedAt(int position) {
        if (adapter != null) {
            adapter.notifyItemInserted(position);
        }
    }

    protected void notifyItemRemovedAt(int position) {
        if (adapter != null) {
            adapter.notifyItemRemoved(position);

            // Decorations are redrawn so that those drawn from neighbouring items update after the
            // removal.
            recyclerView.invalidateItemDecorations();
        }
    }

    private NetWorkCallManager callManager;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();

        // hasSavedState lets a restored fragment load even when it is not marked visible to the
        // user.
        if (savedInstanceState != null) {
            boolean saveStateEnabled = savedInstanceState.getBoolean(SAVE_STATE_ENABLE_KEY);
            recyclerView.setEnabled(saveStateEnabled);
            hasSavedState = savedInstanceState.getBoolean(SAVE_STATE_KEY);
        }

        // Without lazy loading the first load starts here; with it, onResume and
        // setUserVisibleHint start it.
        if (!lazyLoadEnabled && (hasSavedState || getUserVisibleHint())) {
            loadIfNeeded();
        }

        // Login state is cached so onResume can detect a change.
        cachedUserFlag = UserUtils.isLogin();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base_page, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (callManager != null) {
            // Cancels registered calls so late results are ignored via isCallCancelled().
            callManager.cancelAll();
        }
    }

    /**
     * 缓存用户标志，恢复时判断是否发生了变化
     * 如果变化，则自动刷新列表
     */
    private boolean cachedUserFlag = false;
    /**
     * Off by default; when on, a login change seen in onResume starts a pull-down refresh.
     */
    private boolean autoRefreshOnResume = false;

    @Override
    public void onResume() {
        super.onResume();

        if (lazyLoadEnabled && (hasSavedState || getUserVisibleHint())) {
            loadIfNeeded();
        }
        boolean currentUserFlag = UserUtils.isLogin();
        // The cached flag is updated only when a refresh starts, so a change seen during a running
        // refresh is checked again on the next resume.
        if (autoRefreshOnResume && cachedUserFlag != currentUserFlag && recyclerView.isRefreshing() == false) {
            //刷新当前用户列表
            startRefreshing();

            cachedUserFlag = currentUserFlag;
        }
    }

    protected void setAutoRefreshOnResume(boolean autoRefreshOnResume){
        this.autoRefreshOnResume = autoRefreshOnResume;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The marker is always true, so any restored instance counts as having saved state.
        outState.putBoolean(SAVE_STATE_ENABLE_KEY, recyclerView.isEnabled());

        outState.putBoolean(SAVE_STATE_KEY, true);
    }

    /**
     * Subclasses may override; the default is a vertical linear list.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected void showEmptyView() {
        loadStateView.setType(TYPE.EMPTY);
        loadStateView.setTouchable(false);
    }

    /**
     * With no data, page 0 is requested only when the overlay is idle or showing an error, so a
     * load already showing LOADING, EMPTY or TIP is not restarted; with data, a pull-down refresh
     * is started instead.
     */
    protected void loadIfNeeded() {
        if (isDataEmpty()) {
            if (loadStateView.getType() == TYPE.NONE || loadStateView.getType() == TYPE.ERROR) {
                showLoadState(TYPE.LOADING, null);
                loadData(0);
            }
        } else {
            startRefreshing();
        }
    }

    protected void showErrorView(String tip) {
        loadStateView.setType(TYPE.ERROR);
        loadStateView.setErrorTip(tip);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs only once the fragment is resumed; earlier hints are handled by onActivityCreated
        // and onResume.
        if (isVisibleToUser && isResumed()) {
            if (lazyLoadEnabled | dataList.isEmpty()) {
                loadIfNeeded();
            }
        }
    }

    protected void showLoadingView() {
        loadStateView.setType(TYPE.LOADING);
    }

    protected void hideStateView() {
        loadStateView.setType(TYPE.NONE);
    }

    protected void showTipView(String tip) {
        loadStateView.setType(TYPE.TIP);
        loadStateView.showTip(R.drawable.ic_error, tip);
    }

    public void registerCall(String tag, Call call) {
        // Calls registered before initViews creates the manager are dropped and are not cancelled
        // in onDestroyView.
        if (callManager != null) {
            callManager.addCall(tag, call);
        }
    }

    public void completeRefresh() {
        // Resets the recycler view's load-more state.
        if (recyclerView != null) {
            recyclerView.resetLoadMore();
        }
    }
}
