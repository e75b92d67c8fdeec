/*
 * Loads one article's comments 20 at a time into the list kept by BasePageableFragment and shows
 * them through PostAdapter. fetchData sends the article id, page number and maxId. It then passes
 * the returned page to onLoadSuccess, or the error to onLoadError. Each reply's maxId is stored
 * and sent with the next page request, and it resets to 0 whenever page 0 is asked for.
 */
package cn.com.dorrenex.floweridentification.presentation.comment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.utils.DecorationUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.Comment;
import zenvavik.bean.Page;
import zenvavik.service.Services;

import retrofit.Call;

/**
 * 文章评论列表
 */
public class PostFragment extends BasePageableFragment<Comment> {
    private static final String TAG=PostFragment.class.getName();
    /**
     * Value taken from the last page reply and sent with the next request; 0 for a first page.
     */
    private long maxId;

    public static PostFragment newInstance(long articleId) {
        Bundle args = new Bundle();
        args.putLong("articleId", articleId);
        PostFragment instance = new PostFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<Comment> data) {
        return new PostAdapter(data);
    }

    @Override
    public void fetchData(final int currentPage) {
        if (currentPage == 0) {
            maxId = 0;
        }
        // The id comes from the arguments set in newInstance, so the fragment must be created
        // through that method.
        long articleId = getArguments().getLong("articleId");

        Call<Response<Page<Comment>>> call =
                Services.articleService.getArticleCommentList(articleId, currentPage, 20, maxId);
        // The call is registered with the base class under this label before it is enqueued.
        registerCall("getArticleCommentList(String,long,int,int,long)", call);
        if (call != null) {
            call.enqueue(new ListenerCallback<Response<Page<Comment>>>() {
                @Override
                public void onResponse(Response<Page<Comment>> response) {
                    Page<Comment> page = response.getPayload();
                    List<Comment> data = page.getList();
                    maxId = page.getMaxId().intValue();
                    onLoadSuccess(page.getCurrentPage(), page.getTotalPages(), data);
                }

                @Override
                public void onErrorResponse(InvocationError error) {
                    onLoadError(error);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the base class to reload the list each time the fragment resumes.
        setAutoRefreshOnResume(true);
        if (recyclerView != null && getContext() != null) {
            recyclerView.addItemDecoration(DecorationUtils.createDefaultZoneLineDecoration(getContext()));
        }
    }
}
