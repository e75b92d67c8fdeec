/*
 * Binds a question detail list: an optional header row at position 0, then one row per answer, so
 * each answer index is the adapter position minus getQuestionOffset. Answer rows get a view type
 * computed from their thumbnail count, while the header uses a fixed type that onCreateViewHolder
 * checks first. onItemRemoved and onItemChanged take adapter positions, edit the answer list,
 * adjust the question's answer count and notify the RecyclerView. Expanded answers are remembered
 * by id across rebinds, and collapsing one asks pageCallBack to scroll to it.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.question;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.HandlerPageCallBack;
import cn.com.dorrenex.floweridentification.callback.OnDataSetChangeCallback;
import cn.com.dorrenex.floweridentification.presentation.answer.AnswerViewHolder;
import cn.com.dorrenex.floweridentification.presentation.answer.ToAnswerActivity;
import cn.com.dorrenex.floweridentification.presentation.question.IdentificationDetailViewHolder;
import cn.com.dorrenex.floweridentification.widget.ExpandableTextView;
import cn.com.dorrenex.floweridentification.widget.PhotosWidget;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Answer;
import zenvavik.bean.Question;

import ptr.ptrview.HFRecyclerView;

/**
 * Adapter of the question detail page.
 * It displays a Question, when one is set, followed by its answers.
 */


public class AnswerAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnDataSetChangeCallback {

    /**
     * onCreateViewHolder builds the question header only for this exact type; every other type
     * becomes an answer row.
     */
    private static final int VIEW_TYPE_QUESTION = 50;

    private List<Answer> answers;

    /**
     * Holds the ids of expanded answers as strings, so the state follows the answer when rows
     * are removed.
     */
    private List<String> expandedAnswerIds;
    /**
     * Optional; when null, collapsing an answer does not scroll.
     */
    private HandlerPageCallBack pageCallBack;

    private Question question;

    /**
     * Keeps a reference to the given list, which later removals change; it must be non-null
     * because getItemCount reads its size.
     */
    public AnswerAdapterV2(List<Answer> answers) {
        this.answers = answers;
        expandedAnswerIds = new ArrayList<>();
    }

    public void setPageCallBack(HandlerPageCallBack pageCallBack) {
        this.pageCallBack = pageCallBack;
    }


    /**
     * Because the first item is always the question.
     * In the condition that question equals to null,
     * there is no question among items.
     *
     * @return 1 if a question is shown, 0 otherwise
     */
    private int getQuestionOffset() {
        return question == null ? 0 : 1;
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onItemRemoved(int position) {
        // position is an adapter position that counts the header; out-of-range values or a null
        // list are ignored. With a question and three answers, position 2 removes answers.get(1).
        if (position < 0 || answers == null || position >= answers.size() + getQuestionOffset()) {
            return;
        }
        answers.remove(position - getQuestionOffset());
        notifyItemRemoved(position);
        // The header shows the answer count, so the count is decremented and row 0 is redrawn.
        if (question != null) {
            question.setAnswerCount(question.getAnswerCount() - 1);
            notifyItemChanged(0);
        }
    }

    @Override
    public void onItemChanged(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // For example, four answers with a question give five rows.
        return answers.size() + (question == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With no header the raw position is used. With a header, position 3 reads answers.get(2)
        // and encodes the size of its thumbnail list.
        return question != null && position == 0 ? VIEW_TYPE_QUESTION : PhotosWidget.encode(answers.get(question == null ? position : position - getQuestionOffset()).getThumbnails().size());
    }

    public void setQuestion(Question question) {
        // Does not notify, so the header appears or disappears only after the next data change
        // notification.
        this.question = question;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == VIEW_TYPE_QUESTION) {
            if (question != null) {
                QuestionDetailViewHolderV2 viewHolderV2 = (QuestionDetailViewHolderV2) holder;
                viewHolderV2.bind(question);
                viewHolderV2.setPhotoClickListener();
                viewHolderV2.setCopyOnLongClick();
                viewHolderV2.setVoteClickListener();
                viewHolderV2.setOwnTopClickListener();
                viewHolderV2.setLinkClickListener();
            }

        } else {
            // Same position mapping as getItemViewType.
            final Answer answer = answers.get(question == null ? position : position - getQuestionOffset());
            final AnswerViewHolderV2 answerHolderV2 = (AnswerViewHolderV2) holder;

            answerHolderV2.bind(answer, question);
            // Holders are reused, so the expanded state is restored from the stored answer ids on
            // every bind.
            answerHolderV2.setExpanded(expandedAnswerIds.contains(String.valueOf(answer.getId())));
            answerHolderV2.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    if (isExpanded) {
                        expandedAnswerIds.add(String.valueOf(answer.getId()));
                    } else {
                        // On collapse, the list scrolls back to this answer's current position
                        // unless the holder reports a negative one, and then the id is dropped
                        // from the expanded set.
                        int currentPosition = answerHolderV2.adapterPosition();
                        if (pageCallBack != null && currentPosition >= 0) {
                            pageCallBack.scrollToAnswer(currentPosition);
                        }
                        expandedAnswerIds.remove(String.valueOf(answer.getId()));
                    }
                }
            });
            // This adapter itself is passed as the handler for adopting and, further down, for
            // long clicks.
            answerHolderV2.setOnAdoptClickListener(this);
            answerHolderV2.setOnVoteClickListener();
            answerHolderV2.setOnPhotoClickListener();
            answerHolderV2.setOnContentClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the reply screen for this answer, with a title formatted from the
                    // answerer's nickname.
                    ToAnswerActivity.startForAnswer(v.getContext(), answer.getId
                            (), v.getContext().getString(R.string.format_reply, answer.getUser().getNickname
                            ()));
                }
            });
            answerHolderV2.setOnContentLongClickListener(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HFRecyclerView.HFViewHolder viewHolder;
        if (viewType == VIEW_TYPE_QUESTION) {
            final View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.question_detail_question_v2,
                            parent, false);
            viewHolder = new QuestionDetailViewHolderV2(rootView);
        } else {
            final View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_question_detail_answer_v2, parent, false);
            // The answer holder receives the view type that getItemViewType computed from the
            // thumbnail count.
            viewHolder = new AnswerViewHolderV2(rootView, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Resources are released only when the layout params report that the view needs no update,
        // and only for holders that are AnswerViewHolder or IdentificationDetailViewHolder
        // instances.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (!lp.viewNeedsUpdate()) {
            if (holder instanceof AnswerViewHolder) {
                ((AnswerViewHolder) holder).recycle();
            } else if (holder instanceof IdentificationDetailViewHolder) {
                ((IdentificationDetailViewHolder) holder).releasePhotos();
            }
        }
    }

}
