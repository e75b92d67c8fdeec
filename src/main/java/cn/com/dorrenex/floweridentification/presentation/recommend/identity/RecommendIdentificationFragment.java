/*
 * Shows plant identification questions in a two-column staggered grid backed by one of three
 * QuestionModel sources: PublishIdentificationModel for PUBLISH, IdentifiedIdentificationModel for
 * PLANTIDENT, and PlantIdentificationModel for ALL or any other value. Each model is created
 * lazily and cached in its own field, and model always points at the active one. fetchData asks
 * the active model to refresh or load more. The model answers through a QuestionPageModelEvent on
 * the EventBus, which is accepted only when its id matches the active model. Other bus events
 * remove or update single questions in place, and onDestroyView unregisters from the bus and
 * destroys every cached model.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.identity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.events.IdentificationHandlerEvent;
import cn.com.dorrenex.floweridentification.events.PlantIdentificationEvent;
import cn.com.dorrenex.floweridentification.events.QuestionPositionEvent;
import cn.com.dorrenex.floweridentification.model.IdentifiedIdentificationModel;
import cn.com.dorrenex.floweridentification.model.PlantIdentificationModel;
import cn.com.dorrenex.floweridentification.model.PublishIdentificationModel;
import cn.com.dorrenex.floweridentification.model.QuestionModel;
import cn.com.dorrenex.floweridentification.model.events.QuestionPageModelEvent;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;
import cn.com.dorrenex.floweridentification.presentation.plantIdentification.PlantIdentificationAdapter;
import cn.com.dorrenex.floweridentification.presentation.recommend.PageType;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendCategorySwitch;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendMainFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendSearch;
import cn.com.dorrenex.floweridentification.presentation.recommend.search.RecommendSearchTabActivity;

import common.tool.SystemTools;
import common.ui.widget.LoadStateView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import zenvavik.bean.Question;

import ptr.ptrview.HFRecyclerView;
import ptr.ptrview.recyclerview.decoration.SpacesItemDecoration;

public class RecommendIdentificationFragment extends BasePageableFragment<Question> implements RecommendSearch, RecommendCategorySwitch {

    /**
     * Number of columns in the grid; createAdapter's item width also divides by two, so the two
     * values must match.
     */
    private static final int SPAN_COUNT = 2;
    /**
     * Set only in createAdapter; changeFilter checks it for null before using it.
     */
    private PlantIdentificationAdapter adapter;

    /**
     * Lets a host follow the list's scrolling; onActivityCreated forwards every RecyclerView
     * scroll to it.
     */
    public interface OnScrollListener {

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /**
     * Set by search and read only in onCreate, when the host is a RecommendSearchTabActivity and
     * the filter falls to the ALL branch.
     */
    private String keyword;

    private OnScrollListener scrollListener;

    public enum FILTER {
        ALL,
        PUBLISH,
        PLANTIDENT,
    }

    /**
     * The active model, always one of the three cached fields below; its id filters the page
     * events this list accepts.
     */
    private QuestionModel model;
    private FILTER filter;
    private PageType pageType;
    /**
     * True when hosted by MainActivity; it is passed to every model constructor.
     */
    private boolean inMainActivity;

    /**
     * One cached model per filter, reused while non-null so switching back shows pages that are
     * already loaded.
     */
    private QuestionModel publishModel;
    private QuestionModel identifiedModel;
    private QuestionModel plantModel;

    /**
     * The filter is stored under "intentFilterType", the key onCreate reads back, so the fragment
     * must be created here or given the same argument.
     */
    public static RecommendIdentificationFragment newInstance(FILTER filter) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("intentFilterType", filter);
        final RecommendIdentificationFragment fragment = new RecommendIdentificationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Switching to a cached model replays its current page, total pages and items through
     * onLoadSuccess without a new request. A model built here starts with a page 0 fetch and the
     * loading state. In both cases resetData clears the list first and the list scrolls to the
     * top.
     */
    public void changeFilter(FILTER filter) {
        boolean isFetch = false;
        this.filter = filter;

        if (FILTER.PUBLISH == filter) {
            if (publishModel != null) {
                model = publishModel;
            } else {
                model = publishModel = new
                        PublishIdentificationModel(AccountCenter.getInstance().getUserId(), inMainActivity);
                isFetch = true;
            }
        } else if (FILTER.PLANTIDENT == filter) {
            if (identifiedModel != null) {
                model = identifiedModel;
            } else {
                model = identifiedModel = new
                        IdentifiedIdentificationModel(AccountCenter.getInstance().getUserId(), inMainActivity);
                isFetch = true;
            }
        } else {
            if (plantModel != null) {
                model = plantModel;
            } else {
                model = plantModel = new
                        PlantIdentificationModel(inMainActivity);
                isFetch = true;
            }
        }
        // Keeps the adapter tied to the active model's id; adapter is still null before
        // createAdapter has run.
        if (adapter != null && model != null) {
            adapter.setModelId(model.getModelId());
        }
        resetData();
        if (isFetch) {
            fetchData(0);
            loadStateView.setVisibility(View.VISIBLE);
            loadStateView.setType(LoadStateView.TYPE.LOADING);
        } else {
            onLoadSuccess(model.getCurrentPage(), model.getTotalPages(), model.getItems());
        }

        scrollToTop();
    }


    public HFRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Spacing between items, applied through SpacesItemDecoration below.
        int dimensionPixelSize = (int) getResources().getDimension(R.dimen.font_line_spacing_plain);


        setHasMore(false);

        if (recyclerView != null && getContext() != null) {

            // Horizontal padding only, the same on both sides.
            recyclerView.setPadding((int) getResources().getDimension(R.dimen.round_rectangle_radius), 0, (int) getResources().getDimension(R.dimen.round_rectangle_radius), 0);
            recyclerView.addItemDecoration(new SpacesItemDecoration(dimensionPixelSize));
            // scrollListener is read on each scroll, so it can be set or replaced at any time
            // after this.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (scrollListener != null) {
                        scrollListener.onScrolled(recyclerView, dx, dy);
                    }
                }
            });
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName(getString(R.string.discern_plant));
        // Reads the filter saved by newInstance; getArguments must be non-null here.
        filter = (FILTER) getArguments().getSerializable("intentFilterType");
        if (getActivity() instanceof MainActivity) {
            inMainActivity = true;
        }
        // Builds only the model for the starting filter; the other two are built by changeFilter
        // when first chosen.
        if (FILTER.PUBLISH == filter) {
            publishModel = new
                    PublishIdentificationModel(AccountCenter.getInstance().getUserId(), inMainActivity);
            model = publishModel;
        } else if (FILTER.PLANTIDENT == filter) {
            identifiedModel = new
                    IdentifiedIdentificationModel(AccountCenter.getInstance().getUserId(), inMainActivity);
            model = identifiedModel;
        } else {
            // Inside RecommendSearchTabActivity the ALL model is built with keyword, so search
            // must be called before onCreate for the keyword to apply.
            if (getActivity() instanceof RecommendSearchTabActivity) {
                model = new PlantIdentificationModel(keyword, inMainActivity);
            } else {
                model = new PlantIdentificationModel(inMainActivity);
            }
            plantModel = model;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so bus events arrive only while the
        // view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Destroys every model built so far, not only the active one.
        if (publishModel != null) {
            publishModel.destroy();
        }
        if (identifiedModel != null) {
            identifiedModel.destroy();
        }
        if (plantModel != null) {
            plantModel.destroy();
        }
    }

    /**
     * Scans the whole loaded list and removes the row of the first question with the event's id;
     * with no match, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onIdentificationDeleteEvent(IdentificationHandlerEvent event) {
        final List<Question> questions = getData();
        for (int i = 0; i < questions.size(); i++) {
            final Question question = questions.get(i);
            if (question.getId() == event.id) {
                notifyItemRemovedAt(i);
                break;
            }
        }
    }

    /**
     * Only rows from the first to the last visible position are checked, so a matching question
     * off screen keeps its old options. Negative indexes are skipped, and the first match gets the
     * event's options and is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPlantIdentificationEvent(PlantIdentificationEvent event) {

        final List<Question> questions = getData();
        for (int i = getFirstVisiblePosition(); i <= getLastVisiblePosition(); i++) {
            if (i >= 0) {
                final Question question = questions.get(i);
                if (question.getId() == event.id) {
                    question.setPlantIdentificationOptions(event.options);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onQuestionModelEvent(QuestionPageModelEvent event) {
        // Events from cached models that are not active are ignored by comparing model ids.
        if (event.getId() == model.getModelId()) {
            if (event.getError() != null) {
                onLoadError(event.getError());
                // On the first page, the parent RecommendMainFragment gets toolbar scrolling
                // enabled only when the page has items; for example, a page 0 result with no items
                // passes false.
                if (event.getCurrentPage() == 0 && getParentFragment() != null
                        && getParentFragment() instanceof RecommendMainFragment) {
                    RecommendMainFragment recommendMainFragment = (RecommendMainFragment) getParentFragment();
                    recommendMainFragment.setToolbarScrollFlags(event.getItems().size() == 0 ? false : true);
                }
            } else {
                onLoadSuccess(event.getCurrentPage(), event.getTotalPages(), event.getItems());
                // Same toolbar rule after a successful first page, here with a null check on the
                // items.
                if (event.getCurrentPage() == 0 && event.getItems() != null
                        && getParentFragment() != null
                        && getParentFragment() instanceof RecommendMainFragment) {
                    RecommendMainFragment recommendMainFragment = (RecommendMainFragment) getParentFragment();
                    recommendMainFragment.setToolbarScrollFlags(event.getItems().size() == 0 ? false : true);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onQuestionPositionEvent(QuestionPositionEvent event) {
        // The reported position does not change anything in this list.
        event.getModelId();
        model.getModelId();
    }

    @Override
    public RecyclerView.Adapter createAdapter(Context context, List<Question> questions) {
        // Sets a white list background each time an adapter is built.
        setListBackgroundColor(Color.WHITE);
        // Column width is the screen width minus the spacing dimension, halved; for example, 1080
        // px and a 40 px dimension give (1080 - 40) / 2 = 520 px.
        final int width = (SystemTools.getScreenRect(MainApplication.getInstance()).width() -
                (int) getResources().getDimension(R.dimen.item_padding_spaceTB)) / 2;
        adapter = new PlantIdentificationAdapter(questions, width);
        // Reads model, so onCreate must have run before the adapter is created.
        adapter.setModelId(model.getModelId());
        return adapter;
    }

    /**
     * Only records the filter; unlike changeFilter it neither switches the model nor reloads.
     */
    public void setFilter(FILTER filter) {
        this.filter = filter;
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(SPAN_COUNT,
                StaggeredGridLayoutManager.VERTICAL);
        // Lets the layout manager move items between the two columns to close gaps left by items
        // of different heights.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        return staggeredGridLayoutManager;
    }

    @Override
    public void fetchData(int page) {
        // The page number itself is not passed on: 0 refreshes, and any other value calls loadMore
        // on the active model.
        if (page == 0) {
            model.refresh();
        } else {
            model.loadMore();
        }
    }

    @Override
    public void search(String keyword) {
        // Only stores the keyword, so a model that is already built is not affected.
        this.keyword = keyword;
    }

    @Override
    public void selectCategory(int position) {
        // Positions 0, 1 and 2 map to ALL, PUBLISH and PLANTIDENT. Any other position passes null,
        // which changeFilter treats like ALL because null falls to its last branch.
        FILTER filter = null;
        switch (position) {
            case 0:
                filter = FILTER.ALL;
                break;
            case 1:
                filter = FILTER.PUBLISH;
                break;
            case 2:
                filter = FILTER.PLANTIDENT;
                break;
        }
        changeFilter(filter);
    }


}
