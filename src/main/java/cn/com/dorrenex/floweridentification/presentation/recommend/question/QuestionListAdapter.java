/*
 * Adapts a list of questions to recycler rows, each inflated from item_diary_recommend and driven
 * by QuestionListViewHolder. The adapter keeps the caller's list and edits it in place on removal;
 * it also acts as the OnDataSetChangeCallback handed to each holder's long-click handler. Vote and
 * comment-delete callbacks update the Question object first, then refresh the holder from it.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.question;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.OnDataSetChangeCallback;
import cn.com.dorrenex.floweridentification.data.preference.center.AccountCenter;
import cn.com.dorrenex.floweridentification.presentation.adapter.CommentListAdapter;
import cn.com.dorrenex.floweridentification.presentation.question.QuestionListViewHolder;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.PhotosWidget;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Question;
import zenvavik.bean.nest.User;

public class QuestionListAdapter extends RecyclerView.Adapter<QuestionListViewHolder> implements OnDataSetChangeCallback {

    private List<Question> questions;

    /**
     * Kept by reference, not copied, so removals here also change the caller's list; getItemCount
     * needs it to be non-null.
     */
    public QuestionListAdapter(List<Question> questions) {
        this.questions = questions;
    }

    private void bindHolder(final QuestionListViewHolder holder, final Question question) {
        holder.bind(question, new CommentListAdapter.OnDeleteListener() {
            @Override
            public void onDeleteComment(long id) {
                question.removeCommentsById(id);
                holder.setCounts(question.getVote());
                holder.updateCommentsAndVote(question);
            }
        });
        holder.setItemClickListener(question);
        holder.setLongClickListener(question, this);
        holder.setPhotoClickListener(question);
        holder.setVoteClickListener(question, new QuestionListViewHolder.OnVotedSuccess() {
            @Override
            public void onSuccess() {
                // Applied locally after the server accepts the vote, e.g. a total of 7 points
                // becomes 8. A User built from the account id and current nickname is inserted at
                // index 0 so the newest voter comes first, and a null voter list is replaced by a
                // new one before the insert.
                question.getVote().setVoted(true);
                question.getVote().setTotalPoints(question.getVote().getTotalPoints() + 1);
                User user = new User();
                user.setId(AccountCenter.getInstance().getUserId());
                user.setNickname(UserUtils.getCurrentNickname());
                if (question.getVoteUsers() == null) {
                    ArrayList<User> users = new ArrayList<>();
                    question.setVoteUsers(users);
                }
                question.getVoteUsers().add(0, user);
                holder.setVoteIcon(question.getVote());
                holder.setCounts(question.getVote());
                holder.updateVoteState(question);
            }
        });
        holder.setCommentClickListener(question);
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onItemRemoved(int position) {
        // Positions outside the list, or a null list, are ignored. After removal, the row that
        // slides into this position is also rebound.
        if (position >= 0 && questions != null && position < questions.size()) {
            questions.remove(position);
            notifyItemRemoved(position);
            notifyItemChanged(position);
        }
    }

    @Override
    public void onItemChanged(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public void onBindViewHolder(QuestionListViewHolder holder, int position) {
        if (holder instanceof QuestionListViewHolder) {
            Question question = questions.get(position);
            // The image capacity is reset before binding because a recycled holder may have last
            // shown a question with a different number of pictures; getPictureInfos must not be
            // null here.
            holder.resetImageCapacity(PhotosWidget.encode(question.getPictureInfos().size()));
            holder.setDisplayMode(0);
            bindHolder(holder, question);
        }
    }

    @Override
    public QuestionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_recommend, parent, false);
        return new QuestionListViewHolder(view);
    }

    @Override
    public void onViewRecycled(QuestionListViewHolder holder) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.viewNeedsUpdate();
    }
}
