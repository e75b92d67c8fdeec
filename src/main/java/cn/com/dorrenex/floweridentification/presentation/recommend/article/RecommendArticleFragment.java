/*
 * Loads article lists page by page into a base pageable list, either as a general or
 * keyword-searched feed or, when the following flag is set, as the user's collected articles.
 * fetchData picks the service call from the flag and the stored keyword. Each callback hands the
 * page to onLoadSuccess or onLoadError and toggles delete mode on the shared adapter. EventBus
 * events remove collected rows that were unfollowed or stored as placeholders. Bus registration
 * starts in onCreate or onViewCreated and ends in onDestroyView, and loadIfNeeded loads only once
 * the shared refresh time has expired.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.article;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.MyColletionArticleBean;
import cn.com.dorrenex.floweridentification.events.MyColletionArticleEmptyBean;
import cn.com.dorrenex.floweridentification.manager.ServiceTimerManager;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendCategorySwitch;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendMainFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendSearch;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Article;
import zenvavik.bean.MyCollectionBean;
import zenvavik.bean.Page;
import zenvavik.service.Services;

import retrofit.Call;

public class RecommendArticleFragment extends BasePageableFragment<Article> implements RecommendCategorySwitch, RecommendSearch {

    /**
     * Search text set by search(). When empty, the general feed is fetched; otherwise the keyword
     * endpoint is used. A new value takes effect on the next fetchData call.
     */
    private String keyword;
    /**
     * Kept from createAdapter so the load callbacks can switch delete mode; it may still be null
     * when a response arrives, hence the null checks.
     */
    private ArticleAdapter articleAdapter;
    /**
     * Paging cursor sent with every feed request and replaced by each response's max id. It is
     * reset to 0 when offset is 0, so a fresh load does not continue from an older cursor.
     */
    private long maxId;

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    /**
     * Chooses the data source in fetchData and gates both event handlers; collection mode is used
     * only while this is true.
     */
    private boolean following;

    /**
     * Starts one asynchronous page request of 15 items for the given offset and reports the result
     * to the base class. Example: a load with offset 0 clears maxId and stores the response's max
     * id, and a later call with a non-zero offset sends that stored value.
     */
    @Override
    protected void fetchData(final int offset) {
        if (!following) {
            Call<Response<Page<Article>>> call;
            if (offset == 0) {
                maxId = 0;
            }

            if (TextUtils.isEmpty(keyword)) {
                call = Services.articleService.getArticles(true, true, offset, 15, maxId);
                // Each call is registered with the base class under a label before it is enqueued.
                registerCall("getArticles(boolean,boolean,int,int,long)", call);
            } else {
                call = Services.articleService.getArticlesByKeyword(keyword, offset, 15, maxId);
                registerCall("getArticlesByKeyword(string,int,int,long)", call);
            }

            if (call != null) {
                call.enqueue(new ListenerCallback<Response<Page<Article>>>() {
                    @Override
                    public void onResponse(Response<Page<Article>> payload) {
                        final Page<Article> pageableArticles = payload.getPayload();
                        maxId = pageableArticles.getMaxId().intValue();
                        final List<Article> articles = pageableArticles.getList();
                        if (articleAdapter != null) {
                            articleAdapter.setDeleteEnabled(false);
                        }

                        onLoadSuccess(pageableArticles.getCurrentPage(), pageableArticles.getTotalPages(), articles);
                        // Only the first page reports to the parent: scroll flags are enabled when
                        // it holds at least one article, and false is passed for an empty first
                        // page.
                        if (offset == 0 && getParentFragment() != null && getParentFragment() instanceof RecommendMainFragment) {
                            RecommendMainFragment parentFragment = (RecommendMainFragment) getParentFragment();
                            parentFragment.setToolbarScrollFlags(articles.size() > 0);
                        }
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        // When nothing is loaded yet, the shared refresh time is reset to 0, which
                        // is the value loadIfNeeded passes to isExpired.
                        if(isDataEmpty()){
                            ServiceTimerManager.lastRefreshTime=0;
                        }
                        onLoadError(error);
                        // A failed first page turns the parent's toolbar scroll flags off.
                        if (offset == 0 && getParentFragment() != null && getParentFragment() instanceof RecommendMainFragment) {
                            RecommendMainFragment parentFragment = (RecommendMainFragment) getParentFragment();
                            parentFragment.setToolbarScrollFlags(false);
                        }
                    }
                });
            }
        } else {
            Call<Response<Page<MyCollectionBean<Article>>>> myArticles;
            final List<Article> list = new ArrayList<>();
            myArticles = Services.diariesService.getMyFollowArticle(3, offset, 15);
            registerCall("getMyFollowArticle(int,int,int)", myArticles);

            if (myArticles != null) {
                myArticles.enqueue(new ListenerCallback<Response<Page<MyCollectionBean<Article>>>>() {
                    @Override
                    public void onResponse(Response<Page<MyCollectionBean<Article>>> payload) {
                        Page<MyCollectionBean<Article>> pageData = payload.getPayload();
                        List<MyCollectionBean<Article>> articleList = pageData.getList();
                        // Each collection entry maps to one row: its target article when present,
                        // otherwise a placeholder Article carrying only the entry's id and line
                        // style 6, the marker the empty-event handler looks for.
                        for (int i = 0; i < articleList.size(); i++) {
                            if (articleList.get(i).getTargetInfo() != null) {
                                list.add(articleList.get(i).getTargetInfo());
                            } else {
                                Article invalidArticle = new Article();
                                invalidArticle.setId(articleList.get(i).getId());
                                invalidArticle.setLineStyle((byte) 6);
                                list.add(invalidArticle);
                            }
                        }

                        if (articleAdapter != null) {
                            // Collection rows can be removed, so delete mode is on here, while the
                            // feed branch turns it off.
                            articleAdapter.setDeleteEnabled(true);
                        }
                        onLoadSuccess(pageData.getCurrentPage(), pageData.getTotalPages(), list);
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        if(isDataEmpty()){
                            ServiceTimerManager.lastRefreshTime=0;
                        }
                        onLoadError(error);
                    }
                });
            }
        }
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void selectCategory(int position) {
        // Category switches only log; the list is not reloaded.
        Log.d("切换分类", "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName(getString(R.string.recommend_article));
        // Registered here, and again in onViewCreated if onDestroyView unregistered it, so a
        // recreated view keeps receiving events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<Article> data) {
        // Keeps the adapter for the fetchData callbacks and sets a white list background.
        setListBackgroundColor(Color.WHITE);
        return articleAdapter = new ArticleAdapter(data);
    }


    /**
     * Removes the first row whose id matches the event's article, but only in collection mode and
     * only when that article is no longer followed; one event removes at most one row.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshMyCollectionArticle(MyColletionArticleBean articleBean) {
        if (following) {
            List<Article> list = getData();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == articleBean.getArticle().getId() && !articleBean.getArticle().getVote().isFollowed()) {
                    getData().remove(i);
                    notifyItemRemovedAt(i);
                    return;
                }
            }
        }
    }

    /**
     * Skips the base load unless the shared refresh time has expired; an error on an empty list
     * resets that time to 0.
     */
    @Override
    public void loadIfNeeded() {
        if(ServiceTimerManager.isExpired(ServiceTimerManager.lastRefreshTime)){
            super.loadIfNeeded();
        }
    }

    /**
     * Removes the placeholder row built in fetchData for a collection entry without a target,
     * matching by id and line style 6; rows with any other line style are kept.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshMyCollectionArticle(MyColletionArticleEmptyBean articleBean) {
        if (following) {
            List<Article> list = getData();
            for (int i = 0; i < list.size(); i++) {
                Article article=list.get(i);
                if (article.getId()==articleBean.getArticle().getId()
                        &&article.getLineStyle()==6) {
                    getData().remove(i);
                    notifyItemRemovedAt(i);
                    return;
                }
            }
        }
    }
}
