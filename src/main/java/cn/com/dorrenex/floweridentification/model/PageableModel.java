/*
 * Keeps a growing list of items fetched page by page. refresh and loadMore go through request,
 * which allows one call in flight at a time. The shared callback updates the page counters and
 * items, posts an event made by the subclass on the default EventBus, and clears the loading flag.
 * Subclasses supply the call and both event types, and destroy cancels a call that is still
 * running.
 */
package cn.com.dorrenex.floweridentification.model;

import cn.com.dorrenex.floweridentification.utils.CallUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Page;

import retrofit.Call;

public abstract class PageableModel<T> extends Model {
    private ListenerCallback<Response<Page<T>>> callback = new ListenerCallback<Response<Page<T>>>() {
        @Override
        public void onResponse(Response<Page<T>> response) {
            boolean firstResult;
            Page<T> pageResult = response.getPayload();
            PageableModel.this.totalPages = pageResult.getTotalPages();
            PageableModel.this.currentPage = pageResult.getCurrentPage();
            PageableModel.this.maxId = pageResult.getMaxId().intValue();
            // With currentPage 0 and totalPages 3, 1 < 3 gives true; at currentPage 2, 3 < 3 gives
            // false, so loadMore stops.
            PageableModel.this.hasNextPage = PageableModel.this.currentPage + 1 < PageableModel.this.totalPages;
            // A page 0 response replaces the list instead of extending it.
            if (PageableModel.this.currentPage == 0) {
                PageableModel.this.items.clear();
                firstResult = true;
            } else {
                firstResult = false;
            }
            PageableModel.this.items.addAll(pageResult.getList());
            // The event carries only this page's items; the full list stays in items.
            EventBus.getDefault().post(PageableModel.this.createPageEvent(PageableModel.this.getModelId(), pageResult.getList(), PageableModel.this.currentPage, PageableModel.this.totalPages, firstResult));
            PageableModel.this.currentCall = null;
            // Clearing loading here is what lets the next refresh or loadMore through.
            PageableModel.this.loading = false;
        }

        @Override
        public void onErrorResponse(InvocationError error) {
            // On error the items and page counters keep their previous values.
            EventBus.getDefault().post(PageableModel.this.createErrorEvent(PageableModel.this.getModelId(), error));
            PageableModel.this.currentCall = null;
            PageableModel.this.loading = false;
        }
    };
    private Call<Response<Page<T>>> currentCall;
    private int currentPage;
    private boolean hasNextPage;
    private List<T> items = new ArrayList();
    private boolean loading;
    private long maxId;
    /**
     * Default page size; setPageSize affects only later requests.
     */
    private int pageSize = 15;
    private int totalPages;

    protected abstract Call<Response<Page<T>>> createCall(int page, int size, long maxId);

    protected abstract Object createErrorEvent(int modelId, InvocationError error);

    protected abstract Object createPageEvent(int modelId, List items, int currentPage, int totalPages, boolean isFirstPage);

    @Override
    protected void onRelease() {
        super.onRelease();
        if (this.currentCall != null) {
            CallUtils.cancelAsync(this.currentCall);
        }
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public List<T> getItems() {
        // Returns the live list, which a later page 0 response clears.
        return this.items;
    }

    public int getTotalPages() {
        return this.totalPages;
    }

    public void refresh() {
        // Ignored while a call is in flight, because request drops it.
        request(0, this.pageSize, 0, this.callback);
    }

    public void loadMore() {
        // hasNextPage starts false, so loadMore does nothing before the first response arrives.
        if (this.hasNextPage) {
            request(this.currentPage + 1, this.pageSize, this.maxId, this.callback);
        }
    }

    protected void request(int page, int size, long maxId, ListenerCallback<Response<Page<T>>> callback) {
        // A request made while loading is dropped, not queued.
        if (!this.loading) {
            this.currentCall = createCall(page, size, maxId);
            this.currentCall.enqueue(callback);
            this.loading = true;
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
