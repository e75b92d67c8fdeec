/*
 * Shows one question topic as a header over a paged, pull-to-refresh list of its questions, both
 * loaded from the question service. The topic id comes from the fragment arguments, or from saved
 * state if no arguments are set. Two async paths, for topic detail and for question pages, each
 * guarded by an AtomicBoolean flag, record their calls in a NetWorkCallManager so onDestroyView
 * can cancel them; callbacks skip view updates once cancelled. The header's top margin is driven
 * by SlideLayout through the OnPullListener methods. The header either follows the drag, animates
 * open or folded with MarginTopAnimation, or decides which pulls the layout intercepts based on
 * its collapse state.
 */
package cn.com.dorrenex.floweridentification.presentation.question;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.manager.NetWorkCallManager;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeDetailActivity;
import cn.com.dorrenex.floweridentification.utils.NetWorkErrorUtils;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;
import cn.com.dorrenex.floweridentification.widget.QuestionTopicView;

import common.ui.widget.LoadStateView;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import zenvavik.bean.Page;
import zenvavik.bean.Question;
import zenvavik.bean.QuestionTopic;
import zenvavik.service.Services;

import ptr.header.OnRefreshListener;
import ptr.ptrview.HFRecyclerView;
import ptr.ptrview.TipHFRecyclerViewFl;
import ptr.ptrview.recyclerview.decoration.ZoneLineItemDecoration;
import ptr.ptrview.recyclerview.loadmore.OnLoadMoreListener;

import retrofit.Call;

import slide.COLLAPSE_STATE;
import slide.OnPullListener;
import slide.SlideLayout;

public class QuestionTopicFragment extends Fragment implements OnPullListener {

    /**
     * Used as a prefix so argument, saved-state and call-manager keys are unique to this class.
     */
    private static final String TAG = QuestionTopicFragment.class.getName();
    public static final String EXTRA_QUESTION_TOPIC = TAG + ".QUESTION_TOPIC";
    private static final int ANIMATION_DURATION = 200;
    private static final String REQUEST_TOPIC_DETAIL = TAG + ".getTopicDetail";
    private static final String REQUEST_QUESTIONS = TAG + ".getQuestions";
    private static final String STATE_TOPIC = TAG + ".topic";

    private View rootView = null;
    private LoadStateView loadStateView;
    private QuestionTopicView topicView;
    private SlideLayout slideLayout;
    private TipHFRecyclerViewFl tipRecyclerView;
    private HFRecyclerView recyclerView;
    private List<Question> questions;
    private NetWorkCallManager callManager;

    private QuestionTopic topic;
    private String topicId;
    /**
     * Each flag is set once its call is enqueued and cleared in both callbacks, so a second
     * request of the same kind is ignored until the first finishes.
     */
    private AtomicBoolean topicLoading = new AtomicBoolean(false);
    private AtomicBoolean questionsLoading = new AtomicBoolean(false);
    /**
     * Page last asked for, read by the callbacks to tell a refresh (0) from a load-more.
     */
    private int requestPage;
    /**
     * Page number reported by the last successful response; it starts at -1, so a load-more before
     * any response asks for page 0.
     */
    private int currentPage = -1;
    /**
     * Cursor returned by the server, sent with every page after the first and reset to 0 on page
     * 0.
     */
    private long maxId = 0;
    private MarginTopAnimation marginAnimation;
    /**
     * Set by onFling and cleared by onDragStart, so onRelease knows whether a fling already chose
     * the header's end position.
     */
    private boolean flung = false;

    /**
     * Moves the header in per-frame deltas through moveBy, so dragging and animation share the
     * same clamping and progress update.
     */
    class MarginTopAnimation extends Animation {
        private int startMargin;
        private int endMargin;
        private float lastTransformed;

        /**
         * Must be called before each start because the one instance is reused; resetting
         * lastTransformed makes the first frame's delta start from zero.
         */
        public void setRange(int startMargin, int endMargin) {
            this.lastTransformed = 0;
            this.startMargin = startMargin;
            this.endMargin = endMargin;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Example: start -200, end 0, interpolated time 0.5 gives 100; if the previous frame
            // gave 60, moveBy receives 40.
            float currentTransformed = interpolatedTime * (endMargin - startMargin);
            float scrollY = currentTransformed - lastTransformed;
            moveBy(scrollY);
            // The deltas are truncated to int in moveBy, so the last frame sets the exact end
            // margin to remove any rounding drift.
            if (interpolatedTime == 1f) {
                topicView.setTopicMarginTop(endMargin);
            }
            lastTransformed = currentTransformed;
        }
    }

    public static QuestionTopicFragment newInstance(String topicId) {
        QuestionTopicFragment fragment = new QuestionTopicFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_QUESTION_TOPIC, topicId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Skipped while a detail call is in flight or when no topic id is known. The payload is stored
     * even after cancellation, but it is only bound to the view while calls are live.
     */
    private void requestTopicDetail() {
        if (!topicLoading.get() && !TextUtils.isEmpty(topicId)) {
            Call<Response<QuestionTopic>> topicDetail = Services.questionService.getQuestionTopicDetail(topicId);
            topicDetail.enqueue(new ListenerCallback<Response<QuestionTopic>>() {
                @Override
                public void onResponse(Response<QuestionTopic> result) {
                    topic = result.getPayload();
                    if (!callManager.isCancelled()) {
                        topicView.bindTopic(topic);
                    }
                    topicLoading.set(false);
                }

                @Override
                public void onErrorResponse(InvocationError error) {
                    topicLoading.set(false);
                }
            });
            callManager.addCall(REQUEST_TOPIC_DETAIL, topicDetail);
            topicLoading.set(true);
        }
    }

    /**
     * Requests 20 questions for the given page. Page 0 replaces the list and sends a cursor of 0;
     * later pages send the cursor saved from the previous response.
     */
    private void requestQuestions(int page) {
        if (!questionsLoading.get() && !TextUtils.isEmpty(topicId)) {
            requestPage = page;
            if (page == 0) {
                maxId = 0;
            }
            Call<Response<Page<Question>>> questions = Services.questionService
                    .getQuestionsOfTopic(topicId, page == 0 ? 0 : maxId, page, 20);
            questions.enqueue(new ListenerCallback<Response<Page<Question>>>() {
                @Override
                public void onResponse(Response<Page<Question>> result) {
                    Page<Question> payload = result.getPayload();
                    currentPage = payload.getCurrentPage();
                    int totalPages = payload.getTotalPages();
                    // The cursor is narrowed to int before being stored back in the long field.
                    maxId = payload.getMaxId().intValue();
                    if (payload.getList() != null) {
                        // Runs before the cancellation check, so the backing list is updated even
                        // when the view is gone.
                        addQuestions(payload.getList(), currentPage == 0);
                    }

                    if (!callManager.isCancelled()) {
                        if (isQuestionListEmpty()) {
                            loadStateView.setType(LoadStateView.TYPE.EMPTY);
                        } else {
                            loadStateView.setType(LoadStateView.TYPE.NONE);
                        }
                        // The second argument says whether more pages exist: with 3 pages in
                        // total, current page 1 gives true and current page 2 gives false.
                        recyclerView.refreshComplete(true, currentPage < totalPages - 1);
                        if (requestPage == 0) {
                            recyclerView.scrollToPosition(0);
                        }
                    }
                    questionsLoading.set(false);
                }

                @Override
                public void onErrorResponse(InvocationError error) {
                    // On failure the full-screen tip appears only when nothing is listed; a failed
                    // refresh shows an inline tip and finishes refreshing once it hides, while a
                    // failed load-more finishes at once.
                    if (!callManager.isCancelled()) {
                        if (isQuestionListEmpty()) {
                            loadStateView.setType(LoadStateView.TYPE.TIP);
                            loadStateView.showTip(R.drawable.network_fail_wifi,
                                    NetWorkErrorUtils.getErrorMessage(error));
                        }
                        if (requestPage == 0) {
                            tipRecyclerView.showTip(NetWorkErrorUtils.getErrorMessage(error),
                                    new TipHFRecyclerViewFl.OnHideTipCompleteListener() {
                                @Override
                                public void onComplete() {
                                    recyclerView.refreshComplete(
                                            isQuestionListEmpty(),
                                            !isQuestionListEmpty());
                                }
                            });
                        } else {
                            recyclerView
                                    .refreshComplete(
                                            isQuestionListEmpty(),
                                            !isQuestionListEmpty());
                        }
                    }
                    questionsLoading.set(false);
                }
            });
            callManager.addCall(REQUEST_QUESTIONS, questions);
            questionsLoading.set(true);
        }
    }

    /**
     * Merges a page into the list shared with the adapter, clearing it first for page 0, then
     * redraws the whole adapter. A null list still triggers the redraw.
     */
    private void addQuestions(List<Question> questionList, boolean isFirstPage) {
        if (questionList != null) {
            if (isFirstPage) {
                this.questions.clear();
            }
            for (Question question : questionList) {
                // A question already in the list is skipped
                if (this.questions.contains(question)) {
                    continue;
                }
                this.questions.add(question);
            }
        }
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private boolean isQuestionListEmpty() {
        return (questions.size() == 0);
    }

    /**
     * Builds the list, adapter and listeners, then starts the topic detail request. The list and
     * call manager must exist before any request, since the callbacks use both.
     */
    public void initViews(@Nullable Bundle savedInstanceState) {
        loadStateView = rootView.findViewById(R.id.question_loadStateView);
        slideLayout = rootView.findViewById(R.id.question_topic_slideLayout);
        topicView = rootView.findViewById(R.id.question_topic_view);
        tipRecyclerView = rootView.findViewById(R.id.question_list_tipHFRecyclerViewFl);
        recyclerView = tipRecyclerView.getHFRecyclerView();

        questions = new ArrayList<>();
        callManager = new NetWorkCallManager();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds the same list object that addQuestions changes, which is why
        // notifyDataSetChanged is enough to show new items.
        QuestionAdapter adapter = new QuestionAdapter(questions);
        recyclerView.setAdapter(adapter);
        ZoneLineItemDecoration itemDecoration = new ZoneLineItemDecoration();
        itemDecoration.setTopLineColor(getResources()
                .getColor(R.color.block_border_top_color));
        itemDecoration.setBottomLineColor(getResources()
                .getColor(R.color.block_border_bottom_color));
        itemDecoration.setZoneHeight((int) getResources()
                .getDimension(R.dimen.item_padding_spaceTB), true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setOnPullDownRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down always reloads from page 0; load-more asks for the page after the
                // last one received.
                requestQuestions(0);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestQuestions(currentPage + 1);
            }
        });

        // Arguments are read after saved state, so when both are present the argument id wins.
        if (savedInstanceState != null) {
            topicId = savedInstanceState.getString(STATE_TOPIC);
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            topicId = arguments.getString(EXTRA_QUESTION_TOPIC);
        }

        adapter.setFilter(false, "");
        requestTopicDetail();
        recyclerView.setRefreshing(true);

        topicView.getTitleBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        topicView.getTopicLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the encyclopedia page for the topic name only once the detail has loaded
                // and the topic allows an introduction, logging an analytics event with a path
                // entry first.
                if (topic != null && topic.isShowIntroduce()) {
                    UmOnEvent.onEventWithEntries(UmOnEvent.ENTRY_FLOWER_INTRODUCE,
                            new AbstractMap.SimpleEntry<>(
                            UmOnEvent.PATH_KEY, "话题页详情按钮->详情"));
                    BaikeDetailActivity.start(getContext(), topic.getName());
                }
            }
        });
        topicView.getTitleRefresh().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands the header before reloading, since pull-down refresh is only enabled
                // while the header is expanded.
                if (topicView.getTitleRefresh().isEnabled() && topic != null) {
                    animateTopicMargin(true);
                    requestTopicDetail();
                    recyclerView.setRefreshing(true);
                }
            }
        });
        topicView.getTitleRightLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topic != null) {
                    // Sends the opposite of the current follow state and flips the local flag only
                    // if the server reports success, so a failed call leaves the view as it was.
                    RemoteModule.setTopicAttention(!topic.isFocus(),
                            topic.getId(),
                            new RemoteModule.OnRequestResultListener() {
                                @Override
                                public void onResult(boolean success) {
                                    if (success) {
                                        topic.setFocus(!topic.isFocus());
                                        if (topicView != null) {
                                            topicView.setFocus(topic.isFocus());
                                        }
                                    }
                                }
                            });
                }
            }
        });

        slideLayout.setOnPullListener(this);
        // The header can move from minus its hideable height (folded) up to 0 (expanded); the
        // refresh edge is at half that height.
        slideLayout.setPullDownRange(-(int) topicView.getHeightHideQuestionTopicView(), 0
        );
        slideLayout.setRefreshPullDownEdge((int) (topicView.getHeightHideQuestionTopicView() / 2));

        marginAnimation = new MarginTopAnimation();
        marginAnimation.setInterpolator(new DecelerateInterpolator());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_question_topic, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        callManager.cancelAll();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_TOPIC, topicId);
    }

    /**
     * Called on each touch down. It decides which pulls SlideLayout takes from the list: expanded
     * takes pull-ups to fold the header, folded takes pull-downs only when the list is at its
     * first item, and a header in between takes both.
     */
    private void updateSlideIntercept() {
        if (topicView == null) {
            return;
        }
        SlideLayout.INTERCEPT_TOUCH_TYPE interceptTopDown;
        SlideLayout.INTERCEPT_TOUCH_TYPE interceptTopUp;
        if (recyclerView != null) {
            // Pull-to-refresh on the list is allowed only while the header is fully expanded, so a
            // downward pull elsewhere moves the header instead.
            recyclerView.setPullDownRefreshEnable(topicView.getCollapseType() == COLLAPSE_STATE.EXPANDED);
        }
        if (topicView.getCollapseType() == COLLAPSE_STATE.EXPANDED) {
            interceptTopUp = SlideLayout.INTERCEPT_TOUCH_TYPE.FORCE_INTERCEPT;
            interceptTopDown = SlideLayout.INTERCEPT_TOUCH_TYPE.FORCE_NO_INTERCEPT;
        } else if (topicView.getCollapseType() == COLLAPSE_STATE.FOLDED) {
            interceptTopUp = SlideLayout.INTERCEPT_TOUCH_TYPE.FORCE_NO_INTERCEPT;
            if (recyclerView.isFirstItemVisible()) {
                interceptTopDown = SlideLayout.INTERCEPT_TOUCH_TYPE.FORCE_INTERCEPT;
            } else {
                interceptTopDown = SlideLayout.INTERCEPT_TOUCH_TYPE.FORCE_NO_INTERCEPT;
            }
        } else {
            interceptTopUp = SlideLayout.INTERCEPT_TOUCH_TYPE.FORCE_INTERCEPT;
            interceptTopDown = SlideLayout.INTERCEPT_TOUCH_TYPE.FORCE_INTERCEPT;
        }
        slideLayout.setPullDownInterceptType(interceptTopDown);
        slideLayout.setPullUpInterceptType(interceptTopUp);
    }

    @Override
    public void onDragStart(float marginTop) {
        // Stops any running margin animation so the finger takes over from the current position.
        topicView.clearAnimation();
        flung = false;
    }

    @Override
    public void onRelease(boolean expanded) {
        // A partly open header snaps to the side SlideLayout reports; if a fling already started
        // an animation, or the header is fully open or folded, nothing is done.
        if (!flung && topicView.getCollapseType() == COLLAPSE_STATE.NONE) {
            if (expanded) {
                animateTopicMargin(true);
            } else {
                animateTopicMargin(false);
            }
        }
    }

    @Override
    public float getPullOffset() {
        return topicView.getTopicMarginTop();
    }

    /**
     * Animates from the current margin to the zone's maximum (expanded) or minimum (folded), and
     * does nothing if the header is already in that state. Refresh is enabled or disabled right
     * away, before the animation ends.
     */
    private void animateTopicMargin(boolean expanded) {
        if (recyclerView != null) {
            recyclerView.setPullDownRefreshEnable(expanded);
        }
        if (expanded) {
            if (topicView.getCollapseType() != COLLAPSE_STATE.EXPANDED) {
                topicView.clearAnimation();
                marginAnimation.setDuration(ANIMATION_DURATION);
                marginAnimation.setRange((int) getPullOffset(), slideLayout.getPullDownZone().getMax());
                topicView.startAnimation(marginAnimation);
            }
        } else {
            if (topicView.getCollapseType() != COLLAPSE_STATE.FOLDED) {
                topicView.clearAnimation();
                marginAnimation
                        .setDuration(ANIMATION_DURATION);
                marginAnimation
                        .setRange((int) getPullOffset(), slideLayout.getPullDownZone().getMin());
                topicView.startAnimation(marginAnimation);
            }
        }
    }

    @Override
    public void moveBy(float deltaMarginTop) {
        // The new margin is truncated to int. When it falls outside the zone, it is clamped to the
        // bound in the direction of the move.
        int newMargin = (int) (getPullOffset() + deltaMarginTop);
        if (slideLayout.getPullDownZone().contains(newMargin)) {
            topicView.setTopicMarginTop(newMargin);
        } else {
            if (deltaMarginTop > 0) {
                topicView.setTopicMarginTop(slideLayout.getPullDownZone().getMax());
            } else {
                topicView.setTopicMarginTop(slideLayout.getPullDownZone().getMin());
            }
        }
        if (topicView != null) {
            // Progress is the distance above the zone minimum divided by the hideable height. If
            // the zone is the range set in initViews, a folded header gives about 0 and an
            // expanded one gives about 1.
            float height = getPullOffset() - slideLayout.getPullDownZone().getMin() + 0.5f;
            float size = height / topicView.getHeightHideQuestionTopicView();
            topicView.setProgress(size);
        }
    }

    @Override
    public void onFling(float totalDragDistance) {
        // Marks the release as a fling so onRelease does not start a second animation. A drag
        // distance of zero counts as opening.
        flung = true;
        // The sign of the drag distance picks the end: a positive distance expands the header and
        // a negative one folds it.
        animateTopicMargin(totalDragDistance >= 0);
    }

    @Override
    public void onTouchDown() {
        // Intercept types are recomputed at the start of every gesture, because the collapse state
        // and list position can change between gestures.
        updateSlideIntercept();
    }
}
