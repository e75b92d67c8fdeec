/*
 * Shows one user's diaries as a paged RecyclerView list, 20 per request, for HomePageActivity's
 * first tab. A page-0 request comes from onViewCreated, pull refresh (onRefresh) or a reload from
 * the activity (onReload); it resets the counters and replaces the list, and stores the server's
 * maxId for later pages. Scrolling to the last item asks for the next page unless `loading` shows
 * a request in flight. EventBus events delete or replace single items in place. Every response and
 * every error calls the activity's finishRefresh to stop its refresh indicator.
 */
package cn.com.dorrenex.floweridentification.presentation.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.events.DiaryHandlerEvent;
import cn.com.dorrenex.floweridentification.events.DiaryItemUpdateEvent;
import cn.com.dorrenex.floweridentification.events.FindDiaryBadgeEvent;
import cn.com.dorrenex.floweridentification.events.HANDLER;
import cn.com.dorrenex.floweridentification.events.UpdateTargetDiaryEvent;
import cn.com.dorrenex.floweridentification.manager.ServiceTimerManager;
import cn.com.dorrenex.floweridentification.presentation.BaseFragment;
import cn.com.dorrenex.floweridentification.presentation.adapter.DiaryAdapter;
import cn.com.dorrenex.floweridentification.presentation.recommend.PageType;
import cn.com.dorrenex.floweridentification.widget.scrollablelayout.ScrollableHelper;

import common.ui.inter.OnReloadListener;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Diary;
import zenvavik.bean.Page;
import zenvavik.service.Services;

import retrofit.Call;

public class DiaryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ScrollableHelper.ScrollableContainer, OnReloadListener {


    private RecyclerView recyclerView;
    /**
     * Last requested page number; fetchDiaries resets it to 0 and loadNextPage pre-increments it.
     */
    private int page = 0;//第几页
    /**
     * Sent with every request. It is reset to 0 for page 0, then taken from page 0's payload, so
     * later pages are requested with the maxId of the first page.
     */
    private long maxId;

    /**
     * True while a page request is in flight.
     */
    private boolean loading;

    /**
     * Read from the hosting activity in onCreateView, before the first loadPage(0) in
     * onViewCreated.
     */
    private long userId;
    //RecyclerView的adapter
    private DiaryAdapter adapter;
    /**
     * The adapter is built over this list in onViewCreated, and every change to it is followed by
     * an adapter notify call.
     */
    private List<Diary> diaries = new ArrayList<>();

    /**
     * getActivity() is null once the fragment is detached, so a late network response does not
     * crash here.
     */
    private void finishRefresh() {
        HomePageActivity activity = (HomePageActivity) getActivity();
        if (activity != null) {
            activity.finishRefresh();
        }
    }

    private void fetchDiaries(final int page) {
        // Page 0 is a full reload: it drops the old maxId so the server can supply a fresh one.
        if (page == 0) {
            maxId = 0L;
            this.page = 0;
        }

        final Call<Response<Page<Diary>>> call = Services.diariesService
                .getDiariesByUserId(userId, page, 20,maxId);


        // With no call, nothing is enqueued and `loading` is left as it was.
        if (call == null) {
            return;
        }
        // Blocks the scroll listener from firing another page request until one of the callbacks
        // clears it.
        loading = true;
        call.enqueue(new ListenerCallback<Response<Page<Diary>>>() {
            @Override
            public void onResponse(Response<Page<Diary>> response) {
                loading = false;
                ServiceTimerManager.lastDiaryListTime = System.currentTimeMillis();//记录最后一次请求日记的时间
                Page<Diary> payload = response.getPayload();
                // Tests the `page` parameter captured when the request was made, not the field,
                // which may have moved on since.
                if (page == 0) {
                    diaries.clear();
                    // Page 0 replaces the list, so the old items go before the new ones are
                    // appended.
                    saveMaxId(payload.getMaxId().intValue());
                }
                List<Diary> list = response.getPayload().getList();
                // Tags each item so DiaryAdapter renders it with its TYPE_TOPIC layout.
                for (Diary diary:list) {
                    diary.setItemType(DiaryAdapter.TYPE_TOPIC);
                }
                //添加新数据
                diaries.addAll(list);
                //保存这次数据的最大id
                if (page == 0) {
                    maxId = payload.getMaxId().intValue();
                }
                // A full refresh is used because page 0 replaces every row.
                adapter.notifyDataSetChanged();
                finishRefresh();
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                // Clears the flag so that scrolling to the end can request a page again.
                loading = false;
                finishRefresh();
            }
        });
    }


    /**
     * Pre-increments the field: from page 0 this requests page 1 and leaves `page` at 1.
     */
    private void loadNextPage() {
        //加载下一页数据
        loadPage(++page);


    }

    /**
     * Linear scan by id. Returns the first matching position, or -1 when the list is empty or has
     * no match.
     */
    private int indexOfDiary(long diaryId) {
        if (diaries != null && diaries.size() > 0) {
            for (int i = 0; i < diaries.size(); i++) {
                if (diaryId == diaries.get(i).getId()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Stores the id in DataCenter every time. It posts the badge event only when the id is not
     * negative and the fragment is both visible to the user and resumed; an id of 0 still posts.
     */
    private void saveMaxId(long id) {
        //保存数据最大的那个id
        DataCenter.getInstance().setListDiaryId(id);

        if (id > -1 && getUserVisibleHint() && isResumed()) {
            //发送更新徽章事件
            EventBus.getDefault().post(new FindDiaryBadgeEvent(null));
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onReload() {
        loadPage(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName(getString(R.string.recommend_flower));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage_images, container, false);
        HomePageActivity activity = (HomePageActivity) getActivity();
        // Assumes the host is a HomePageActivity; any other host makes the cast throw.
        activity.addReloadListener(this);
        userId = activity.getPageUserId();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDiaryHandlerEvent(DiaryHandlerEvent e) {
        Diary diary = e.diary;
        // Only DELETE events with a diary are handled; the row with the same id is removed and
        // animated out.
        if (diary != null && e.handler == HANDLER.DELETE) {
            int index = indexOfDiary(e.diary.getId());
            if (index > -1) {
                diaries.remove(index);
                adapter.notifyItemRemoved(index);
            }
        }
    }

    @Override
    public void onRefresh() {
        loadPage(0);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRefreshTargetDiary(UpdateTargetDiaryEvent e) {
        Diary diary = e.diary;
        List comments = new ArrayList<>(diary.getComments());
        if (!comments.isEmpty()) {
            int maxSizeToShow = comments.size() <= 10 ? comments.size() : 10;//最多显示10条
            diary.reAddComments(comments.subList(0, maxSizeToShow));
        }

        int i = 0;
        for (Diary mDiary : diaries) {
            if (mDiary.getId() == diary.getId()) {
                break;
            }
            i++;
        }
        if (i < diaries.size()) {
            diaries.remove(i);
            diaries.add(i, diary);
            adapter.notifyItemChanged(i);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //线性布局，RecyclerView的默认布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView = (RecyclerView)view.findViewById(R.id.homepage_images_recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DiaryAdapter(diaries);
        adapter.setPageType(PageType.HOME_PAGE);
        recyclerView.setAdapter(adapter);
        loadPage(0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //最后一个ITEM可见时加载下一页
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int itemCount = recyclerView.getAdapter().getItemCount() - 1;
                if (lastVisibleItemPosition == itemCount && !loading) {
                    loadNextPage();
                }

            }
        });

        EventBus.getDefault().register(this);
    }

    public void loadPage(int page) {
        //根据页码查询数据
        fetchDiaries(page);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateItem(DiaryItemUpdateEvent event) {
        Diary diary = event.diary;
        if (diary == null) {
            return;
        }
        int index = indexOfDiary(diary.getId());
        if (index != -1) {
            diaries.remove(index);
            diaries.add(index, event.diary);
            adapter.notifyItemChanged(index);
        }
    }
}
