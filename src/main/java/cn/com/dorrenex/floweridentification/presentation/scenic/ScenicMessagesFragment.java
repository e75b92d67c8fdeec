/*
 * Shows the comments for the scenic spot whose id is in the host activity's intent, loading 20 per
 * page and fetching the next page when the list is scrolled to its last item. requestComments is
 * the single entry point for loading: page 0 comes from first display, refresh or the activity's
 * reload callback, and later pages come from scrolling. It shares the comments list, page counters
 * and loading flag with its callback and adapter, and it tells the activity to stop refreshing
 * when a page-0 load ends. The host must be a ScenicDetailActivity, because the fragment casts it
 * to register and remove itself as a reload listener.
 */
package cn.com.dorrenex.floweridentification.presentation.scenic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.controller.InputMethodController;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;
import cn.com.dorrenex.floweridentification.widget.LoadMoreAdapter;
import cn.com.dorrenex.floweridentification.widget.scrollablelayout.ScrollableHelper;

import common.ui.inter.OnReloadListener;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Comment;
import zenvavik.bean.Page;
import zenvavik.service.Services;

public class ScenicMessagesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ScrollableHelper.ScrollableContainer, OnReloadListener {
    private static final String TAG = "ScenicMessagesFragment";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;

    private MessagesAdapter adapter;
    /**
     * Backing list read by the adapter; replaced on page 0, appended to for later pages, and
     * prepended to by addComment.
     */
    private List<Comment> comments = new ArrayList<>();
    LayoutInflater layoutInflater;
    private long maxId;
    /**
     * Starts at -1, so before any response the check totalPages - 1 > currentPage is -1 > -1 and
     * no next page is requested.
     */
    private int currentPage = -1;
    private int totalPages;
    private InputMethodController inputController;
    /**
     * True while a request is outstanding; requestComments ignores new calls until the callback
     * clears it.
     */
    private boolean loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_scenic_messages, container, false);
        unbinder = ButterKnife.bind(this, view);
        ((ScenicDetailActivity) getActivity()).addReloadListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        ((ScenicDetailActivity) getActivity()).removeReloadListener(this);
    }

    @Override
    public void onRefresh() {
        requestComments(0);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MessagesAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last item becomes visible. With totalPages 3 and currentPage 1 it
                // loads page 2; at currentPage 2 it requests nothing more.
                if ((((LinearLayoutManager) (recyclerView.getLayoutManager()))).findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                    if (totalPages - 1 > currentPage) {
                        loadNextPage();
                    }
                }
            }
        });
        requestComments(0);
    }

    private void loadNextPage() {
        requestComments(currentPage + 1);
    }

    private void notifyActivityLoaded() {
        ScenicDetailActivity activity = (ScenicDetailActivity) getActivity();
        if (activity != null) {
            activity.stopRefresh();
        }
    }

    private void requestComments(int page) {
        // A page-0 request made during another load is dropped, but the activity's refresh
        // indicator is still stopped so it does not keep spinning.
        if (loading) {
            if (page == 0) {
                notifyActivityLoaded();
            }
            return;
        }
        if (page == 0) {
            // A fresh list restarts the cursor; later pages send the maxId from the previous
            // response.
            maxId = 0;
        }
        // The spot id comes from the activity intent's "id" extra, or 0 if it is absent.
        Services.scenicService.getScenicComments(getActivity().getIntent().getLongExtra("id", 0L),
                page, 20, maxId).enqueue(new ListenerCallback<Response<Page<Comment>>>() {
            @Override
            public void onResponse(Response<Page<Comment>> pageResponse) {
                Page<Comment> page = pageResponse.getPayload();
                maxId = page.getMaxId().intValue();
                currentPage = page.getCurrentPage();
                totalPages = page.getTotalPages();
                // The adapter is given the new page position before the list is changed and
                // redrawn.
                adapter.updateHasMore(currentPage, totalPages);
                // Decided by the page the server reports, not by the page that was asked for.
                if (currentPage == 0) {
                    comments.clear();
                    notifyActivityLoaded();
                }
                comments.addAll(page.getList());
                adapter.notifyDataSetChanged();
                loading = false;
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                loading = false;
                notifyActivityLoaded();
            }
        });
        // Set after enqueue; the callback resets it on both success and error.
        loading = true;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * The newest comment goes first; the page counters and maxId cursor are left as they were.
     */
    public void addComment(Comment comment) {
        // 直接添加当前评论到列表
        comments.add(0, comment);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReload() {
        requestComments(0);
    }

    /**
     * Inner class, so it reads the fragment's comments list and inflater directly.
     */
    private class MessagesAdapter extends LoadMoreAdapter<MessagesViewHolder> {

        @Override
        public int getDataCount() {
            return comments.size();
        }

        @Override
        public void onBindItemViewHolder(MessagesViewHolder holder, int position) {
            holder.bind(comments.get(position));
        }

        @Override
        public MessagesViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new MessagesViewHolder(layoutInflater.inflate(R.layout.item_scenic_messages, parent, false));
        }
    }


    class MessagesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_scenic_messages_avatar)
        CircleImageView itemScenicMessagesAvatar;
        @BindView(R.id.item_scenic_messages_username)
        TextView itemScenicMessagesUsername;
        @BindView(R.id.item_scenic_messages_time)
        TextView itemScenicMessagesTime;
        @BindView(R.id.item_scenic_messages_content)
        TextView itemScenicMessagesContent;

        Comment comment;

        public MessagesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Comment comment) {
            this.comment = comment;
            NbzGlide.releaseView(itemScenicMessagesAvatar);
            // Without a user, the username is blanked and the avatar is not set again after being
            // released.
            if (comment.getUser() != null) {
                UserUtils.bindAvatarWithPlaceholder(itemScenicMessagesAvatar, comment.getUser().getAvatar(), comment.getUser().getId());
                UserUtils.bindTextWithHomeLink(itemScenicMessagesUsername, comment.getUser().getNickname(), comment.getUser().getId());
            } else {
                itemScenicMessagesUsername.setText("");
            }
            long timestamp = comment.getCreationTime();
            // Relative time is computed against the clock at bind time and changes only when the
            // row is bound again.
            itemScenicMessagesTime.setText(TimeFormatUtils.formatRelativeTime(timestamp, System.currentTimeMillis()));
            itemScenicMessagesContent.setText(comment.getContents());
        }
    }
}
