/*
 * Loads one diary and pages through its comments for DiaryDetailsActivity2. fetchData(0) requests
 * the diary detail; its callback sets the diary on the adapter, posts a DiaryItemUpdateEvent and
 * then requests the first comment page. Later pages request comments directly, and each comment
 * page updates the diary's comment total, the page index and maxId before appending rows. The
 * fragment stays subscribed to EventBus from onCreate to onDestroy, reloads on a DiaryChangeEvent
 * for its id and closes the host activity when that diary is deleted.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.DiaryChangeEvent;
import cn.com.dorrenex.floweridentification.events.DiaryHandlerEvent;
import cn.com.dorrenex.floweridentification.events.DiaryItemUpdateEvent;
import cn.com.dorrenex.floweridentification.events.HANDLER;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.presentation.BottomInputActivity;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import zenvavik.bean.Comment;
import zenvavik.bean.Diary;
import zenvavik.bean.Page;
import zenvavik.bean.nest.Vote;
import zenvavik.service.Services;

public class DiaryDetailsFragment2 extends BasePageableFragment<Comment> {

    private Diary diary;
    private DiaryDetailsAdapter adapter;
    /**
     * -1 until onCreate reads the arguments.
     */
    private long diaryId = -1;

    private void createAdapter(List<Comment> commentList) {
        adapter = new DiaryDetailsAdapter(commentList);
    }

    /**
     * Page index passed to the comments request; fetchData sets it and each comment response
     * overwrites it with the server's page.
     */
    private int currentPage = 0;
    /**
     * Sent with every comment request; reset to 0 for a fresh first page and then taken from each
     * response.
     */
    private long maxId = 0;


    private void showLoadError(String error) {
        // Clears diary so the activity's getDiary-based menu stays hidden, and hides the comment
        // input because there is nothing to comment on.
        showEmptyOrNone();
        showErrorView(error);
        diary = null;
        if(getActivity() instanceof BottomInputActivity){
            ((BottomInputActivity) getActivity()).setInputLayoutVisible(false);
        }
    }

    private ListenerCallback<Response<Diary>> diaryCallback = new ListenerCallback<Response<Diary>>() {
        @Override
        public void onResponse(Response<Diary> message) {
            // The server copy replaces any diary passed in the arguments. Comments are requested
            // only after this, because their callback reads diary.getVote().
            diary = message.getPayload();
            adapter.setDiary(diary);
            adapter.notifyDataSetChanged();
            DiaryItemUpdateEvent updateEvent = new DiaryItemUpdateEvent(diary);
            EventBus.getDefault().post(updateEvent);
            requestComments();
        }

        @Override
        public void onErrorResponse(InvocationError error) {
            showLoadError(error.getMessage());
        }
    };

    private void requestDiaryDetail() {
        Services.diariesService.getDiaryDetail(diaryId).enqueue(diaryCallback);
    }

    public Diary getDiary() {
        return diary;
    }

    /**
     * Requires diary to be non-null, since the comment total is written into its vote.
     */
    private ListenerCallback<Response<Page<Comment>>> commentsCallback = new ListenerCallback<Response<Page<Comment>>>() {
        @Override
        public void onResponse(Response<Page<Comment>> message) {
            // The value passes through intValue(), so only its int part is kept before it is
            // stored as a long.
            maxId = message.getPayload().getMaxId().intValue();
            Page<Comment> page = message.getPayload();
            List<Comment> commentList = page.getList();
            Vote vote = diary.getVote();
            vote.setTotalCommentsNum(page.getTotalItems());
            currentPage = page.getCurrentPage();
            diary.setVote(vote);
            getData().addAll(commentList);
            // The last argument is always false here, while page counts come from the server.
            onDataLoaded(currentPage, page.getTotalPages(), commentList, false);
        }

        @Override
        public void onErrorResponse(InvocationError error) {
            NetWorkErrorUtils.showError(error);
        }
    };

    public void requestComments() {
        // Requests 20 comments per page, starting from currentPage and bounded by maxId.
        Services.diariesService.getDiaryComments(diaryId, currentPage, 20, maxId)
                .enqueue(commentsCallback);
    }

    @Override
    protected void fetchData(int pageIndex) {
        currentPage = pageIndex;
        if (currentPage == 0) {
            if (diary != null) {
                // A diary from the arguments is shown right away while the fresh detail loads.
                showContent();
            }
            requestDiaryDetail();
            maxId = 0;
        } else {
            requestComments();
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<Comment> dataList) {
        // The adapter gets the base class's data list by reference, so rows added to that list
        // become visible once the adapter is notified.
        createAdapter(dataList);
        return adapter;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration here is matched by unregister in onDestroy.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Like the activity, a passed Diary overrides the "diaryId" argument.
        diary = (Diary) getArguments().getSerializable("diary");
        diaryId = getArguments().getLong("diaryId", -1);
        if (diary != null) {
            diaryId = diary.getId();
        }
        setHasMore(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDiaryChangeEvent(DiaryChangeEvent event) {
        // Events for other diaries are ignored; a match reloads the diary and its comments from
        // page 0.
        if (event.diaryId == diaryId) {
            fetchData(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDiaryHandlerEvent(DiaryHandlerEvent event) {
        // Events with no diary are ignored; only a DELETE of this fragment's diary closes the host
        // activity.
        if (event.diary == null) {
            return;
        }
        if (event.diary.getId() == diaryId && event.handler == HANDLER.DELETE) {
            getActivity().finish();
        }
    }

}
