/*
 * Feeds a list of comments to a RecyclerView with one PostViewHolder per comment. It also serves
 * as the OnDataSetChangeCallback that holders use to report changes. The list is kept as passed
 * and changed in place on removal, so whoever fills it must call onDataSetChanged afterwards.
 */
package cn.com.dorrenex.floweridentification.presentation.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.OnDataSetChangeCallback;

import java.util.List;

import zenvavik.bean.Comment;

public class PostAdapter extends RecyclerView.Adapter<PostViewHolder> implements OnDataSetChangeCallback {
    private List<Comment> comments;

    public PostAdapter(List<Comment> comments) {
        this.comments = comments;
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onItemRemoved(int position) {
        comments.remove(position);
        notifyItemRemoved(position);
        // After the removal, this position holds the next comment, so it is refreshed as well. The
        // position must still be inside the list, or remove throws.
        notifyItemChanged(position);
    }

    @Override
    public void onItemChanged(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, final int position) {
        Comment comment = comments.get(position);
        holder.bindComment(comment);
        holder.bindBelaudClick(comment, new PostViewHolder.OnBelaudCallBack() {
            @Override
            public void onSuccess() {
                // A successful vote redraws every row.
                notifyDataSetChanged();
            }
        });
        // The adapter itself is the callback, so a deleted comment can remove its own row.
        holder.bindLongPress(comment, this);
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_comment, parent, false);
        return new PostViewHolder(view);
    }
}
