/*
 * Binds a list of Diary items, where each item's own getItemType picks its row. The types are a
 * top banner, a middle video strip, a one-picture ad, an empty-collection placeholder, and any
 * other value, including TYPE_TOPIC, as a regular diary card. onBindViewHolder casts the holder by
 * the same type that onCreateViewHolder used to build it, so the two branch lists must match.
 * pageType, set from outside, decides collection mode when a card is created and is passed to the
 * card on every bind. Recycled diary cards release their photos and Glide images.
 */
package cn.com.dorrenex.floweridentification.presentation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.OnDataSetChangeCallback;
import cn.com.dorrenex.floweridentification.presentation.recommend.AdOnePictureBigViewHolder;
import cn.com.dorrenex.floweridentification.presentation.recommend.PageType;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.middlevideo.DiaryMiddleVideoViewHolder;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.topbanner.DiaryTopBannerViewHolder;
import cn.com.dorrenex.floweridentification.widget.PhotosWidget;

import com.bumptech.glide.Glide;

import java.util.List;

import zenvavik.bean.BannerBean;
import zenvavik.bean.Diary;
import zenvavik.bean.MineVideoBottomBean;

import ptr.ptrview.HFRecyclerView;

public class DiaryAdapter extends RecyclerView.Adapter<HFRecyclerView.HFViewHolder>
        implements OnDataSetChangeCallback {
    private static final String TAG = "DiaryAdapter";

    private List<Diary> diaries;

    /**
     * Null until setPageType is called. It must be set before cards are created, because
     * collection mode is fixed at creation and a reused holder keeps its old mode.
     */
    private PageType pageType;

    public DiaryAdapter(List<Diary> diaries) {
        this.diaries = diaries;
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onItemRemoved(int position) {
        // A position outside the list, or a null list, is ignored rather than throwing.
        if (position >= 0 && diaries != null && position < diaries.size()) {
            diaries.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void onItemChanged(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return diaries.size();
    }

    public static final int TYPE_TOP_BANNER = 0;

    public static final int TYPE_TOPIC = 1;

    public static final int TYPE_MIDDLE_VIDEO = 2;

    public static final int TYPE_EMPTY = 3;

    public static final int TYPE_AD_ONE_PICTURE = 11;

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own type value, so the constants below must match the values
        // the Diary data carries.
        return diaries.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(HFRecyclerView.HFViewHolder holder, int position) {
        Diary diary = diaries.get(position);
        if (diary.getItemType() == TYPE_TOP_BANNER) {
            bindTopBanner((DiaryTopBannerViewHolder) holder, diary.getBannerBeans());
        } else if (diary.getItemType() == TYPE_MIDDLE_VIDEO) {
            bindMiddleVideo((DiaryMiddleVideoViewHolder) holder, diary.getVideosList());
        } else if (diary.getItemType() == TYPE_AD_ONE_PICTURE) {
            AdOnePictureBigViewHolder adViewHolder = ((AdOnePictureBigViewHolder) holder);
            adViewHolder.bindDiary(diary);
        } else if (diary.getItemType() == TYPE_EMPTY) {
            DiaryEmptyViewHolder diaryHolder = (DiaryEmptyViewHolder) holder;
            diaryHolder.setDiary(diary);
        } else {
            DiaryViewHolder diaryHolder = (DiaryViewHolder) holder;
            // The photo slots are resized from the picture count, through PhotosWidget.encode,
            // before binding. getPictureInfos must be non-null for regular cards.
            diaryHolder.resetPhotoCapacity(PhotosWidget.encode(diary.getPictureInfos().size()));
            diaryHolder.setPageType(pageType);
            bindDiaryItem(diaryHolder, diary);
        }

    }


    @Override
    public HFRecyclerView.HFViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == TYPE_TOP_BANNER) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_top_banner, parent, false);
            return new DiaryTopBannerViewHolder(itemView);
        } else if (viewType == TYPE_MIDDLE_VIDEO) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.diary_middle_video_layout, parent, false);
            return new DiaryMiddleVideoViewHolder(itemView);
        } else if (viewType == TYPE_AD_ONE_PICTURE) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_one_picture_big, parent, false);
            return new AdOnePictureBigViewHolder(itemView);
        } else if (viewType == TYPE_EMPTY) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_empty, parent, false);
            return new DiaryEmptyViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_recommend, parent, false);
            DiaryViewHolder diaryViewHolder = new DiaryViewHolder(itemView);
            // Chosen only at creation, from the pageType current at that moment.
            if (pageType == PageType.MY_COLLECTION) {
                diaryViewHolder.setCollectionMode(true);
            } else{
                diaryViewHolder.setCollectionMode(false);
            }
            return diaryViewHolder;
        }
    }

    @Override
    public void onViewRecycled(HFRecyclerView.HFViewHolder holder) {
        if (holder instanceof DiaryViewHolder) {
            DiaryViewHolder diaryViewHolder = (DiaryViewHolder) holder;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Cleanup runs only when the layout params do not flag the view as needing an update.
            // It releases the card's photos and clears the portrait request. It then clears
            // Glide's whole memory cache on each such recycle.
            if (!params.viewNeedsUpdate()) {
                diaryViewHolder.releasePhotos();
                Glide.with(holder.itemView.getContext()).clear(diaryViewHolder.userPortraitImageView);
                Glide.get(holder.itemView.getContext()).clearMemory();
            }
        }
    }

    private void bindTopBanner(DiaryTopBannerViewHolder holder, List<BannerBean> items) {
        holder.setBannerData(items);
    }

    private void bindMiddleVideo(DiaryMiddleVideoViewHolder holder, List<MineVideoBottomBean> items) {
        holder.setVideos(items);
    }

    private void bindTopic(DiaryTopicViewHolder holder, Diary diary) {
        holder.bind(diary);
    }

    private void bindDiaryItem(final DiaryViewHolder holder, final Diary diary) {
        // When a comment inside the card is deleted, it is removed from the diary by id. The
        // comment count is then reread from the diary's vote totals and the vote display
        // refreshed, so getVote must be non-null.
        holder.bindDiaryAndRefresh(diary, new CommentListAdapter.OnDeleteListener() {
            @Override
            public void onDeleteComment(long comentId) {
                diary.removeCommentsById(comentId);
                holder.setCommentCount(diary.getVote().getTotalCommentsNum());
                holder.refreshVoteInfo(diary);
            }
        });
        holder.bindItemClick(diary);
        // The adapter passes itself so the card can drop its own row through onItemRemoved.
        holder.bindLongClick(diary, this);

        holder.bindPhotoClick(diary);
        holder.bindVoteClick(diary);
        holder.bindCommentClick(diary);
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }
}
