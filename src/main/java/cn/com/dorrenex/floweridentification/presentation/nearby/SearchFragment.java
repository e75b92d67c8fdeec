/*
 * Runs a paged keyword search and lists the results with SearchAdapter, building on the paging of
 * BasePageableFragment. search stores the filter type, keyword and optional type, clears the
 * current data and requests page 0. fetchData sends these with a page size of 20 and the last
 * maxId. The response's maxId is saved for the next page, and the page numbers and items go to
 * onLoadSuccess. An empty keyword sends no request and shows the NONE load state.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;

import common.ui.widget.LoadStateView;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.SearchInfo;
import zenvavik.service.Services;

import retrofit.Call;

public class SearchFragment extends BasePageableFragment<SearchInfo> {

    private static final String TAG = "SearchFragment";

    private static final String KEY_TYPE = TAG + ".KEY_TYPE";

    private String filterType;
    private String keyword;

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();

        return fragment;
    }

    /**
     * Cursor from the last response, sent with the next page request; it is reset to 0 whenever
     * page 0 is asked for.
     */
    private long maxId;

    public void search(String filterType, String keyword, @Nullable String type) {
        this.filterType = filterType;
        this.keyword = keyword;
        this.type = type;
        resetData();
        fetchData(0);
        // With an empty keyword fetchData sent nothing, so NONE with an empty message is shown
        // instead of LOADING.
        if (TextUtils.isEmpty(keyword))
            showLoadState(LoadStateView.TYPE.NONE, "");
        else
            showLoadState(LoadStateView.TYPE.LOADING, null);
    }

    private String type;

    @Override
    protected void fetchData(int pageNumber) {
        // Page 0 starts a new result set, so the cursor from an earlier search must not carry over
        // into it.
        if (pageNumber == 0) {
            maxId = 0;
        }

        // Without a keyword, no request is made.
        if (TextUtils.isEmpty(keyword))
            return;

        Call<Response<Page<SearchInfo>>> call =

                Services.searchService.search(filterType, keyword, type, pageNumber, 20, maxId);
        call.enqueue(new ListenerCallback<Response<Page<SearchInfo>>>() {
            @Override
            public void onResponse(Response<Page<SearchInfo>> response) {
                Page<SearchInfo> payload = response.getPayload();
                List<SearchInfo> list = payload.getList();
                // Saved so the next page request continues from this response.
                maxId = payload.getMaxId();
                onLoadSuccess(payload.getCurrentPage(), payload.getTotalPages(), list);

            }

            @Override
            public void onErrorResponse(InvocationError error) {
                onLoadError(error);
            }
        });
        registerCall("getArticleCommentList(String,long,int,int,long)", call);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-down refresh is turned off, and the empty state stays until search is first called.
        setPullDownRefreshEnabled(false);
        showLoadState(LoadStateView.TYPE.NONE, "");
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<SearchInfo> list) {
        return new SearchAdapter(list);
    }
}
