/*
 * Loads pages of articles and hands them to BasePageableFragment through onLoadSuccess or
 * onLoadError. featureId, read from the arguments in onCreate, picks the mode: -1 requests the
 * general article list and uses the plain adapter, any other id requests that special column's
 * articles, uses the header adapter and, on page 0, also fetches the column details for the
 * header. lastMaxId carries the max id from each page response into the next page request and is
 * reset to 0 on page 0. loadIfNeeded skips loading while ServiceTimerManager reports the last
 * refresh as not expired.
 */
package cn.com.dorrenex.floweridentification.presentation.articlelist;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.manager.ServiceTimerManager;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.Article;
import zenvavik.bean.Page;
import zenvavik.bean.SpecialColumn;
import zenvavik.service.Services;

import retrofit.Call;

public class ArticleListFragment extends BasePageableFragment<Article> {

    /**
     * Set in onCreate from the arguments; -1 means no feature.
     */
    private long featureId;
    private SpecialColumnHeaderBean header;
    private long lastMaxId;

    public static ArticleListFragment newInstance() {
        return newInstanceForFeature(-1);
    }

    /**
     * Stores the id under the activity's extra key so onCreate reads it back the same way whether
     * the fragment came from the activity or from newInstance.
     */
    public static ArticleListFragment newInstanceForFeature(long specialColumnId) {
        Bundle bundle = new Bundle();
        bundle.putLong(ArticleListActivity.EXTRA_FEATURE_ID, specialColumnId);
        ArticleListFragment fragment = new ArticleListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void fetchData(int nextPage) {

        // Page 0 is a refresh: it restarts the max id and, for a column, enqueues the column
        // details request alongside the article page.
        if (nextPage == 0) {
            lastMaxId = 0;
            if (featureId != -1) {
                Call<Response<SpecialColumn>> call = Services.specialColumnService.getSpecialColumn(featureId);
                registerCall("getSpecialColumn(long)", call);
                call.enqueue(new ListenerCallback<Response<SpecialColumn>>() {
                    @Override
                    public void onResponse(Response<SpecialColumn> response) {
                        SpecialColumn specialColumn = response.getPayload();
                        // Kept in a field so an adapter built later by createAdapter starts with
                        // it.
                        header = new SpecialColumnHeaderBean(
                                specialColumn.getPictureInfo(),
                                specialColumn.getTitle(),
                                specialColumn.getSummary());
                        ((ArticleListActivity) getActivity()).setColumnTitle(getString(R.string.some_special_column));
                        // If the header adapter already exists, only its header row is refreshed;
                        // otherwise the stored header is used when it is created.
                        if (getAdapter() instanceof ArticleListAdapterWithHeader) {
                            ((ArticleListAdapterWithHeader) getAdapter()).setHeader(header);
                        }
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                    }
                });
            }
        }

        Call<Response<Page<Article>>> call = featureId == -1
                ? Services.articleService.getArticles(true, nextPage, 20, lastMaxId)
                : Services.articleService.getArticles(featureId, nextPage, 20, lastMaxId);
        registerCall("getNews(int,int,long)", call);

        if (call != null) {
            call.enqueue(new ListenerCallback<Response<Page<Article>>>() {
                @Override
                public void onResponse(Response<Page<Article>> response) {
                    Page<Article> payload = response.getPayload();
                    // Remembered for the next page request.
                    lastMaxId = payload.getMaxId().intValue();
                    List<Article> list = payload.getList();
                    // An empty column still gets a hidden placeholder item
                    if (list.isEmpty() && featureId != -1) {
                        Article article = new Article();
                        article.setId(-1L);
                        list.add(article);
                    }
                    onLoadSuccess(payload.getCurrentPage(),
                            payload.getTotalPages(),
                            list);
                }

                @Override
                public void onErrorResponse(InvocationError error) {
                    // With no data on screen, the refresh time is set back to 0, so loadIfNeeded
                    // next checks expiry against 0.
                    if (isDataEmpty()) {
                        ServiceTimerManager.lastRefreshTime = 0;
                    }
                    onLoadError(error);
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        featureId = getArguments().getLong(ArticleListActivity.EXTRA_FEATURE_ID, -1);
    }

    @Override
    public RecyclerView.Adapter createAdapter(Context context, List<Article> data) {
        // The adapter type follows featureId. The header adapter starts with the stored header,
        // which stays null until the column response arrives.
        return featureId == -1
                ? new ArticleListAdapter(data)
                : new ArticleListAdapterWithHeader(data, header);
    }

    @Override
    public void loadIfNeeded() {
        // Returns early while the shared refresh time is not expired; only an expired time falls
        // through to the base class's load.
        if (!ServiceTimerManager.isExpired(ServiceTimerManager.lastRefreshTime)) {
            return;
        }
        super.loadIfNeeded();
    }
}
