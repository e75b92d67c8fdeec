/*
 * Loads the recommended question list page by page for BasePageableFragment, and raises a question
 * badge when the first page reveals a newer question id than the one saved. fetchData asks for 20
 * items per page. Page 0 resets maxId and sends 0; later pages send the maxId returned by the
 * previous response. Each call is registered with the base class under one fixed key.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.question;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.events.QuestionBadgeEvent;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendCategorySwitch;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendSearch;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.Question;
import zenvavik.service.Services;
import zenvavik.utils.RequestConstants;

import retrofit.Call;

/**
 * 推荐中的提问列表
 */
public class RecommendQuestionFragment extends BasePageableFragment<Question> implements RecommendCategorySwitch, RecommendSearch {
    private static final String TAG = RecommendQuestionFragment.class.getName();
    private static final String CALL_NAME_KEY = TAG + ".CALL_NAME";
    private long maxId;

    public static RecommendQuestionFragment newInstance() {
        RecommendQuestionFragment fragment = new RecommendQuestionFragment();
        return fragment;
    }

    /**
     * Saves the id only when it is larger than the saved one, and posts the badge event only in
     * that case and only for ids above -1. Example: with 100 saved, a first page whose maxId is
     * 120 saves 120 and posts; a refresh that returns 120 again posts nothing. An argument of -1
     * never posts.
     */
    private void updateBadge(long maxQuestionId) {
        boolean fired[] = new boolean[]{false, false};
        if (maxQuestionId > DataCenter.getInstance().getListQuestionId()) {
            DataCenter.getInstance().setListQuestionId(maxQuestionId);
            if (maxQuestionId > -1
                    && !fired[0]
                    && !fired[1]
                    ) {
                QuestionBadgeEvent event = new QuestionBadgeEvent(RequestConstants.QUESTION_TYPE.QUESTION, null);
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    protected void fetchData(int page) {
        if (page == 0) {
            maxId = 0;
        }
        final Call<Response<Page<Question>>> call = Services.questionService.getAllQuestionList(page == 0 ? 0 : maxId, page, 20);
        call.enqueue(new ListenerCallback<Response<Page<Question>>>() {
            @Override
            public void onResponse(Response<Page<Question>> response) {
                Page<Question> page = response.getPayload();
                int currentPage = page.getCurrentPage();
                int totalPage = page.getTotalPages();
                // Updated from every response, so the next page request sends the latest maxId.
                maxId = page.getMaxId().intValue();
                onLoadSuccess(currentPage, totalPage, page.getList());
                if (currentPage == 0) {
                    updateBadge(maxId);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                // A failure while no data is loaded passes -1, which updateBadge cannot post.
                if (isDataEmpty()) {
                    updateBadge(-1);
                }
                onLoadError(error);
            }
        });
        registerCall(CALL_NAME_KEY, call);
    }

    @Override
    public void selectCategory(int category) {
        // Only shows a toast with the category number; the list is not reloaded.
        ToastUtils.showShortToast("切换分类：" + category);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<Question> list) {
        return new QuestionListAdapter(list);
    }

    @Override
    public void search(String keyword) {
    }

}
