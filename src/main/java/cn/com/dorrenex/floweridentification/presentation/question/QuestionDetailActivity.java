/*
 * Shows one question with its paged answers and lets the user post a new answer or reply to an
 * existing one. onCreate reads the question id from the intent, builds the list and input panel,
 * and calls refreshData. When the question arrives, showQuestion hands it to the adapter and loads
 * the first answer page; scrolling to the end asks for the next page. The send button goes through
 * toAnswer, which picks a new answer or a reply by replyToAnswerId; both paths build the body with
 * buildAnswer and share handleSubmitCall, which reloads the question on success. Two AtomicBoolean
 * flags keep loads from overlapping, and each request is registered with callManager so onDestroy
 * or the progress dialog can cancel it.
 */
package cn.com.dorrenex.floweridentification.presentation.question;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.HandlerPageCallBack;
import cn.com.dorrenex.floweridentification.data.cache.CitedArticleCache;
import cn.com.dorrenex.floweridentification.data.cache.PublishCache;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.manager.NetWorkCallManager;
import cn.com.dorrenex.floweridentification.manager.ServiceTimerManager;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.presentation.answer.IdentificationAdapter;
import cn.com.dorrenex.floweridentification.presentation.listener.OnReplyToAnswerListener;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.NoDoubleClickUtils;
import cn.com.dorrenex.floweridentification.utils.SoftKeyboardUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.utils.WatchInputMethodUtil;

import com.fenmenix.umsocialize.ShareInfo;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import zenvavik.bean.Answer;
import zenvavik.bean.Page;
import zenvavik.bean.Question;
import zenvavik.bean.SearchInfo;
import zenvavik.bean.nest.AnswerLink;
import zenvavik.service.Services;

import ptr.header.OnRefreshListener;
import ptr.ptrview.HFRecyclerView;
import ptr.ptrview.TipHFRecyclerViewFl;
import ptr.ptrview.recyclerview.loadmore.OnLoadMoreListener;

import retrofit.Call;

import dorrenex.http.retrofit.AutoLoginCall;

public class QuestionDetailActivity extends TitledActivityV2 implements HandlerPageCallBack, OnReplyToAnswerListener, WatchInputMethodUtil.HideSoftLister {

    /**
     * Prefix for the intent extra key and the question and answer call tags, so they are unique to
     * this class.
     */
    private static String CLASS_NAME = QuestionDetailActivity.class.getName();
    private static final String EXTRA_QUESTION_ID = CLASS_NAME + ".question_id";
    private static final String TAG_GET_QUESTION = CLASS_NAME + ".getQuestion";
    private static final String TAG_GET_ANSWER = CLASS_NAME + ".getAnswer";
    private static final String TAG_ANSWER_OF_QUESTION = "answerOfQuestion";
    private static final String TAG_REPLY_TO_ANSWER = "replyToAnswer";
    /**
     * Read from the intent in onCreate; -1 means no id was passed, and loadQuestion then sends
     * nothing.
     */
    private long questionId = -1;
    private Question question = null;
    /**
     * A negative value means the next send posts a new answer; onReply sets an answer id here so
     * toAnswer routes the send to submitReply.
     */
    private long replyToAnswerId = -1L;
    /**
     * Kept so submitReply can put the reply hint back on the input after the send.
     */
    private String replyHint;

    // UI widgets
    private HFRecyclerView recyclerView;
    private EditText inputEditText;
    private TextView sendView;
    private RelativeLayout inputPanel;
    private RelativeLayout rootView;
    private TipHFRecyclerViewFl tipRecyclerViewFl;

    // Adapter
    private IdentificationAdapter adapter;
    // Data
    private List<Answer> answers;

    private NetWorkCallManager callManager;
    private LinearLayoutManager layoutManager;

    // Pager state
    private static final int FIRST_PAGE = 0;

    /**
     * Index of the last answer page received; load-more asks for currentPage + 1.
     */
    private int currentPage = -1;
    /**
     * Taken from each answer page response and sent with later pages; reset to 0 whenever the
     * first page is requested.
     */
    private long maxId = 0L;
    /**
     * Set while a question request is in flight; shouldRefresh reads it so refreshData does not
     * start a second question load.
     */
    private AtomicBoolean loadingQuestion = new AtomicBoolean(false);
    /**
     * Guards loadAnswers against overlapping page requests and is cleared on both the success and
     * error paths.
     */
    private AtomicBoolean loadingAnswers = new AtomicBoolean(false);


    /**
     * Adds FLAG_ACTIVITY_NEW_TASK, so it can be called with a context that is not an activity;
     * startFromList omits the flag.
     */
    public static void start(Context context, long questionId) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Requests one page of 20 answers and returns at once if a page request is already running, so
     * a repeated load-more is dropped rather than queued.
     */
    private void loadAnswers(final int page) {
        if (loadingAnswers.get()) return;
        if (page == FIRST_PAGE) {
            maxId = 0;
        }
        loadingAnswers.set(true);

        // maxId is sent only for pages after the first; the first page always sends 0, so the list
        // restarts from the newest answers.
        Call<Response<Page<Answer>>> call = Services.questionService.getAnswerOfQuestion(questionId, page, 20, page != FIRST_PAGE? maxId:0);
        call.enqueue(new ListenerCallback<Response<Page<Answer>>>() {
            @Override
            public void onResponse(Response<Page<Answer>> response) {
                Page<Answer> pager = response.getPayload();

                // The page index comes from the server's response rather than from the requested
                // page, so currentPage follows what was actually returned.
                currentPage = pager.getCurrentPage();
                int totalPages = pager.getTotalPages();

                maxId = pager.getMaxId().intValue();
                if (pager.getList() != null && pager.getList().size() > 0) {
                    // A first-page response replaces the list; later pages are appended, with
                    // duplicates skipped by appendAnswers.
                    appendAnswers(pager.getList(), currentPage == FIRST_PAGE);
                }
                if (!callManager.isCancelled()) {
                    // The second argument tells the list whether more pages remain: with 3 total
                    // pages, page 0 gives 0 < 2, true, and page 2 gives 2 < 2, false, so load-more
                    // stops.
                    recyclerView.refreshComplete(true, currentPage < totalPages - 1);
                }
                loadingAnswers.set(false);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                if (!callManager.isCancelled()) {
                    recyclerView.refreshComplete(false, false);
                }
                loadingAnswers.set(false);
            }
        });
        callManager.addCall(TAG_GET_ANSWER, call);
    }

    /**
     * Sends a reply to the answer held in replyToAnswerId. Empty or blank input only shows a toast
     * and sends nothing.
     */
    private void submitReply() {
        inputEditText.setHint(replyHint);
        String content = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast(getString(R.string.content_not_empty));
        } else {
            // The input is cleared before the request is sent.
            inputEditText.setText(null);
            AutoLoginCall<Response<String>> call = Services.questionService.replyAnswer(replyToAnswerId, buildAnswer(content));
            handleSubmitCall(call, replyToAnswerId);
            callManager.addCall(TAG_REPLY_TO_ANSWER, call);
        }
    }

    /**
     * Shows a cancelable progress dialog and sends the call. Cancelling the dialog cancels every
     * call in callManager, including running question and answer loads.
     */
    private void handleSubmitCall(AutoLoginCall<Response<String>> call, final long targetId) {
        final Dialog dialog = DialogUtils.showCancelableProgressDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callManager != null) {
                    callManager.cancelAll();
                }
            }
        });
        call.enqueue(new ListenerCallback<Response<String>>() {
            @Override
            public void onResponse(Response<String> response) {
                // Runs on success for both new answers and replies, so each counts as one answer
                // for the user.
                UserUtils.addAnswerCount(1);//答案+1
                dialog.dismiss();
                // Resets the question detail time the same way onCreate does.
                ServiceTimerManager.lastQuestionDetailTime = 0;
                PublishCache.TYPE type = PublishCache.TYPE.ANSWER;
                PublishCache.AnswerData data = (PublishCache.AnswerData) PublishCache.getData(type);
                // The saved answer draft is cleared only when it belongs to targetId; a draft for
                // another question survives.
                if (data != null && data.questionId == targetId) {
                    PublishCache.clearData(type);
                }
                // Reloading the question also reloads the first answer page through showQuestion,
                // so the new answer appears in the list.
                loadQuestion(questionId);
                SoftKeyboardUtils.hideKeyboard(inputEditText);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                dialog.dismiss();
                if (!callManager.isCancelled()) {
                    // Errors are not shown when the calls were cancelled, for example from the
                    // dialog.
                    NetWorkErrorUtils.showError(error);
                }
            }
        });
        // These lines run right after enqueue, before any response. The reply target becomes -1
        // here, so the next send is a new answer.
        inputEditText.setText("");
        SoftKeyboardUtils.showKeyboard(inputEditText);
        replyToAnswerId = -1L;
        replyHint = null;
        inputEditText.setHint(getString(R.string.answer_hint));

    }

    /**
     * Sets loadingQuestion but does not check it first; refreshData does that check through
     * shouldRefresh, while pull-down and handleSubmitCall call this directly.
     */
    private void loadQuestion(long questionId) {
        if (questionId != -1) {
            loadingQuestion.set(true);
            Call<Response<Question>> call = Services.questionService.getQuestionById(questionId);
            call.enqueue(new ListenerCallback<Response<Question>>() {
                @Override
                public void onResponse(Response<Question> response) {
                    question = response.getPayload();
                    // Stamps the question detail time that shouldRefresh checks.
                    ServiceTimerManager.lastQuestionDetailTime = System.currentTimeMillis();
                    if (!callManager.isCancelled()) {
                        showQuestion(question);
                    }
                    loadingQuestion.set(false);
                }

                @Override
                public void onErrorResponse(InvocationError error) {
                    if (!callManager.isCancelled()) {
                        // Ends the pull-down refresh indicator, since a failed question load means
                        // no answer page will follow to end it.
                        recyclerView.refreshComplete(false, false);
                        // Business errors show their server message as a toast; other failures go
                        // through the shared error display.
                        if (NetWorkErrorUtils.isBusinessError(error)) {
                            ToastUtils.showShortToast(NetWorkErrorUtils.getErrorMessage(error));
                        } else {
                            NetWorkErrorUtils.showError(error);
                        }
                    }
                    loadingQuestion.set(false);
                }
            });
            callManager.addCall(TAG_GET_QUESTION, call);
        }
    }

    public static void startFromList(Context context, long questionId) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        context.startActivity(intent);
    }

    /**
     * The parameter is used only for the null check; the adapter gets the field, which
     * loadQuestion assigns just before calling this. The first answer page is requested only after
     * a question is shown.
     */
    private void showQuestion(Question question) {
        if (question != null) {
            adapter.setQuestion(this.question);
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            loadAnswers(FIRST_PAGE);
        }
    }

    /**
     * Chooses between a new answer and a reply by the sign of replyToAnswerId, set by onReply and
     * reset after each send or keyboard hide.
     */
    private void toAnswer() {
        if (replyToAnswerId < 0) {
            submitAnswer();
        } else {
            submitReply();
        }
    }

    /**
     * Answers are matched with Answer.equals. An answer already in the list is skipped, and the
     * rest of the batch is still added.
     */
    private void appendAnswers(List<Answer> answerList, boolean clear) {
        if (answerList != null) {
            // Clearing happens only for a non-null batch, so a null first page keeps the old
            // answers.
            if (clear) {
                answers.clear();
            }
            for (Answer answer : answerList) {
                if (answers.contains(answer)) continue;
                answers.add(answer);
            }
        }
        // The adapter holds the same answers list, so a notify is enough to show the change.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 提交新答案
     */
    private void submitAnswer() {
        // Posts a new answer to the question; blank input only shows a toast.
        String content = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToastById(R.string.answer_not_empty);
        } else {
            inputEditText.setText(null);
            zenvavik.bean.post.Answer answer = buildAnswer(content);
            AutoLoginCall<Response<String>> call = Services.questionService.submitAnswerOfQuestion(questionId, answer);
            handleSubmitCall(call, questionId);
            callManager.addCall(TAG_ANSWER_OF_QUESTION, call);
        }

    }

    /**
     * Builds the request body: the typed text, then each cited article as a newline, a numbered
     * label and the article text. startPosition is the offset of the article text within the full
     * description. For example, with content "abc" (length 3) and a 5-character label string, the
     * first link starts at 3 + 5 = 8, and the next label begins at 8 plus that article's length.
     */
    private zenvavik.bean.post.Answer buildAnswer(String content) {
        zenvavik.bean.post.Answer answer = new zenvavik.bean.post.Answer();
        StringBuilder sb = new StringBuilder(content);
        int appendIndex = content.length();
        List<AnswerLink> links = new ArrayList<>();

        for (int i = 0; i < CitedArticleCache.getCitedArticles().size(); i++) {
            SearchInfo info = CitedArticleCache.getCitedArticles().get(i);
            AnswerLink link = new AnswerLink();
            link.setTargetId(info.getId());
            // The same target type is set on every cited link.
            link.setTargetType(2);
            link.setText(info.getContent());
            String answerCiteArticleSort = "\n" + getResources().getString(R.string.format_answer_cite_article_sort, i + 1);
            link.setStartPosition(answerCiteArticleSort.length() + appendIndex);
            String citedText = answerCiteArticleSort + info.getContent();
            sb.append(citedText);
            appendIndex += citedText.length();
            links.add(link);
        }

        answer.setDescription(sb.toString());
        answer.setLinks(links);
        // The region code comes from the current location in DataCenter.
        answer.setRegionCode(DataCenter.getInstance().getCurrentLocationCode());
        return answer;
    }

    /**
     * The answers list created here is shared with the adapter, so appendAnswers updates what the
     * adapter shows.
     */
    private void initViews() {
        tipRecyclerViewFl = (TipHFRecyclerViewFl) findViewById(R.id.question_detail_tipHFRecyclerViewFl);
        recyclerView = tipRecyclerViewFl.getHFRecyclerView();
        inputEditText = (EditText) findViewById(R.id.input_panel_editText);
        sendView = (TextView) findViewById(R.id.tv_send);
        inputPanel = (RelativeLayout) findViewById(R.id.rl_input);
        rootView = (RelativeLayout) findViewById(R.id.rl_root_view);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends are dropped on a fast repeat click of the same view.
                if (!NoDoubleClickUtils.isFastClickView(v)) toAnswer();
            }
        });
        answers = new ArrayList<>();
        // Starts with load-more disabled until the first answer page reports that more pages
        // exist.
        recyclerView.refreshComplete(true, false);
        recyclerView.setPullDownRefreshEnable(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new IdentificationAdapter(answers, this);
        adapter.setPageCallback(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullDownRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down reloads the question, and its success path reloads answers from the
                // first page.
                loadQuestion(questionId);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the page after the last one received.
                loadAnswers(currentPage + 1);
            }
        });
    }

    /**
     * True only when no question load is running and ServiceTimerManager reports
     * lastQuestionDetailTime as expired.
     */
    private boolean shouldRefresh() {
        return !(loadingQuestion.get()) && (ServiceTimerManager.isExpired(ServiceTimerManager.lastQuestionDetailTime));
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // Shares the loaded question with the current language parameters.
        DialogUtils.share(this, new ShareInfo(question, LanguageUtil.getLanguageParams()));
    }

    @Override
    public void scrollToAnswer(int position) {
        if (recyclerView != null) {
            // The list position is the answer index plus one.
            recyclerView.scrollToPosition(position + 1);
        }
    }

    @Override
    public void onReply(long answerId, String hint) {
        inputEditText.setText("");
        SoftKeyboardUtils.showKeyboard(inputEditText);
        replyToAnswerId = answerId;
        replyHint = hint;
        inputEditText.setHint(replyHint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("问答详情",false);
        setContentView(R.layout.activity_question_detail);
        initViews();
        showRightImage(R.drawable.share_black, R.drawable.share_black);
        Intent intent = getIntent();
        if (intent != null) {
            questionId = intent.getLongExtra(EXTRA_QUESTION_ID, -1);
        }
        callManager = new NetWorkCallManager();
        ServiceTimerManager.lastQuestionDetailTime = 0;
        // Watches the soft keyboard; when it hides, onHideSoft drops any pending reply target.
        new WatchInputMethodUtil(this, rootView, inputPanel, layoutManager, this);
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels all pending requests; the callbacks check isCancelled before touching views.
        callManager.cancelAll();
    }

    @Override
    public void refreshData() {
        if (shouldRefresh() && !loadingAnswers.get()) {
            if (question == null) {
                loadQuestion(questionId);
            } else {
                recyclerView.setRefreshing(true);
            }
        }
    }

    @Override
    public void onHideSoft() {
        inputEditText.setHint(getString(R.string.answer_hint));
        inputEditText.setText("");
        replyToAnswerId = -1;
        replyHint = "";
    }

    @Override
    public int getTitleResId() {
        return R.string.detail;
    }
}
