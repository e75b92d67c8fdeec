/*
 * Shows a paged three-column grid of questions, each with its first picture and, when labels are
 * on, the voted and correct option names. fetchData asks the QuestionModel from
 * createQuestionModel to refresh or load more, and the model's reply comes back on EventBus to
 * onQuestionModelEvent, which fills the shared list through onLoadSuccess. Other bus events change
 * that same list in place, by syncing votes, removing a deleted question or scrolling. The model,
 * the adapter and the bus registration are set up in onViewCreated and the registration is dropped
 * in onDestroyView.
 */
package cn.com.dorrenex.floweridentification.presentation.homepage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.HANDLER;
import cn.com.dorrenex.floweridentification.events.IdentificationHandlerEvent;
import cn.com.dorrenex.floweridentification.events.PlantIdentificationEvent;
import cn.com.dorrenex.floweridentification.events.QuestionPositionEvent;
import cn.com.dorrenex.floweridentification.model.QuestionModel;
import cn.com.dorrenex.floweridentification.model.events.QuestionPageModelEvent;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.presentation.question.IdentificationDetailActivity2;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;
import cn.com.dorrenex.floweridentification.widget.LoadMoreAdapter;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Question;
import zenvavik.bean.nest.PlantIdentificationOption;

import ptr.ptrview.recyclerview.decoration.SpacesItemDecoration;

/**
 * 首页图片展示的基类
 */

abstract public class ImagesFragment extends BasePageableFragment<Question> {

    private static final String TAG = "ImagesFragment";

    /**
     * Built once per view in onViewCreated; its model id is checked on every incoming page or
     * position event, so events for other models are ignored.
     */
    private QuestionModel questionModel;

    /**
     * Created in onViewCreated and handed out unchanged by createAdapter and createLayoutManager,
     * which both need it to be non-null.
     */
    private ImagesAdapter imagesAdapter;

    /**
     * True while a request for page index 0 is pending, so the next page result replaces the list
     * instead of being appended to it.
     */
    private boolean refreshing;

    /**
     * Linear scan of the current list; gives null when no question has the id.
     */
    private Question findQuestionById(long id) {
        for (Question question : getData()) {
            if (question.getId() == id) {
                return question;
            }
        }

        return null;
    }

    private PlantIdentificationOption findOptionById(List<PlantIdentificationOption> options, long id) {
        for (PlantIdentificationOption option : options) {
            if (option.getId() == id) {
                return option;
            }
        }

        return null;
    }

    /**
     * Copies each vote flag from src onto the option with the same id in dst; options in src that
     * have no match in dst are left alone.
     */
    private void syncVotes(List<PlantIdentificationOption> src, List<PlantIdentificationOption> dst) {
        for (PlantIdentificationOption option : dst) {
            boolean voted = findOptionById(src, option.getId()).isVote();
            option.setVote(voted);
        }
    }

    class ImagesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RoundRectImageView imageView;
        TextView label;
        TextView result;

        Question question;

        public ImagesViewHolder(View view, ViewGroup parent) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            // Three equal squares with four gaps of R.dimen.standard: with a screen 1080 px wide
            // and 30 px gaps, (1080 - 4 * 30) / 3 = 320 px per side.
            int width = (ScreenUtil.getScreenRect().width() - getResources().getDimensionPixelOffset(R.dimen.standard) * (3 + 1)) / 3;
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = width;
            lp.width = width;
            imageView.setLayoutParams(lp);
            imageView.setOnClickListener(this);

            label = view.findViewById(R.id.label);
            result = view.findViewById(R.id.result);

            View labelContainer = (View) label.getParent();
            // The whole container holding label and result is hidden when the subclass turns
            // labels off.
            labelContainer.setVisibility(showLabel() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Opens the detail screen with this grid's model id and the question's current index
            // in the shared list.
            IdentificationDetailActivity2.start(getActivity(), questionModel.getModelId(), getData().indexOf(question));
        }

        private void bindState(int state) {
            // Zero stays when no icon applies, and it clears any left-hand drawable from a
            // recycled label.
            @DrawableRes int resId = 0;
            String answer = null;
            String title = null;

            List<PlantIdentificationOption> options = question.getPlantIdentificationOptions();
            if (options != null) {
                // If several options match, the last correct one sets answer and the last voted
                // one sets title.
                for (PlantIdentificationOption option : options) {
                    if (option.getFlag() == PlantIdentificationOption.FLAG_CORRECT) {
                        answer = option.getName();
                    }
                    if (option.isVote()) {
                        title = option.getName();
                        // result icon only for state 3
                        if (state == Question.STATE_FINISH) {
                            // A voted option that was not published before gets the invalid icon;
                            // otherwise FLAG_CORRECT or FLAG_CORRECT2 gets the correct icon and
                            // any other flag gets the wrong icon.
                            if (option.isPublishBefore()) {
                                if (option.getFlag() == PlantIdentificationOption.FLAG_CORRECT /*正确答案*/ ||
                                        option.getFlag() == PlantIdentificationOption.FLAG_CORRECT2 /*标记*/) {
                                    resId = R.drawable.ic_homepage_correct;
                                } else {
                                    resId = R.drawable.ic_homepage_wrong;
                                }
                            } else {
                                resId = R.drawable.ic_homepage_invalid;
                            }
                        }
                    }
                }
            }

            result.setText(answer);
            label.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            label.setText(title);
        }

        public void bind(Question question) {
            this.question = question;
            // Holders are recycled, so the previous image is released before either the default
            // drawable or the first picture's medium URL is shown.
            NbzGlide.releaseView(imageView);
            if (question.getPictureInfos() == null || question.getPictureInfos().isEmpty()) {
                imageView.setImageResource(R.drawable.default_image);
            } else {
                NbzGlide.withContext(itemView.getContext()).load(question.getPictureInfos().get(0).getMediumUrl()).into(imageView);
            }

            bindState(question.getState());
        }
    }

    private class ImagesAdapter extends LoadMoreAdapter<ImagesViewHolder> {

        @Override
        public int getDataCount() {
            return getData().size();
        }

        @Override
        public ImagesViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_homepage_images, parent, false);
            ImagesViewHolder holder = new ImagesViewHolder(view, parent);
            return holder;
        }

        @Override
        public void onBindItemViewHolder(ImagesViewHolder holder, int position) {
            // Positions past the data count are not bound here; the load-more footer beyond
            // getDataCount is left to LoadMoreAdapter.
            holder.bind(getData().get(position));
        }
    }

    protected abstract QuestionModel createQuestionModel();

    @Override
    protected void fetchData(int index) {
        // Index 0 means a fresh first page; any other index continues paging from where the model
        // left off.
        refreshing = index == 0;
        if (index == 0) {
            questionModel.refresh();
        } else {
            questionModel.loadMore();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListBackgroundColor(getResources().getColor(R.color.white));
        int padding = (int) getResources().getDimension(R.dimen.dp_5);
        // The 5dp side padding together with the 5dp item spacing sets the gaps around the grid
        // cells.
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.dp_5)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard keeps unregister from running when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPlantIdentificationEvent(PlantIdentificationEvent event) {
        List<PlantIdentificationOption> options = event.options;

        // Updates the stored options in place, then redraws only that cell if the question is
        // still in the list.
        Question question = findQuestionById(event.id);
        if (question != null) {
            List<PlantIdentificationOption> dst = question.getPlantIdentificationOptions();
            syncVotes(options, dst);
        }

        int pos = getData().indexOf(question);
        if (pos != -1) {
            imagesAdapter.notifyItemChanged(pos);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPublishDeleteEvent(IdentificationHandlerEvent event) {
        // On any delete this reloads from the first page; it receives the same event type as
        // onQuestionDeleteEvent, so both run for one delete.
        if (event.handler == HANDLER.DELETE) {
            fetchData(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onQuestionDeleteEvent(IdentificationHandlerEvent event) {
        // An id of -1 names no particular question, so nothing is removed.
        if (event.handler != HANDLER.DELETE || event.id == -1) {
            return;
        }
        int pos = -1;
        for (int i = 0; i < getData().size(); ++i) {
            Question question = getData().get(i);
            if (question.getId() == event.id) {
                // Only the first question with the id is removed, and its cell is animated out
                // instead of redrawing the whole grid.
                getData().remove(i);
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            imagesAdapter.notifyItemRemoved(pos);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onQuestionModelEvent(QuestionPageModelEvent event) {
        List<Question> questions = new ArrayList<>();
        // Pages for any other model id are dropped, and the list is only cleared when this page
        // answers a refresh.
        if (event.getId() == questionModel.getModelId()) {
            if (refreshing) {
                getData().clear();
            }
            questions.addAll(event.getItems());
            // Receives a new list holding a copy of the page items, together with the page numbers
            // used for further paging.
            onLoadSuccess(event.getCurrentPage(), event.getTotalPages(), questions);
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onQuestionPositionEvent(QuestionPositionEvent event) {
        if (event.getModelId() == questionModel.getModelId()) {
            // Lets another screen move this grid to the question at the given index when the model
            // ids match.
            recyclerView.scrollToPosition(event.getPosition());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        questionModel = createQuestionModel();
        // 21 items fill seven full rows of the three-column grid.
        questionModel.setPageSize(21);

        imagesAdapter = new ImagesAdapter();

        // Registered only after the model and adapter exist, because every subscriber reads them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<Question> list) {
        return imagesAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // The span lookup comes from the adapter so that its load-more footer can take a different
        // span from the picture cells.
        layoutManager.setSpanSizeLookup(imagesAdapter.getSpanSizeLookup(layoutManager));
        return layoutManager;
    }

    protected abstract boolean showLabel();
}
