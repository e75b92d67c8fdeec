/*
 * Shows shop products in a two-column grid with pull-to-refresh and load-more paging. onCreate
 * sets up the grid and posts a first call to resetAndLoad, which requests page 0. A refresh
 * gesture also calls resetAndLoad, while load-more calls loadNextPage. Both paths go through
 * loadProducts, whose callback clears or extends the products list shared with the adapter. The
 * callback then records the server's current page and maxId for the next request.
 */
package cn.com.dorrenex.floweridentification.presentation.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import com.dorrenex.widget.ElasticRecyclerView.ElasticRecyclerView;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zenvavik.bean.Page;
import zenvavik.bean.Product;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

public class ProductListActivity extends TitledActivity {

    /**
     * The number of products requested per page, also used as the initial capacity of the list.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.elasticRecyclerView)
    ElasticRecyclerView mRecyclerView;

    /**
     * The last page requested. loadNextPage increments it before sending, and a failed later page
     * rolls it back.
     */
    int currentPage;
    /**
     * Taken from each response and sent back with the next-page request; resetAndLoad sets it to
     * zero.
     */
    long maxId;

    List<Product> products;
    ProductAdapter adapter;

    AutoLoginCall<Response<Page<Product>>> call;

    public static void start(@NonNull Context context) {
        Intent intent = new Intent(context, ProductListActivity.class);
        context.startActivity(intent);
    }

    private void loadProducts(int page, long maxId) {
        call = Services.shopService.getProducts(page, PAGE_SIZE, maxId);
        call.enqueue(new ListenerCallback<Response<Page<Product>>>() {
            @Override
            public void onResponse(Response<Page<Product>> response) {
                // The payload and its list are used without a null check, so a successful response
                // must carry both.
                List<Product> products = response.getPayload().getList();
                // The first page replaces the list, later pages are appended
                if (page == 0) {
                    ProductListActivity.this.products.clear();
                    mRecyclerView.setRefreshing(false);
                } else {
                    mRecyclerView.setLoadState(ElasticRecyclerView.STATE_LOADED_ALL);
                }
                ProductListActivity.this.products.addAll(products);
                adapter.notifyDataSetChanged();
                currentPage = response.getPayload().getCurrentPage();
                ProductListActivity.this.maxId = response.getPayload().getMaxId().intValue();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                ToastUtils.showShortToast(String.format(Locale.CHINA, "Error code: %d\n%s", error.getErrorCode(), error.getMessage()));
                mRecyclerView.setRefreshing(false);
                if (page != 0) {
                    // Undoes loadNextPage's increment so that the next attempt asks for the same
                    // page. Example: currentPage is 2, page 3 is requested and fails, and
                    // currentPage goes back to 2.
                    currentPage = page - 1;
                    mRecyclerView.setLoadState(ElasticRecyclerView.STATE_LOADED_ALL);
                }
            }
        });
    }

    private void loadNextPage() {
        // Pre-increment stores and sends the same number, e.g. currentPage 1 becomes 2 and page 2
        // is requested with the stored maxId.
        loadProducts(++currentPage, maxId);
    }

    private void resetAndLoad() {
        // Both are zeroed so that page 0 is requested and its response takes the branch that
        // clears the list.
        maxId = 0;
        currentPage = 0;
        loadProducts(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        ButterKnife.bind(this);

        products = new ArrayList<>(PAGE_SIZE);
        adapter = new ProductAdapter(products);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new ProductItemDecoration(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAndLoad();
            }
        });

        mRecyclerView.setOnLoadListener(new ElasticRecyclerView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        // Posted, so the first load and the refresh indicator start only when the view's message
        // queue runs this, after onCreate has returned.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                resetAndLoad();
                mRecyclerView.setRefreshing(true);
            }
        });
    }
}
