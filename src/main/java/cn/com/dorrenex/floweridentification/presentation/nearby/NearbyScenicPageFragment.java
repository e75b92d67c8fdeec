package cn.com.dorrenex.floweridentification.presentation.nearby;

import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;

import zenvavik.bean.POIAmap;
import zenvavik.bean.Page;

import retrofit.Call;

/**
 * A page of the scenic panel in NearbyFragment: a list of the selected scenic spot's items, 20 per
 * page, loaded through the call that the page names.
 */
abstract class NearbyScenicPageFragment<T> extends BasePageableFragment<T> {

    private POIAmap amap;
    /**
     * Sent back with every page after the first; page 0 resets it.
     */
    private long maxId;

    /** The spot's page of items, asked with the max id of the pages before it. */
    protected abstract Call<Response<Page<T>>> pageCall(long poiId, int page, long maxId);

    /**
     * May come before the view exists (the pager hands the spot over in setPrimaryItem); the list
     * then loads it on its first load. Once the list exists, a new spot reloads it from page 0.
     */
    public void setAmap(POIAmap amap) {
        this.amap = amap;
        if (recyclerView != null) {
            resetData();
            loadData(0);
        }
    }

    @Override
    protected void fetchData(int page) {
        if (amap == null) {
            onLoadSuccess(0, 0, new ArrayList<T>());
            return;
        }
        if (page == 0) {
            maxId = 0;
        }
        Call<Response<Page<T>>> call = pageCall(amap.getId(), page, maxId);
        call.enqueue(new ListenerCallback<Response<Page<T>>>() {
            @Override
            public void onResponse(Response<Page<T>> response) {
                Page<T> itemPage = response.getPayload();
                maxId = itemPage.getMaxId();
                onLoadSuccess(itemPage.getCurrentPage(), itemPage.getTotalPages(), itemPage.getList());
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                onLoadError(error);
            }
        });
        registerCall(getClass().getName() + ".CALL_NAME", call);
    }
}
