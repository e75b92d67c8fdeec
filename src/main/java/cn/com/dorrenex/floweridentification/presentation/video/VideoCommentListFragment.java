/*
 * Pages a video's comments in a list, 10 per page, for the video passed in the arguments.
 * BasePageableFragment calls fetchData with a page number, and the results go back through
 * onLoadSuccess or onLoadError. Each successful page is also handed to an optional listener, which
 * the host dialog uses to update its comment count. The list, the load state and the header all
 * have transparent backgrounds, and an empty result shows a no_comment tip in white.
 */
package cn.com.dorrenex.floweridentification.presentation.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.presentation.video.comment.VideoCommentAdapter;

import common.ui.widget.LoadStateView;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.Comment;
import zenvavik.bean.MineVideoBottomBean;
import zenvavik.bean.Page;
import zenvavik.service.Services;

import retrofit.Call;

public class VideoCommentListFragment extends BasePageableFragment<Comment> {
    public static final String EXTRA_VIDEO = "extra_video";
    private MineVideoBottomBean video;

    /**
     * Optional. It must be set before the first load for the host to see the first page.
     */
    private LoadPageSuccessListener loadPageSuccessListener;

    public interface LoadPageSuccessListener {
        void onLoadSuccess(Page<Comment> page);
    }


    public void setLoadPageSuccessListener(LoadPageSuccessListener loadPageSuccessListener) {
        this.loadPageSuccessListener = loadPageSuccessListener;
    }

    /**
     * Requests page currentPage with a page size of 10. The call is registered with the base class
     * under a name before it is enqueued.
     */
    @Override
    protected void fetchData(int currentPage) {
        Call<Response<Page<Comment>>> call = Services.diariesService.getVideoComments(video.getId(), currentPage, 10);
        registerCall("getVideoComment(long, int, int)", call);
        call.enqueue(new ListenerCallback<Response<Page<Comment>>>() {
            @Override
            public void onResponse(Response<Page<Comment>> pageResponse) {
                Page<Comment> page = pageResponse.getPayload();
                // The base class receives the page number, the total page count and the items. The
                // listener gets the whole page afterwards, including its totalItems.
                VideoCommentListFragment.this.onLoadSuccess(page.getCurrentPage(), page.getTotalPages(), page.getList());
                if (loadPageSuccessListener != null) {
                    loadPageSuccessListener.onLoadSuccess(page);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                VideoCommentListFragment.this.onLoadError(error);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListBackgroundColor(getResources().getColor(R.color.transparent));
        setLoadStateBackgroundColor(getResources().getColor(R.color.transparent));
        setHeaderBackgroundColor(getResources().getColor(R.color.transparent));
        // Runs after onCreate, so the empty view that onCreate disabled ends up enabled once the
        // activity is created.
        setEmptyViewEnabled(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEmptyViewEnabled(false);
        if (getArguments() != null) {
            video = (MineVideoBottomBean) getArguments().getSerializable(EXTRA_VIDEO);
        }
    }


    @Override
    protected RecyclerView.Adapter createAdapter(Context activity, List<Comment> list) {
        VideoCommentAdapter adapter =  new VideoCommentAdapter(list);
        // Deletions reported by the adapter are not acted on here; the host dialog refreshes its
        // count through VideoDeleteCommentEvent.
        adapter.setOnDeleteCommentListener(new VideoCommentAdapter.OnDeleteCommentListener() {
            @Override
            public void onDeleteComment(int totalCommentsNum) {
            }
        });
        return adapter;
    }


    @Override
    protected void showEmptyView() {
        super.showEmptyView();
        // Shows the empty state with the no_comment text in white and makes it non-touchable.
        loadStateView.setTypeWithTip(LoadStateView.TYPE.EMPTY, 0, getResources().getString(R.string.no_comment), Color.WHITE);
        loadStateView.setTouchable(false);
    }

}
