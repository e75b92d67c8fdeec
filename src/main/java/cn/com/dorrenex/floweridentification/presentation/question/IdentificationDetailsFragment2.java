/*
 * Shows one question with its answers in a pageable list. The question comes in as a Parcelable
 * argument and is handed to the adapter as soon as the adapter is built. Page 0 reloads the
 * question by id and, only after it arrives, loads the first page of answers. Later pages load
 * answers only. Paging state is kept in page and maxId. maxId is reset on page 0 and then taken
 * from each page the server returns. A failure loading the question clears it, shows the error
 * view, and hides the bottom input of a BottomInputActivity host.
 */
package cn.com.dorrenex.floweridentification.presentation.question;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.presentation.BottomInputActivity;
import cn.com.dorrenex.floweridentification.presentation.answer.IdentificationAdapter;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

import zenvavik.bean.Answer;
import zenvavik.bean.Page;
import zenvavik.bean.Question;
import zenvavik.service.Services;

public class IdentificationDetailsFragment2 extends BasePageableFragment<Answer> {

    private static String TAG = "IdentificationDetailFragment";
    private static final String KEY_ID = "id";
    private static final String KEY_QUESTION = "question";
    private IdentificationAdapter adapter;
    private Question question;
    private int page = 0;
    /**
     * Sent with every answer request and replaced by the value in each returned page.
     */
    private long maxId = 0;

    public static IdentificationDetailsFragment2 newInstance(long id, Question question) {
        IdentificationDetailsFragment2 fragment = new IdentificationDetailsFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_QUESTION, question);
        bundle.putLong(KEY_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<Answer> list) {
        // The base class supplies its list, and the adapter shares that list so loaded answers
        // appear in it.
        setupAdapter(list);
        return adapter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 设置背景颜色
        setListBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        question = getArguments().getParcelable(KEY_QUESTION);
        // No further pages are expected at creation. Page counts arrive later through
        // onLoadSuccess.
        setHasMore(false);
    }

    private void setupAdapter(List<Answer> list) {
        adapter = new IdentificationAdapter(list);
        if (question != null) {
            adapter.setQuestion(question);
            // Gives the adapter the question from the arguments right away, before any network
            // reload.
            adapter.notifyDataSetChanged();
        }
    }

    private void showError(String message) {
        showEmptyOrNone();
        // Clearing the question makes later calls that check for null, such as showContent in
        // fetchData, treat the screen as having no question.
        question=null;
        showErrorView(message);
        if(getActivity() instanceof BottomInputActivity){
            ((BottomInputActivity)getActivity()).setInputLayoutVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadQuestion() {
        // An id of -1 is treated like a missing question and goes straight to the error view.
        if (question != null && question.getId() != -1) {
            Services.questionService.getQuestionById(question.getId()).enqueue(new ListenerCallback<Response<Question>>() {
                @Override
                public void onResponse(Response<Question> response) {
                    // A response without a payload changes nothing, and answers are not loaded.
                    if (response.getPayload() != null) {
                        IdentificationDetailsFragment2.this.question = response.getPayload();
                        adapter.setQuestion(IdentificationDetailsFragment2.this.question);
                        adapter.notifyDataSetChanged();
                        // Answers are requested only after the fresh question has replaced the old
                        // one.
                        loadAnswers();
                    }
                }

                @Override
                public void onErrorResponse(InvocationError error) {
                    showError(error.getMessage());
                }
            });
        } else {
            // A fixed message is shown when there is no usable question to load.
            showError("数据异常");
        }
    }

    public void refresh() {
        fetchData(0);
    }

    public Question getQuestion() {
        return question;
    }

    public void loadAnswers() {
        Services.questionService.getAnswerOfQuestion(question.getId(), page, 20, maxId).
                enqueue(new ListenerCallback<Response<Page<Answer>>>() {
                    @Override
                    public void onResponse(Response<Page<Answer>> response) {
                        Page<Answer> answerPage = response.getPayload();
                        if (answerPage == null) {
                            return;
                        }
                        // Takes maxId and the current page from the returned page, so the next
                        // request continues from there.
                        maxId = answerPage.getMaxId().intValue();
                        List<Answer> list = answerPage.getList();
                        page = answerPage.getCurrentPage();
                        // The base class receives the page number, total pages and the new
                        // answers.
                        onLoadSuccess(page, answerPage.getTotalPages(), list);
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        onLoadError(error);
                    }
                });
    }

    @Override
    protected void fetchData(int page) {
        this.page = page;
        // Page 0 resets maxId so answers start again from the top, then reloads the question.
        if (page == 0) {
            maxId = 0;
            loadQuestion();
            // Content is shown at once when the argument question has picture infos, without
            // waiting for the reload.
            if (question != null && question.getPictureInfos() != null) {
                showContent();
            }
            // Any exception thrown by the scroll is caught and ignored.
            try{
            recyclerView.scrollToPosition(1);
            }catch (Exception e){

            }

        } else {
            loadAnswers();
        }
    }
}
