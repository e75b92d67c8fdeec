/*
 * Adapts one diary and its comments to a RecyclerView: when a diary is set it fills position 0 and
 * comment i fills position i + 1. The comment list is held by reference, so items added by the
 * owner appear after a notify call. Comment view holders receive this adapter as their
 * OnDataSetChangeCallback and report removals and changes back through it.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.OnDataSetChangeCallback;
import cn.com.dorrenex.floweridentification.presentation.adapter.CommentListAdapter;
import cn.com.dorrenex.floweridentification.presentation.adapter.DiaryViewHolder;
import cn.com.dorrenex.floweridentification.presentation.recommend.PageType;
import cn.com.dorrenex.floweridentification.widget.PhotosWidget;

import java.util.List;

import zenvavik.bean.Comment;
import zenvavik.bean.Diary;

import ptr.ptrview.HFRecyclerView;

public class DiaryDetailsAdapter extends RecyclerView.Adapter<HFRecyclerView.HFViewHolder> implements OnDataSetChangeCallback {

    private final int TYPE_DIARY = 0;
    private final int TYPE_COMMENT = 1;
    private Diary diary;
    private List<Comment> comments;

    public DiaryDetailsAdapter(List<Comment> comments) {
        this.comments = comments;
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onItemRemoved(int pos) {
        // Position 0 is the diary row, so it can't be removed as a comment. For pos 3 the comment
        // at list index 2 is removed.
        if (pos < 1) {
            return;
        }
        Comment comment = comments.get(pos - 1);
        comments.remove(comment);
        notifyItemRemoved(pos);
        // After the removal the next row shifts into pos, and this rebinds it.
        notifyItemChanged(pos);
    }

    @Override
    public void onItemChanged(int pos) {
        notifyItemChanged(pos);
    }


    @Override
    public int getItemCount() {
        // One extra row for the diary when it is set; for example 5 comments plus a diary give 6
        // rows.
        return comments.size() + (diary == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && diary != null
                ? TYPE_DIARY : TYPE_COMMENT;
    }

    @Override
    public void onBindViewHolder(HFRecyclerView.HFViewHolder holder, int position) {
        // Binding uses the holder's view type, which onCreateViewHolder matched to a
        // DiaryViewHolder or a DiaryCommentViewHolder.
        if (holder.getItemViewType() == TYPE_DIARY) {
            final DiaryViewHolder diaryHolder = (DiaryViewHolder) holder;
            diaryHolder.setPageType(PageType.DIARY_DETAIL);
            // Sizes the photo area from the diary's picture count before binding it.
            diaryHolder.resetPhotoCapacity(PhotosWidget.encode(diary.getPictureInfos().size()));
            diaryHolder.bindDiaryAndRefresh(diary, new CommentListAdapter.OnDeleteListener() {
                @Override
                public void onDeleteComment(long id) {
                    // Deleting a comment from inside the diary card updates the Diary object and
                    // the visible count; the comments list of this adapter isn't touched here.
                    diary.removeCommentsById(id);
                    //更新评论的数目。
                    diaryHolder.setCommentCount(diary.getVote().getTotalCommentsNum());
                    diaryHolder.refreshVoteInfo(diary);
                }
            });
            diaryHolder.bindItemClick(diary);
            diaryHolder.bindPhotoClick(diary);
            diaryHolder.bindVoteClick(diary);
            diaryHolder.bindCommentClick(diary);
        } else {
            DiaryCommentViewHolder ch = (DiaryCommentViewHolder) holder;
            // Subtracts one for the diary row in front of the comments.
            Comment comment = comments.get(position - 1);
            ch.bind(comment);
            ch.setDiary(diary);
            ch.bindUserNameClick(comment);
            ch.bindClick(comment, this);
            ch.bindLongClick(comment, this);
            ch.bindVote(comment);
        }
    }

    @Override
    public HFRecyclerView.HFViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DIARY) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_diary_recommend, parent, false);
            return new DiaryViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_comment_list_new, parent, false);
            return new DiaryCommentViewHolder(itemView);
        }
    }


    /**
     * Doesn't notify; callers call notifyDataSetChanged afterwards, as DiaryDetailsFragment2 does.
     */
    public void setDiary(Diary diary) {
        this.diary = diary;
    }
}
