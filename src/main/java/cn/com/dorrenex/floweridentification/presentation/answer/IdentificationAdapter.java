/*
 * Lists a question's detail page. When a question is set, it goes in a header row at position 0
 * and the answers follow. Every adapter position past the header maps to answers index position
 * minus the header count. The adapter passes itself as OnDataSetChangeCallback to each answer
 * holder, so deletes and adoptions come back here. It also remembers which rows are expanded.
 */
package cn.com.dorrenex.floweridentification.presentation.answer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.HandlerPageCallBack;
import cn.com.dorrenex.floweridentification.callback.OnDataSetChangeCallback;
import cn.com.dorrenex.floweridentification.presentation.listener.OnReplyToAnswerListener;
import cn.com.dorrenex.floweridentification.presentation.question.IdentificationDetailViewHolder;
import cn.com.dorrenex.floweridentification.widget.ExpandableTextView;
import cn.com.dorrenex.floweridentification.widget.PhotosWidget;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Answer;
import zenvavik.bean.Question;

public class IdentificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnDataSetChangeCallback {

    private static final String TAG = "AnswerAdapterV2";

    /**
     * Any view type other than this one is built as an answer row.
     */
    private static final int DETAIL_VIEW_TYPE = 50;

    /**
     * Expanded adapter positions stored as decimal strings; onItemRemoved keeps them in step with
     * removals.
     */
    private List<String> expandedPositions;

    private List<Answer> answers;

    private HandlerPageCallBack pageCallback;

    private OnReplyToAnswerListener replyListener;

    public IdentificationAdapter(List<Answer> answers) {
        this.answers = answers;
        expandedPositions = new ArrayList<>();
    }

    public IdentificationAdapter(List<Answer> answers, OnReplyToAnswerListener replyListener) {
        this.answers = answers;
        expandedPositions = new ArrayList<>();
        this.replyListener = replyListener;
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onItemRemoved(int position) {
        // The position includes the header. With a question and 4 answers, valid positions are 0
        // to 4, and position 3 removes answers index 2.
        if ((position >= 0) && (answers != null) &&
                (position < (answers.size() + getHeaderCount()))) {
            answers.remove(position - getHeaderCount());
            // The removed position is dropped, then later ones shift down by one: removing 3 turns
            // "5" into "4".
            expandedPositions.remove(String.valueOf(position));
            for (int i = 0; i < expandedPositions.size(); i++) {
                int expanded = Integer.parseInt(expandedPositions.get(i));
                if (expanded > position) {
                    expandedPositions.set(i, String.valueOf(expanded - 1));
                }
            }
            notifyItemRemoved(position);

            //刷新数据
            if (question != null) {
                // The answer count goes down by one and everything is refreshed so the header
                // shows the new count.
                question.setAnswerCount(question.getAnswerCount() - 1);
                notifyDataSetChanged();
            }
        }


    }

    @Override
    public void onItemChanged(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // answers must be non-null here; the header adds one row when a question is set.
        return answers.size() + (question == null ? 0 : 1);
    }

    public int getItemViewType(int position) {
        if (question != null && position == 0) {
            return DETAIL_VIEW_TYPE;
        }
        // Answer rows get their view type from their thumbnail count through PhotosWidget.encode,
        // so each answer must have a non-null thumbnail list.
        return PhotosWidget.encode(answers.get(question == null ? position : (position - 1)).getThumbnails().size());
    }

    public void setPageCallback(HandlerPageCallBack pageCallback) {
        this.pageCallback = pageCallback;
    }

    private Question question;

    private int getHeaderCount() {
        return question == null ? 0 : 1;
    }

    /**
     * No notify here; the caller must refresh after setting or clearing the question.
     */
    public void setQuestion(Question question) {
        this.question = question;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder.getItemViewType() == DETAIL_VIEW_TYPE) {
            if (question != null) {
                IdentificationDetailViewHolder ideHolder = (IdentificationDetailViewHolder) holder;
                ideHolder.bind(question);
                ideHolder.setDescriptionLongClickListener();
                ideHolder.setVoteClickListener();
                ideHolder.setCommentClickListener();
            }
        } else {

            final Answer answer = answers.get(question == null ? position : (position - 1));
            final AnswerViewHolder ansHolder = (AnswerViewHolder) holder;
            // The callback is set before bind so deletes can reach onItemRemoved.
            ansHolder.setCallback(this);
            ansHolder.bind(answer, question);
            ansHolder.setExpanded(expandedPositions.contains(String.valueOf(position)));
            ansHolder.setExpandStateListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    // The position is read when the state changes, not when bound, so earlier
                    // removals don't skew it.
                    int current = ansHolder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (isExpanded) {
                        expandedPositions.add(String.valueOf(current));
                    } else {
                        // Collapsing scrolls back to the answer before the position is forgotten.
                        if (pageCallback != null) {
                            pageCallback.scrollToAnswer(current);
                        }
                        expandedPositions.remove(String.valueOf(current));
                    }
                }
            });
            ansHolder.setLongClickListener();
            ansHolder.setAdoptCallback(this);//点击采纳的监听
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == DETAIL_VIEW_TYPE) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_detail_question, parent, false);
            return new IdentificationDetailViewHolder(item);
        } else {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_detail_answer, parent, false);
            // Every non-header type uses the same answer layout; the thumbnail-based type only
            // splits the recycling pools.
            return new AnswerViewHolder(item, viewType);
        }
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Views whose layout params report they need an update are not released.
        if (((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).viewNeedsUpdate()) {
            return;
        }
        if (holder instanceof AnswerViewHolder) {
            AnswerViewHolder answerHolder = (AnswerViewHolder) holder;
            answerHolder.recycle();
        } else if (holder instanceof IdentificationDetailViewHolder){
            IdentificationDetailViewHolder detailHolder = (IdentificationDetailViewHolder) holder;
            // Header rows release their photos on recycle; answer rows call recycle, which does
            // nothing.
            detailHolder.releasePhotos();
        }
    }
}
