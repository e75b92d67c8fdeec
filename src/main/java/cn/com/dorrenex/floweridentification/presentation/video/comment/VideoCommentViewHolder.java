/*
 * Looks up the views of one video comment row once, when the row is created, so
 * VideoCommentAdapter can fill them on each bind without searching the layout again. The fields
 * are package-private so the adapter, in the same package, reads them directly. It extends
 * HFRecyclerView's holder type rather than a plain RecyclerView holder.
 */
package cn.com.dorrenex.floweridentification.presentation.video.comment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.LikeButton;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;

import ptr.ptrview.HFRecyclerView;

public class VideoCommentViewHolder extends HFRecyclerView.HFViewHolder {
    RoundRectImageView avatar;
    TextView nameView;
    TextView contentView;
    LinearLayout voteLayout;
    TextView dateView;
    LikeButton likeButton;
    TextView agreeCountView;

    public VideoCommentViewHolder(View itemView) {
        super(itemView);
        voteLayout =  itemView.findViewById(R.id.ll_vote);
        avatar = (RoundRectImageView) itemView.findViewById(R.id.avatar);
        nameView = (TextView) itemView.findViewById(R.id.name);
        contentView = (TextView) itemView.findViewById(R.id.content);
        dateView = (TextView) itemView.findViewById(R.id.date);
        likeButton = (LikeButton) itemView.findViewById(R.id.like_button);
        agreeCountView = (TextView) itemView.findViewById(R.id.agree_count);
    }
}
