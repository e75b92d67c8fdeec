/*
 * Feeds the topic poster list. Row 0 is a cover header, row 1 is a DiaryTopicCardViewHolder card
 * for the topic, and each later row shows diaries[position - 2] through a DiaryViewHolder. The
 * cover, topic and link setters update their fields, and the first two refresh only their own row.
 * Passed as the OnDataSetChangeCallback to each diary's long-click binding, it refreshes rows on
 * request. It also turns a removal into a DiaryHandlerEvent DELETE posted on EventBus instead of
 * editing the list itself.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary.topic;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.OnDataSetChangeCallback;
import cn.com.dorrenex.floweridentification.events.DiaryHandlerEvent;
import cn.com.dorrenex.floweridentification.events.HANDLER;
import cn.com.dorrenex.floweridentification.presentation.adapter.CommentListAdapter;
import cn.com.dorrenex.floweridentification.presentation.adapter.DiaryViewHolder;
import cn.com.dorrenex.floweridentification.presentation.recommend.PageType;
import cn.com.dorrenex.floweridentification.presentation.webview.WebActivity;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.widget.PhotosWidget;

import com.bumptech.glide.Glide;
import com.camera.utils.ScreenUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import zenvavik.bean.CoverInfo;
import zenvavik.bean.Diary;
import zenvavik.bean.DiaryTopic;

import ptr.ptrview.HFRecyclerView;

/**
 * 话题专辑adapter
 */
public class DiaryTopicPosterAdapter extends RecyclerView.Adapter<HFRecyclerView.HFViewHolder> implements OnDataSetChangeCallback {
    private DiaryTopic topic;
    private CoverInfo coverInfo;
    private List<Diary> diaries;
    /**
     * Opened when the cover is tapped; it is read at tap time, so setting it after binding still
     * takes effect.
     */
    private String linkUrl;

    public DiaryTopicPosterAdapter(DiaryTopic topic, List<Diary> diaries) {
        this.topic = topic;
        this.diaries = diaries;
    }

    private void bindDiary(DiaryViewHolder holder, Diary diary) {
        // Deleting a comment drops it from the diary model, then the shown count is reread from
        // the diary's vote totals and the vote info is redrawn.
        holder.bindDiaryAndRefresh(diary,new CommentListAdapter.OnDeleteListener() {
            @Override
            public void onDeleteComment(long commentId) {
                diary.removeCommentsById(commentId);
                holder.setCommentCount(diary.getVote().getTotalCommentsNum());
                holder.refreshVoteInfo(diary);
            }
        });
        holder.bindItemClick(diary);
        holder.bindLongClick(diary,this);
        holder.bindPhotoClick(diary);
        holder.bindVoteClick(diary);
        holder.bindCommentClick(diary);
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onItemRemoved(int pos) {
        // Positions 0 and 1 are the header and card, and positions past the diaries are ignored;
        // position 5 posts diaries[3].
        if (pos < 2||diaries==null|| pos>=diaries.size()+2) {
            return;
        }
        EventBus.getDefault().post(new DiaryHandlerEvent(HANDLER.DELETE, diaries.get(pos - 2)));
    }

    @Override
    public void onItemChanged(int pos) {
        notifyItemChanged(pos);
    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus one per diary, so an empty list still shows the header and the card.
        return diaries.size() + 2;
    }

    @Override
    public void onBindViewHolder(final HFRecyclerView.HFViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            TopicHeaderViewHolder headerViewHolder = (TopicHeaderViewHolder) holder;
            // Without a cover URL the header is neither resized nor loaded.
            if (coverInfo != null && !TextUtils.isEmpty(coverInfo.getUrl())) {
                ViewGroup.LayoutParams params = headerViewHolder.coverImage.getLayoutParams();
                params.width = ScreenUtils.getScreenWidth(headerViewHolder.coverImage.getContext());
                // Height keeps the cover's aspect ratio at full screen width; a 600 x 400 cover on
                // a 1080 px screen gives 400 * 1.8 = 720 px.
                params.height = (int) (coverInfo.getHeight() * ((float) ScreenUtils.getScreenWidth(headerViewHolder.coverImage.getContext()) / coverInfo.getWidth()));
                headerViewHolder.coverImage.setLayoutParams(params);
                NbzGlide.withContext(headerViewHolder.coverImage.getContext())
                        .load(coverInfo.getUrl())
                        .into(headerViewHolder.coverImage);
                headerViewHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(linkUrl)) {
                            WebActivity.startWithUrl(headerViewHolder.coverImage.getContext(), linkUrl);
                        }
                    }
                });
            }

        } else if (getItemViewType(position) == 1) {
            DiaryTopicCardViewHolder topicCardViewHolder = (DiaryTopicCardViewHolder) holder;
            topicCardViewHolder.bindTopic(topic);
        } else if (getItemViewType(position) == 2) {
            // A position past the end of the list leaves the row unbound.
            if (diaries.size() <= position - 2)
                return;
            Diary diary = diaries.get(position - 2);
            DiaryViewHolder viewHolder = (DiaryViewHolder) holder;
            // Photo capacity is set from this diary's picture count before the diary is bound.
            viewHolder.resetPhotoCapacity(PhotosWidget.encode(diary.getPictureInfos().size()));
            viewHolder.setPageType(PageType.DIARY_TOPIC_POSTER);
            bindDiary(viewHolder, diary);
        }
    }

    @Override
    public HFRecyclerView.HFViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These view types match getItemViewType, which yields only 0, 1 or 2.
        if (viewType == 0) {
            return new TopicHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_header, parent, false));
        } else if (viewType == 1) {
            return new DiaryTopicCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_card, parent, false));
        } else if (viewType == 2) {
            return new DiaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_recommend, parent, false));
        }
        return null;
    }

    @Override
    public void onViewRecycled(HFRecyclerView.HFViewHolder holder) {
        if (holder instanceof DiaryViewHolder) {
            DiaryViewHolder viewHolder = (DiaryViewHolder) holder;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Photos, the avatar request and Glide's memory cache are released only when the
            // layout params report that the view needs no update.
            if (!layoutParams.viewNeedsUpdate()) {
                viewHolder.releasePhotos();
                Glide.with(holder.itemView.getContext()).clear(viewHolder.userPortraitImageView);
                Glide.get(holder.itemView.getContext()).clearMemory();
            }
        }

    }

    public void setCoverInfo(CoverInfo coverInfo) {
        this.coverInfo = coverInfo;
        // Only row 0 is redrawn.
        notifyItemChanged(0);
    }

    public void setTopic(DiaryTopic topic) {
        if (topic != null) {
            this.topic = topic;
            // A null topic is ignored and the previous one stays.
            notifyItemChanged(1);
        }
    }

    public void setLinkUrl(String url) {
        this.linkUrl = url;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for the header, 1 for the topic card and 2 for every diary row.
        return position == 0 ? 0 : (position == 1 ? 1 : 2);
    }

    public class TopicHeaderViewHolder extends HFRecyclerView.HFViewHolder {
        ImageView coverImage;

        public TopicHeaderViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.top_image);
        }
    }
}
