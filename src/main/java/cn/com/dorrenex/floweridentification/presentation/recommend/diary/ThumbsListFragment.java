/*
 * Loads pages of voters for a diary or a question and hands them to the pageable base fragment,
 * which renders them through ThumbsListAdapter. onCreate reads targetId and type from the
 * arguments set by newInstance, so it must run before fetchData. Each response stores a maxId
 * cursor that the next page request sends back, and page 0 resets it so a refresh starts over.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.Voter;
import zenvavik.service.Services;

public class ThumbsListFragment extends BasePageableFragment<Voter> {
    /**
     * targetId
     * 如果type为0，则targetId为日记Id
     * 否则targetId为问题Id
     */
    private long targetId;
    /**
     * 类型，0为日记的点赞列表，其他为问题的点赞列表
     */
    private int  type;
    /**
     * Cursor from the last response, sent with the next request; it is 0 for a first page.
     */
    private long maxId;

    /**
     * The keys must match what onCreate reads.
     */
    public static ThumbsListFragment newInstance(long targetId, int type) {
        ThumbsListFragment fragment = new ThumbsListFragment();

        Bundle args = new Bundle();
        args.putLong("id", targetId);
        args.putInt("type", type);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks for 20 voters per page, from the diary service when type is 0 and from the question
     * service otherwise. For example, type 1 with targetId 42 asks for question 42's voters.
     */
    @Override
    protected void fetchData(int page) {
        // Page 0 is a fresh load, so any cursor left from an earlier run is dropped.
        if(page == 0) {
            maxId = 0;
        }

        (type == 0 ? Services.diariesService.getDiaryVoters(targetId, page, 20, maxId)
                : Services.questionService.getQuestionVoters(targetId, page, 20, maxId))
                .enqueue(new ListenerCallback<Response<Page<Voter>>>() {
            @Override
            public void onResponse(Response<Page<Voter>> response) {
                Page<Voter> payload = response.getPayload();
                // Stores this page's cursor for the next request before handing the page numbers
                // and rows to the base class.
                maxId = payload.getMaxId().intValue();
                onLoadSuccess(payload.getCurrentPage(), payload.getTotalPages(), payload.getList());
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                // Failures go to the base class, and maxId keeps its value, so a retry of the same
                // page sends the same cursor.
                onLoadError(error);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both keys are written by newInstance; this code needs the arguments to be present.
        targetId = getArguments().getLong("id");
        type = getArguments().getInt("type");
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<Voter> data) {
        // The adapter shows the list owned by the base fragment directly.
        return new ThumbsListAdapter(data);
    }
}
