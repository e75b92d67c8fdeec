/*
 * Shows one question with its paged answers, and lets the user collect, share, report, delete or
 * answer it. onCreate builds the views, reads the question id and zeroes the shared detail
 * timestamp. onResume then calls refreshData, which loads the question when it is stale. A
 * successful question load binds it, and binding starts loading answer page 0; scrolling to the
 * end requests the following pages. Every request is registered with netWorkCallManager, which
 * onDestroy cancels, and callbacks check isCancelled before touching views. Two AtomicBoolean
 * flags record whether a question or answer request is in flight.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.HandlerPageCallBack;
import cn.com.dorrenex.floweridentification.manager.NetWorkCallManager;
import cn.com.dorrenex.floweridentification.manager.ServiceTimerManager;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;
import cn.com.dorrenex.floweridentification.presentation.answer.ToAnswerActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.NoDoubleClickUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.SharePanel;
import cn.com.dorrenex.floweridentification.widget.dialog.BottomMenu;

import com.bumptech.glide.Glide;
import com.fenmenix.umsocialize.ShareInfo;

import common.ui.inter.OnReloadListener;
import common.ui.widget.LoadStateView;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import zenvavik.bean.Answer;
import zenvavik.bean.Collection;
import zenvavik.bean.Page;
import zenvavik.bean.Question;
import zenvavik.bean.nest.Vote;
import zenvavik.bean.post.Report;
import zenvavik.service.Services;
import zenvavik.utils.RequestConstants;

import ptr.header.OnRefreshListener;
import ptr.ptrview.HFRecyclerView;
import ptr.ptrview.TipHFRecyclerViewFl;
import ptr.ptrview.recyclerview.loadmore.OnLoadMoreListener;

import retrofit.Call;

public class QuestionDetailActivityV3 extends TitledActivity implements HandlerPageCallBack {


    private static String TAG = QuestionDetailActivityV3.class.getName();
    /**
     * The extra key and the two call tags are all built from the class name, so they cannot clash
     * with keys from other screens.
     */
    private static final String EXTRA_QUESTION_ID = TAG + ".question_id";
    private static final String GET_QUESTION_TAG = TAG + ".getQuestion";
    private static final String GET_ANSWER_TAG = TAG + ".getAnswer";
    
    
    /**
     * 内部组件
     */
    LoadStateView loadStateView;
    TipHFRecyclerViewFl tipHFRecyclerViewFl;
    HFRecyclerView recyclerView;
    LinearLayout bottomLayout;
    LinearLayout collectLayout;
    LinearLayout shareLayout;
    LinearLayout answerEditLayout;



    private List<Answer> answers;
    private AnswerAdapterV2 adapter;
    private NetWorkCallManager netWorkCallManager;

    /**
     * -1 means no id was passed; loadQuestion returns at once for it, so such a screen stays in
     * its loading state.
     */
    private long questionId = -1;
    /**
     * Null until the first successful load; the error handler uses null to choose a full-screen
     * error over a toast, and showMoreMenu returns early on it.
     */
    private Question question = null;
    /**
     * Page index last reported by the server, -1 before any page; load-more requests currentPage +
     * 1.
     */
    private int currentPage = -1;
    /**
     * Server-supplied cursor sent with every page after the first; page 0 always sends 0.
     */
    private long maxId = 0;

    /**
     * Set while a request is running and cleared in both callbacks; shouldRefresh and the answer
     * guard read these flags.
     */
    private AtomicBoolean isQuestionLoading = new AtomicBoolean(false);
    private AtomicBoolean isAnswerLoading = new AtomicBoolean(false);

    /**
     * Appends incoming answers, or first empties the list when cleanAnswers is true, then notifies
     * the adapter. The notify runs even when answers is null. Duplicates are found with
     * List.contains, so Answer's equals decides what counts as already present.
     */
    private void updateAnswers(List<Answer> answers, boolean cleanAnswers) {
        if(answers != null) {
            if (cleanAnswers)
                this.answers.clear();

            for (Answer u : answers) {
                // An incoming answer already in the list is skipped, and later items of that
                // batch are still added.
                if (this.answers.contains(u))
                    continue;

                this.answers.add(u);
            }
        }

        if(recyclerView != null && recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }





    private void deleteQuestion() {

        // The callback gives only a success flag. On failure nothing happens here: the screen
        // stays open and no timestamp changes.
        RemoteModule.deleteQuestion(questionId, new RemoteModule.OnRequestResultListener() {

            @Override
            public void onResult(boolean success) {
                if(success) {
                    if(question != null) {
                        // The list timestamp matching the deleted question's type is zeroed, and
                        // only on success. The toast and finish below also run only on success.
                        if(question.getType() == RequestConstants.QUESTION_TYPE.QUESTION.getIndex()) {
                            ServiceTimerManager.lastQuestionListTime = 0;
                        } else if(question.getType() == RequestConstants.QUESTION_TYPE.PLANT_IDENTIFICATION.getIndex()) {
                            ServiceTimerManager.lastIdentificationListTime = 0;
                        } else if(question.getType() == RequestConstants.QUESTION_TYPE.TRANSACTION.getIndex()) {
                            ServiceTimerManager.lastTransactionListTime = 0;
                        }
                    }
                    ToastUtils.showShortToastById(R.string.delete_success);
                    QuestionDetailActivityV3.this.finish();
                }
            }
        });
    }






    /**
     * Must run before any load, because the network callbacks use these views and the answers
     * list. The answer-edit bar has its own listener that drops fast repeat taps. The collect and
     * share bars route through onClick instead.
     */
    private void initViews() {
        loadStateView = (LoadStateView) this.findViewById(R.id.question_detail_loadStateView);
        tipHFRecyclerViewFl = (TipHFRecyclerViewFl) this.findViewById(R.id.question_detail_tipHFRecyclerViewFl);
        recyclerView = tipHFRecyclerViewFl.getHFRecyclerView();
        bottomLayout = (LinearLayout) this.findViewById(R.id.question_detail_bottom);
        collectLayout = (LinearLayout) this.findViewById(R.id.question_collect_ll);
        shareLayout = (LinearLayout) this.findViewById(R.id.question_share_ll);
        answerEditLayout = (LinearLayout) this.findViewById(R.id.question_answer_edit_ll);

        collectLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        answerEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NoDoubleClickUtils.isFastClickView(view)) {
                    QuestionDetailActivityV3.this.toAnswer();
                }
            }

        });



        /**
         * 子加载组件
         */
        loadStateView.setOnReloadListener(new OnReloadListener() {
            @Override
            public void onReload() {
                loadStateView.setType(LoadStateView.TYPE.LOADING);
                loadQuestion(questionId);
            }
        });


        // The same list object is handed to the adapter below, so updateAnswers only has to mutate
        // it and call notifyDataSetChanged.
        answers = new ArrayList<>();

        /* recyclerView */
        recyclerView.refreshComplete(true,false);
        recyclerView.setPullDownRefreshEnable(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(QuestionDetailActivityV3.this));
        adapter = new AnswerAdapterV2(answers);
        adapter.setPageCallBack(this);
        recyclerView.setAdapter(adapter);

        /* 下拉 refresh */
        recyclerView.setOnPullDownRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down reloads the question, not the answers. Binding then requests page 0,
                // which clears and refills the list.
                loadQuestion(questionId);
            }
        });

        /* 上提 refresh */
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // After page 0 this asks for page 1. If no page has arrived yet, currentPage is
                // -1, so page 0 is requested with a cursor of 0.
                loadAnswers(currentPage + 1);
            }
        });

        // Kept hidden until bindQuestion receives a non-null question. The loading state covers
        // the screen until the question callback changes it.
        bottomLayout.setVisibility(View.GONE);
        /* loading */
        loadStateView.setType(LoadStateView.TYPE.LOADING);

    }


    /**
     * False while a question request is in flight, even if the timestamp is expired. onCreate
     * zeroes lastQuestionDetailTime, and a successful load stamps it with the current time.
     */
    private boolean shouldRefresh() {
        return !isQuestionLoading.get() && ServiceTimerManager.isExpired(ServiceTimerManager.lastQuestionDetailTime);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
     */
    public static void startWithNewTask(Context context, long questionId) {
        Intent intent = new Intent(context, QuestionDetailActivityV3.class);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void loadAnswers(int pageIndex) {

        // A second call while one is pending is dropped, not queued. Several load-more triggers
        // therefore give a single request.
        if(isAnswerLoading.get()) return;
        isAnswerLoading.set(true);

        // Page size is fixed at 20. For example, pageIndex 2 with maxId 500 sends (questionId, 2,
        // 20, 500); pageIndex 0 sends cursor 0.
        Call<Response<Page<Answer>>> call = Services.questionService.getAnswerOfQuestion(questionId, pageIndex, 20, pageIndex == 0 ? 0 : maxId);
        call.enqueue(
                new ListenerCallback<Response<Page<Answer>>>() {
                    @Override
                    public void onResponse(Response<Page<Answer>> response) {

                        Page<Answer> page = response.getPayload();

                        // The page index comes from the server's reply, not from the requested
                        // index. That server index decides whether the list is cleared.
                        currentPage = page.getCurrentPage();
                        int totalPage = page.getTotalPages();
                        maxId = page.getMaxId().intValue();

                        if(page.getList() != null)
                            QuestionDetailActivityV3.this.updateAnswers(page.getList(), QuestionDetailActivityV3.this.currentPage == 0);

                        /* 根据页码 判断是否还有未载入的回答 */
                        if(!netWorkCallManager.isCancelled())
                            recyclerView.refreshComplete(true, QuestionDetailActivityV3.this.currentPage < totalPage - 1);

                        // Cleared even when the manager is cancelled, so the guard never stays
                        // stuck on.
                        isAnswerLoading.set(false);
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        if(!netWorkCallManager.isCancelled())
                            recyclerView.refreshComplete(false, false);

                        isAnswerLoading.set(false);
                    }
                }
        );

        netWorkCallManager.addCall(GET_ANSWER_TAG, call);
    }

    private void reportQuestion() {

        // Users who are not logged in get the login dialog and no report screen opens.
        if(!UserUtils.isLogin()) {
            DialogUtils.showLoginRequiredDialog(this);
            return;
        }

        RemoteModule.openReport(this, Report.TYPE_QUESTION, questionId);
    }

    private void loadQuestion(long questionId) {

        if(questionId == -1) return;
        // No in-flight check here, so a pull-down can start a second question request while one is
        // pending.
        isQuestionLoading.set(true);

        Call<Response<Question>> call = Services.questionService.getQuestionById(questionId);

        call.enqueue(new ListenerCallback<Response<Question>>() {
            @Override
            public void onResponse(Response<Question> response) {
                QuestionDetailActivityV3.this.question = response.getPayload();
                // Stamped before the cancel check. The payload and time are stored even if the
                // screen is closing.
                ServiceTimerManager.lastQuestionDetailTime = System.currentTimeMillis();

                if(!netWorkCallManager.isCancelled()) {
                    // Binding is what starts answer page 0, so answers are always reloaded after a
                    // question load.
                    QuestionDetailActivityV3.this.bindQuestion(question);
                    QuestionDetailActivityV3.this.loadStateView.setType(LoadStateView.TYPE.NONE);
                }

                isQuestionLoading.set(false);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if(!netWorkCallManager.isCancelled()) {
                    QuestionDetailActivityV3.this.recyclerView.refreshComplete(false, false);

                    // A business error replaces the screen with a tip. A transport error before
                    // any question loaded shows the retryable error state. A transport error after
                    // a question is shown only pops an error message and keeps the content.
                    if(NetWorkErrorUtils.isBusinessError(error)) {
                        QuestionDetailActivityV3.this.loadStateView.setType(LoadStateView.TYPE.TIP);
                        QuestionDetailActivityV3.this.loadStateView.showTip(R.drawable.ic_error, NetWorkErrorUtils.getErrorMessage(error));
                    } else if(QuestionDetailActivityV3.this.question == null) {
                        QuestionDetailActivityV3.this.loadStateView.setType(LoadStateView.TYPE.ERROR);
                        QuestionDetailActivityV3.this.loadStateView.setErrorTip(NetWorkErrorUtils.getErrorMessage(error));
                    } else
                        NetWorkErrorUtils.showError(error);
                }

                isQuestionLoading.set(false);
            }
        });


        netWorkCallManager.addCall(GET_QUESTION_TAG, call);
    }


    private void showMoreMenu() {
        if(question == null) return;
        // The menu depends on two facts: whether the question is already followed, which offers
        // cancel or collect, and whether its author is the current user, which adds delete. Report
        // is always offered, so there are four item sets.
        BottomMenu dia = DialogUtils.createBottomMenuWithItems(
                this,
                question.getVote().isFollowed() ?
                        (UserUtils.isCurrentUser(question.getUser().getId()) ?
                                new BottomMenu.BOTTOM_MENU_ITEM[] {
                                        BottomMenu.BOTTOM_MENU_ITEM.CANCEL_COLLECTION,
                                        BottomMenu.BOTTOM_MENU_ITEM.REPORT,
                                        BottomMenu.BOTTOM_MENU_ITEM.DELETE} :
                                new BottomMenu.BOTTOM_MENU_ITEM[] {
                                        BottomMenu.BOTTOM_MENU_ITEM.CANCEL_COLLECTION,
                                        BottomMenu.BOTTOM_MENU_ITEM.REPORT}) :
                        (UserUtils.isCurrentUser(question.getUser().getId()) ?
                        new BottomMenu.BOTTOM_MENU_ITEM[] {
                                BottomMenu.BOTTOM_MENU_ITEM.COLLECTION,
                                BottomMenu.BOTTOM_MENU_ITEM.REPORT,
                                BottomMenu.BOTTOM_MENU_ITEM.DELETE} :
                        new BottomMenu.BOTTOM_MENU_ITEM[] {
                                BottomMenu.BOTTOM_MENU_ITEM.COLLECTION,
                                BottomMenu.BOTTOM_MENU_ITEM.REPORT})
        );

        // The menu carries share info built from the current question.
        dia.setShareInfo(new ShareInfo(question));
        dia.setOnSettingItemClickListener(new BottomMenu.OnSettingItemClickListener() {

            @Override
            public void onItemClick(BottomMenu.BOTTOM_MENU_ITEM item) {
                if(item == BottomMenu.BOTTOM_MENU_ITEM.COLLECTION) {
                    collectQuestion();
                } else if(item == BottomMenu.BOTTOM_MENU_ITEM.CANCEL_COLLECTION) {
                    cancelCollection();
                } else if(item == BottomMenu.BOTTOM_MENU_ITEM.REPORT) {
                    reportQuestion();
                } else if(item == BottomMenu.BOTTOM_MENU_ITEM.DELETE) {
                    deleteQuestion();
                }
            }
        });
        dia.show();
    }

    /**
     * Unlike startWithNewTask, this adds no flags and so needs a context that can start activities
     * normally.
     */
    public static void start(Context context, long questionId) {

        Intent intent = new Intent(context, QuestionDetailActivityV3.class);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        context.startActivity(intent);
    }


    private void toAnswer() {
        // Passes the question's own id and type, not the questionId extra.
        ToAnswerActivity.startForQuestion(this, this.question.getId(), this.question.getType());
    }

    private void share() {
        SharePanel.show(this, new ShareInfo(this.question));
    }

    private void bindQuestion(Question q) {

        // A null question hides the bottom bar and starts no answer load.
        if(q != null) {

            Vote v = q.getVote();
            if(v != null) {
                collectLayout.setSelected(v.isFollowed());
            }

            // The field question is passed here. Its only caller, loadQuestion, has just stored q
            // in that field.
            adapter.setQuestion(question);

            loadAnswers(0);
        }

        bottomLayout.setVisibility(q == null ? View.GONE : View.VISIBLE);
    }


    void toggleCollection() {
        // A missing vote counts as not followed, so tapping collects.
        Vote v = question.getVote();
        if(v != null && v.isFollowed()) {
            cancelCollection();
        } else {
            collectQuestion();
        }
    }


    private void collectQuestion() {

        // The followed flag and the bar's selected state become the request's success flag. A
        // failed collect leaves both unselected.
        RemoteModule.collectWithCallback(this, Collection.TYPE_QUESTION, this.question.getId(), new RemoteModule.OnRequestResultListener() {

            @Override
            public void onResult(boolean success) {
                QuestionDetailActivityV3.this.question.getVote().setFollowed(success);
                QuestionDetailActivityV3.this.collectLayout.setSelected(success);
            }
        });
    }


    private void cancelCollection() {

        // Inverted from collectQuestion: success means not followed, and a failed cancel keeps
        // both showing as followed.
        RemoteModule.deleteCollectionByType(this, Collection.TYPE_QUESTION, this.question.getId(), new RemoteModule.OnRequestResultListener() {

            @Override
            public void onResult(boolean success) {
                QuestionDetailActivityV3.this.question.getVote().setFollowed(!success);
                QuestionDetailActivityV3.this.collectLayout.setSelected(!success);
            }
        });
    }


    @Override
    protected void onTitleClick() {
        // Tapping the title opens the more menu. The menu does nothing until a question has
        // loaded.
        showMoreMenu();
    }

    @Override
    public void scrollToAnswer(int adapterPos) {
        // The adapter position is shifted by one before scrolling.
        if(recyclerView != null)
            recyclerView.scrollToPosition(adapterPos + 1);
    }

    @Override
    public void onClick(View v) {
        // The superclass gets the click first. Only the share and collect bars are handled here.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.question_share_ll:
                share();
                break;
            case R.id.question_collect_ll:
                toggleCollection();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPageName("问答详情", false);
        setContentView(R.layout.activity_question_detail_v3);

        initViews();


        // The id is read after initViews, but the first request only starts from onResume, after
        // netWorkCallManager below exists.
        Intent intent = getIntent();
        if(intent != null) {
            questionId = intent.getLongExtra(EXTRA_QUESTION_ID, -1);
        }


        netWorkCallManager = new NetWorkCallManager();

        // The timestamp is static and shared, so it is zeroed here. Without this, a fresh screen
        // could skip loading because of an earlier instance's recent time.
        ServiceTimerManager.lastQuestionDetailTime = 0;

        showMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending calls are cancelled. Callbacks that still arrive see isCancelled and leave the
        // views alone.
        netWorkCallManager.cancelAll();
        Glide.get(this).clearMemory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void refreshData() {
        // No refresh starts while answers are still loading. Before the first question, the
        // question is loaded directly behind the full-screen loader. Afterwards the list's
        // pull-down refreshing state is set instead.
        if(shouldRefresh() && !isAnswerLoading.get()) {
            if (question == null) {
                loadQuestion(questionId);
            } else {
                recyclerView.setRefreshing(true);
            }
        }
    }
}
