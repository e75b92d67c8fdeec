/*
 * Shows the current user's own videos in a two-column staggered grid, fetching pages of ten
 * through the diaries service and handing each page to the pageable base class. It supplies that
 * base class with its adapter and layout manager, and adjusts padding and spacing once the
 * activity exists. It registers with EventBus in onCreate and unregisters in onDestroy. While
 * registered, a DeleteVideoBean posted after a successful deletion removes the matching video from
 * the fragment's data.
 */
package cn.com.dorrenex.floweridentification.presentation.videolist;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.DeleteVideoBean;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import zenvavik.bean.MineVideoBottomBean;
import zenvavik.bean.Page;
import zenvavik.service.Services;

import ptr.ptrview.recyclerview.decoration.SpacesItemDecoration;

public class MineVideoBottomFrament extends BasePageableFragment<MineVideoBottomBean> {
    private static final int SPAN_COUNT = 2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the list change and the adapter notification happen on the
     * UI thread. The video is matched by id rather than position, so the right entry is found even
     * if positions have moved since the delete was started.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void deleteVideoBean(DeleteVideoBean videoBean) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getId() == videoBean.getVideoId()) {
                getData().remove(i);
                // Notifies the removed row at the same index as the removal, so the grid animates
                // just that card away instead of redrawing everything.
                notifyItemRemovedAt(i);
            }
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<MineVideoBottomBean> data) {
        setListBackgroundColor(Color.WHITE);
        // Each column gets half of what remains after subtracting the spacing dimension from the
        // screen width. For example, a 1080 px screen with 30 px spacing gives 525 px per item.
        // The adapter uses this width to scale cover heights.
        int width = SystemTools.getScreenRect(MainApplication.getInstance()).width();
        int itemWidth = (width - (int) getResources().getDimension(R.dimen.item_padding_spaceTB)) / 2;
        return new MineVideoBottomFramentAdapter(data, itemWidth);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL);
        // Lets the layout manager move items between the two columns to close gaps that varying
        // cover heights or removals leave behind.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        return layoutManager;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAutoRefreshOnResume(true);
        setHasMore(true);
        int space = (int) getResources().getDimension(R.dimen.font_line_spacing_plain);
        setHasMore(false);
        // Padding and item spacing need both the list view and a context, so without either the
        // method returns after the paging flags are set.
        if (recyclerView == null || getContext() == null) {
            return;
        }
        recyclerView.setPadding((int) getResources().getDimension(R.dimen.round_rectangle_radius), 0, (int) getResources().getDimension(R.dimen.round_rectangle_radius), 0);
        recyclerView.addItemDecoration(new SpacesItemDecoration(space));
    }

    @Override
    public void fetchData(int page) {
        // The payload carries the current page, total pages and the list, which onLoadSuccess uses
        // for paging. Any failure goes to onLoadError instead.
        Services.diariesService.getMyVideos(page, 10).enqueue(new ListenerCallback<Response<Page<MineVideoBottomBean>>>() {
            @Override
            public void onResponse(Response<Page<MineVideoBottomBean>> response) {
                Page<MineVideoBottomBean> pages = response.getPayload();
                onLoadSuccess(pages.getCurrentPage(), pages.getTotalPages(), pages.getList());
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                onLoadError(error);
            }
        });
    }
}
