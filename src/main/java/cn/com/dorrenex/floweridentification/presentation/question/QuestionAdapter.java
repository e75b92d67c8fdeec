/*
 * Lists questions, with an optional header view at position 0 that shifts every question position
 * by one. Each question row gets the current filter settings, a photo-click hookup, a tap that
 * opens QuestionDetailActivity for that question's id, and a long-click hookup. Through the
 * long-click hookup the holder reaches this adapter as its OnDataSetChangeCallback. The adapter
 * uses the given list directly, so removals through the callback change the caller's list too.
 */
package cn.com.dorrenex.floweridentification.presentation.question;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.OnDataSetChangeCallback;

import java.util.List;

import ptr.ptrview.recyclerview.RecyclerViewConstants;

import zenvavik.bean.Question;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnDataSetChangeCallback {

    private static final String TAG = QuestionAdapter.class.getName();
    /**
     * Only needs to differ from the default type 0 that super.getItemViewType returns for question
     * rows.
     */
    private static final int VIEW_TYPE_FILTER = 18;
    private View headerView;
    private boolean showFilter = true;
    private String[] filterTags;
    private List<Question> questions;

    public QuestionAdapter(List<Question> questions) {
        this.questions = questions;
    }

    private int getHeaderCount() {
        return headerView != null ? 1 : 0;
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onItemRemoved(int position) {
        // The position counts the header. Example: with a header, position 3 removes questions[2],
        // and then the list is told that item 3 was removed.
        if (position >= 0 && questions != null && position < (questions.size() + getHeaderCount())) {
            questions.remove(position - getHeaderCount());
            notifyItemRemoved(position);
            // Rebinds whatever item now sits at the removed position.
            notifyItemChanged(position);
        }
    }


    @Override
    public void onItemChanged(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return questions.size() + (headerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return VIEW_TYPE_FILTER;
        } else {
            return super.getItemViewType(position);
        }
    }

    public void setHeaderView(View headerView) {
        // A null header is ignored, so once set, the header cannot be taken away through this
        // method.
        if (headerView != null) {
            this.headerView = headerView;
            // The header is tagged so that it is marked with
            // RecyclerViewConstants.tagInvalidDecoration.
            this.headerView.setTag(RecyclerViewConstants.tagInvalidDecoration);
            notifyDataSetChanged();
        }
    }

    /**
     * No notify is sent here. The new settings reach a row the next time it is bound.
     */
    public void setFilter(boolean showFilter, String... filterTags) {
        this.showFilter = showFilter;
        this.filterTags = filterTags;
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        public FilterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuestionViewHolder) {
            // Subtracts the header count to turn the adapter position into a list index.
            final Question question = questions.get(position - getHeaderCount());
            QuestionViewHolder questionHolder = (QuestionViewHolder) holder;
            questionHolder.bind(question);
            questionHolder.bindContent(showFilter, filterTags);
            questionHolder.bindPhotoClick();
            questionHolder.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The question is captured when the row is bound, so a tap opens the question
                    // that was bound to that row.
                    QuestionDetailActivity.start(holder.itemView.getContext(), question.getId());
                }
            });
            questionHolder.setItemLongClick(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FILTER) {
            // The header row reuses the single headerView instance rather than inflating a new
            // view.
            return new FilterViewHolder(headerView);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_question_topic, parent, false);
        QuestionViewHolder holder = new QuestionViewHolder(view);
        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Images are released only when the layout params report that the view needs no update.
        if (!params.viewNeedsUpdate()) {
            if (holder instanceof QuestionViewHolder) {
                ((QuestionViewHolder) holder).releaseImages();
            }
        }
    }
}
