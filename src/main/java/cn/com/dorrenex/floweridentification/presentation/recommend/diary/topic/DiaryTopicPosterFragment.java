/*
 * Shows the diaries posted under one diary topic as a pageable list, with the topic's details fed
 * into the adapter's header rows. The base class calls fetchData, which runs loadDiaries; on page
 * 0 that also resets the paging cursor and requests topic details, and each page response is
 * tagged and handed back through onDataLoaded. EventBus subscriptions keep the list in step with
 * deletions, edits, new comments and refresh requests from other screens; they are registered in
 * onCreateView and removed in onDestroyView. The topic comes from the "diaryTopic" argument read
 * in onCreate, and loading and the adapter both depend on it. Adapter positions are data indices
 * plus two, for the header rows.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary.topic;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.events.CommentToDiaryListEvent;
import cn.com.dorrenex.floweridentification.events.DiaryCommentToDiaryListEvent;
import cn.com.dorrenex.floweridentification.events.DiaryHandlerEvent;
import cn.com.dorrenex.floweridentification.events.DiaryItemUpdateEvent;
import cn.com.dorrenex.floweridentification.events.FindDiaryBadgeEvent;
import cn.com.dorrenex.floweridentification.events.HANDLER;
import cn.com.dorrenex.floweridentification.events.ScrollEvent;
import cn.com.dorrenex.floweridentification.events.TopicRefreshEvent;
import cn.com.dorrenex.floweridentification.events.UpdateTargetDiaryEvent;
import cn.com.dorrenex.floweridentification.manager.ServiceTimerManager;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.PageType;
import cn.com.dorrenex.floweridentification.presentation.recommend.SmoothScrollable;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.RecommendDiaryFragment;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Comment;
import zenvavik.bean.Diary;
import zenvavik.bean.DiaryTopic;
import zenvavik.bean.Page;
import zenvavik.bean.post.CommentContent;
import zenvavik.service.Services;

import retrofit.Call;

import dorrenex.util.LogUtil;

/**
 * Description: 列出最近的日记
 */
public class DiaryTopicPosterFragment extends BasePageableFragment<Diary> implements SmoothScrollable {

    private static final String TAG = "DiaryFragment";
    private DiaryTopicPosterAdapter adapter;
    /**
     * Compared with the pageType carried by comment events: only matching events publish a comment
     * from here, and any other event just reloads that diary's comments.
     */
    private PageType pageType;
    private DiaryTopic diaryTopic;
    /**
     * Paging cursor sent with each page request; it is reset to 0 for page 0 and replaced by the
     * max id of each page received.
     */
    private long lastMaxId;

    public DiaryTopicPosterFragment() {
        super();
        this.pageType = PageType.DIARY_TOPIC_POSTER;
    }

    //加载日志列表
    private void loadDiaries(final int pageIndex) {
        // A fresh list for each call, filled in the callback, so onDataLoaded gets only this
        // page's diaries.
        final List<Diary> diaries = new ArrayList<>();
        // A first-page load starts a new cursor and also refreshes the topic header; the detail
        // request runs alongside the page request, not after it.
        if (pageIndex == 0) {
            lastMaxId = 0;
            loadTopicDetails(pageIndex);
        }

        // Page size is fixed at 20, and the cursor is 0 on the first page.
        Call<Response<Page<Diary>>> call = Services.diariesService.getTopicDiaries(diaryTopic.getId(),pageIndex,20,lastMaxId);
        // With no call returned, nothing is requested and onDataLoaded is never reached for this
        // page.
        if (call == null) {
            return;
        }
        registerCall("getTopicDiaries(long,int,int,int)", call);
        call.enqueue(new ListenerCallback<Response<Page<Diary>>>() {
            @Override
            public void onResponse(Response<Page<Diary>> response) {
                // Every successful page records the current time in the static
                // ServiceTimerManager.lastBackupTime.
                ServiceTimerManager.lastBackupTime = System.currentTimeMillis();
                Page<Diary> diaryPage = response.getPayload();

                if (pageIndex == 0) {
                    // Only the first page stores its max id, and that may also clear the badge
                    // (see saveMaxId).
                    saveMaxId(diaryPage.getMaxId().intValue());
                }

                List<Diary> list = response.getPayload().getList();
                // Every diary is tagged with item type 1 before it reaches the adapter.
                for (Diary diary : list) {
                    diary.setItemType(1);
                }
                diaries.addAll(list);
                // Advancing the cursor to this page's max id lets the next fetchData call continue
                // after it.
                lastMaxId = diaryPage.getMaxId().intValue();
                onDataLoaded(diaryPage.getCurrentPage(), diaryPage.getTotalPages(), diaries, false);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (isDataEmpty()) {//如果没有缓存数据,备份时间清零,maxId设为-1
                    ServiceTimerManager.lastBackupTime = 0;
                    // Passing -1 stores the value but posts no badge event, because saveMaxId only
                    // posts for ids above -1.
                    saveMaxId(-1);
                }
                // Reached on every failure, whether or not cached data exists.
                onLoadError(error);
            }
        });
    }

    //加载话题详情
    private void loadTopicDetails(final int pageIndex) {
        // Called only from loadDiaries for page 0. This call is not registered with the base
        // class, so it runs independently of the page request.
        Call<Response<DiaryTopic>> call = Services.diariesService.getTopicDetails(diaryTopic.getId());
        call.enqueue(new ListenerCallback<Response<DiaryTopic>>() {

            @Override
            public void onResponse(Response<DiaryTopic> response) {
                DiaryTopic payload = response.getPayload();
                if (payload != null) {
                    // The text count of the topic passed in the arguments is copied onto the
                    // fetched topic before the fetched topic replaces the adapter's topic.
                    payload.setTextCount(diaryTopic.getTextCount());
                    adapter.setTopic(payload);
                    // Cover info and link URL are only set when the response has them; otherwise
                    // the adapter keeps what it had.
                    if(payload.getCoverInfo() != null) {
                        adapter.setCoverInfo(payload.getCoverInfo());
                    }
                    if(!TextUtils.isEmpty(payload.getUrl())) {
                        adapter.setLinkUrl(payload.getUrl());
                    }
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                Log.d("onErrorResponse", error.getMessage());
            }
        });
    }

    public static RecommendDiaryFragment newRecommendDiaryFragment() {
        return new RecommendDiaryFragment();
    }

    private void loadDiaryComments(final long diaryId) {
        // Fetches the first 10 comments of one diary with cursor 0. The result replaces that
        // diary's comments and total count in refreshDiaryComments.
        Call<Response<Page<Comment>>> call = Services.diariesService.getDiaryComments(diaryId,0,10,0L);
        registerCall("getDiaryComments(long,int,int,long)",call);
        call.enqueue(new ListenerCallback<Response<Page<Comment>>>() {
            @Override
            public void onResponse(Response<Page<Comment>> response) {
                refreshDiaryComments(diaryId, response.getPayload().getList(), response.getPayload().getTotalItems());
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                LogUtil.loggerForTag(TAG).error(error.getMessage());
                NetWorkErrorUtils.showError(error);
            }
        });
    }

    /**
     * 获取Diary在adapter中的索引
     * @param diaryId
     * @return 不需要加Header数量,索引大于等于0则可定位diary位置
     */
    private int indexOfDiary(long diaryId) {
        // Linear search by id that returns -1 for null data, empty data or no match. Callers add 2
        // for the header rows before notifying the adapter.
        List<Diary> diaries = getData();
        if (diaries == null || diaries.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < diaries.size(); i++) {
            if (diaryId == diaries.get(i).getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 刷新日志评论数据
     *
     * @param diaryId
     * @param comments     获取的评论
     * @param totalCount   总评论数
     */
    private void refreshDiaryComments(long diaryId, List<Comment> comments, int totalCount) {
        // Only the first diary with a matching id is updated. When none matches, nothing changes
        // and no event is posted.
        List<Diary> diaries = getData();
        for (int i = 0; i < diaries.size(); i++) {
            Diary diary = diaries.get(i);
            if (diary.getId() != diaryId) {
                continue;
            }

            diary.getVote().setTotalCommentsNum(totalCount);//更新的是评论总数
            diary.reAddComments(comments);
            // 列表前有两个Header
            notifyItemChangedAt(i + 2);
            //post 更新事件,外部页面,同步数据并处理
            EventBus.getDefault().post(new DiaryItemUpdateEvent(diary));
            return;
        }
    }

    private void saveMaxId(long id) {
        // The id is always stored first. The badge event is posted only for ids of 0 or more, and
        // only while this fragment is visible to the user and resumed; for example, saveMaxId(-1)
        // stores -1 and posts nothing.
        DataCenter.getInstance().setListDiaryId(id);
        //控制角标点消失
        if (id > -1 && getUserVisibleHint() && isResumed()) {
            EventBus.getDefault().post(new FindDiaryBadgeEvent(null));
        }
    }

    public LinearLayoutManager getLinearLayoutManager() {
        // The cast requires the base class's layoutManager to be a LinearLayoutManager; the
        // activity uses this to compute its scroll offset.
        return (LinearLayoutManager) layoutManager;
    }

    public RecyclerView getRecyclerView() {
        // The activity checks this for null in onResume before it attaches its scroll listener.
        return recyclerView;
    }

    @Override
    public void fetchData(int pageIndex) {
        loadDiaries(pageIndex);
    }

    @Override
    public void smoothScrollToPosition(int offset) {
        // The argument is used as a vertical pixel offset, not as an adapter position.
        smoothScrollBy(0, offset);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int color = getResources().getColor(R.color.transparent);
        setHeaderBackgroundColor(color);
        // Once the activity exists, the header is made transparent, the has-more flag is cleared
        // and the state view is hidden.
        setHasMore(false);
        hideStateView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding a serializable "diaryTopic", as the activity's init sets
        // them; loadDiaries, loadTopicDetails and createAdapter all read this topic.
        Bundle args = getArguments();
        diaryTopic = (DiaryTopic) args.getSerializable("diaryTopic");

        setPageName(getString(R.string.recommend_flower));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so events are received only while the view
        // exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isRegistered check keeps the unregister from running for an instance that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDiaryHandlerEvent(DiaryHandlerEvent event) {
        Diary diary = event.diary;
        if (diary == null) {
            return;
        }

        //删除日志
        if (event.handler == HANDLER.DELETE) {
            // A deleted diary is removed from the data, then from the adapter at index plus two
            // for the headers.
            int index = indexOfDiary(diary.getId());
            if (index > -1) {
                getData().remove(index);
                notifyItemRemovedAt(index + 2);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onKeyboardShow(ScrollEvent event) {
        smoothScrollBy(0, event.getOffset());
    }

    @Override
    public void onPause() {
        super.onPause();
        this.setLoadStateEnabled(false);
    }

    //获取到对应的item对象(供其他类调用)
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRefreshTargetDiary(UpdateTargetDiaryEvent event) {
        List<Diary> diaries = getData();
        if (diaries.size() == 0)
            return;

        Diary diary = event.diary;
        // The event's diary is trimmed in place to at most 10 comments, which matches the 10 that
        // loadDiaryComments fetches; for example, 15 comments become the first 10. The list is
        // copied first, so the sublist does not view the diary's own comment list while
        // reAddComments receives it.
        List<Comment> comments = new ArrayList<>(diary.getComments());
        if(!comments.isEmpty()){
            //设置只显示前10条日记评论
            int count = comments.size() > 10 ? 10 : comments.size();
            List<Comment> disComments = comments.subList(0, count);
            diary.reAddComments(disComments);
        }
        //如果点赞数或评论数变化了,需要更新
        int position = 0;
        for (Diary d : diaries) {
            if (d.getId() == diary.getId()) {
                break;
            }
            position++;
        }
        // position ends equal to the list size when no id matched, and then nothing is replaced.
        if (position == diaries.size())
            return;
        // The stored diary is swapped for the event's instance, so later edits to that instance
        // show in this list.
        diaries.remove(position);
        diaries.add(position, diary);
        notifyItemChangedAt(position + 2);
    }

    @Override
    public RecyclerView.Adapter createAdapter(Context context, List<Diary> data) {
        setListBackgroundColor(Color.TRANSPARENT);
        // The reference is kept so loadTopicDetails can push the topic, cover and link into the
        // header.
        return (adapter = new DiaryTopicPosterAdapter(diaryTopic,data));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshTopicList(TopicRefreshEvent event) {
        if(event.refresh) {
            // Reloading from page 0 resets the cursor and refreshes the topic details as well.
            loadDiaries(0);
        }
    }

    //发布一级评论（对日志评论）
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void sendDiaryCommentToDiary(final DiaryCommentToDiaryListEvent event) {
        if (event.pageType != pageType) {
            loadDiaryComments(event.diaryId);
            return;
        }
        // Publishes a top-level comment only for events raised with this fragment's page type.
        Call<Response<Long>> call = Services.diariesService.publishDiaryCommentToDiary(event.diaryId, new CommentContent(event.content));

        registerCall("publishDiaryCommentToDiary(long,CommentContent)", call);
        call.enqueue(new ListenerCallback<Response<Long>>() {
            @Override
            public void onResponse(Response<Long> response) {
                // After a successful publish, the first 10 comments and the total are reloaded,
                // which updates the row and posts DiaryItemUpdateEvent.
                loadDiaryComments(event.diaryId);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                LogUtil.loggerForTag(TAG).error(error.getMessage());
                NetWorkErrorUtils.showError(error);
            }
        });
    }

    //发布二级评论（对评论的回复）
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void sendDiaryCommentToComment(final CommentToDiaryListEvent event) {
        if (event.pageType != pageType) {
            loadDiaryComments(event.diaryId);
            return;
        }
        // Replies are posted against the parent comment id, but the reload afterwards is keyed by
        // the diary id.
        Call<Response<Long>> call = Services.diariesService.publishDiaryCommentToComment(event.parentId, event.comment);
        registerCall("publishDiaryCommentToComment(long,CommentContent)", call);
        call.enqueue(new ListenerCallback<Response<Long>>() {
            @Override
            public void onResponse(Response<Long> response) {
                loadDiaryComments(event.diaryId);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                NetWorkErrorUtils.showError(error);
            }
        });
    }

    /**
     * 接收修改好的日记
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateItem(DiaryItemUpdateEvent event) {
        // Replaces the diary with the same id by the event's instance and redraws its row at index
        // plus two; unknown ids are ignored.
        Diary d = event.diary;
        if (d == null) {
            return;
        }
        int pos = indexOfDiary(d.getId());
        if (pos != -1) {
            getData().remove(pos);
            getData().add(pos, event.diary);
            notifyItemChangedAt(pos + 2);
        }
    }

    @Override
    public void scrollToTop() {
        // Only delegates to the base class.
        super.scrollToTop();
    }
}
