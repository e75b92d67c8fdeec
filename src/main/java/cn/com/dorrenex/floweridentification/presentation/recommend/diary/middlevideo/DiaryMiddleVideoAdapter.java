/*
 * Shows a horizontal strip of video cards, each with a cover, title, author nickname and formatted
 * view count. The list comes from outside through setVideos and is held by reference; until it is
 * set the adapter reports no items. Tapping a card starts the video player with the whole list and
 * that card's position. A long press on a video by another user offers a report menu.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary.middlevideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.video.VideoPlayActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.NumFormatUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.MineVideoBottomBean;
import zenvavik.bean.post.Report;

public class DiaryMiddleVideoAdapter extends RecyclerView.Adapter<DiaryMiddleVideoAdapter.DiaryMiddleVideoViewHolder> {
    private List<MineVideoBottomBean> videos;

    /**
     * Converts dp to pixels, rounding to nearest: at density 2.0, 15dp gives (int)(30 + 0.5) = 30,
     * and at density 1.5, 5dp gives (int)(7.5 + 0.5) = 8.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5F);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero, so no card is bound before setVideos
        // supplies data.
        if (videos != null && videos.size() > 0) {
            return videos.size();
        }

        return 0;

    }

    public List<MineVideoBottomBean> getVideos() {
        return videos;
    }

    @Override
    public void onBindViewHolder(final DiaryMiddleVideoViewHolder holder, final int position) {

        // Margins put 15dp before the first card and after the last, and 5dp between cards. Each
        // branch builds new params, so a recycled view drops margins from its earlier position.
        // With a single video, position 0 takes only the first branch, so its right margin is 5dp.
        if (position == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = dpToPx(holder.itemView.getContext(), 15f);
            params.rightMargin = dpToPx(holder.itemView.getContext(), 5f);
            holder.itemView.setLayoutParams(params);
        } else if (position == videos.size() - 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = dpToPx(holder.itemView.getContext(), 15f);
            holder.itemView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = dpToPx(holder.itemView.getContext(), 5f);
            holder.itemView.setLayoutParams(params);
        }

        // A null entry skips all content binding but still gets both click handlers.
        final MineVideoBottomBean bean = videos.get(position);
        if (bean != null) {
            // The cover load is skipped when there is no large URL.
            if (bean.getCoverPictureInfo() != null && bean.getCoverPictureInfo().getLargeUrl() != null) {
                NbzGlide.withContext(holder.itemView.getContext()).load(bean.getCoverPictureInfo().getLargeUrl()).into(holder.cover);
            }
            // Title and nickname fall back to an empty string so a recycled card does not keep
            // another video's text.
            if(!TextUtils.isEmpty(bean.getTitle())){
                holder.title.setText(bean.getTitle());
            }else{
                holder.title.setText("");
            }
            if(bean.getUser()!=null && !TextUtils.isEmpty(bean.getUser().getNickname())){
                holder.userName.setText(bean.getUser().getNickname());
            }else{
                holder.userName.setText("");
            }
            holder.viewCount.setText(NumFormatUtils.formatCount(bean.getViewCount()));
        }

        // The player is started with the full list and the tapped position, not just this one
        // video.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayActivity.start(holder.itemView.getContext(), videos, position);
            }
        });


        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final ArrayList<String> list = new ArrayList<>();
                // The report entry is offered only when the video has an author who is not the
                // current user. Otherwise the long press returns false and is not consumed.
                if (bean != null && bean.getUser() != null && !UserUtils.isCurrentUser(bean.getUser().getId())) {
                    list.add(v.getContext().getString(R.string.report));
                    DialogUtils.createMenuListDialog(v.getContext(), list).setOnMenuItemClickListener(new MenuListDialog.OnClickMenuItemListener() {
                        @Override
                        public void onMenuItemClick(int pos) {
                            // The chosen entry is matched by its text against the report string;
                            // pos only serves to look it up in list.
                            if (list.get(pos).equals(holder.itemView.getContext().getString(R.string.report))) {
                                RemoteModule.openReport(holder.itemView.getContext(), Report.TYPE_VIDEO, bean.getId());
                            }
                        }
                    }).show();
                    return true;
                }


                return false;
            }
        });
    }

    @Override
    public DiaryMiddleVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diary_middle_video_layout_item, parent, false);
        return new DiaryMiddleVideoViewHolder(view);
    }


    /**
     * Does not notify the adapter, so the caller must call notifyDataSetChanged afterwards, as
     * DiaryMiddleVideoViewHolder does.
     */
    public void setVideos(List<MineVideoBottomBean> videos) {
        this.videos = videos;
    }

    public class DiaryMiddleVideoViewHolder extends RecyclerView.ViewHolder {
        RoundRectImageView cover;
        TextView userName;
        TextView viewCount;
        TextView title;

        /**
         * Views are looked up by id once per holder and reused on each bind.
         */
        public DiaryMiddleVideoViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.diary_middle_video_layout_item_image);
            userName = itemView.findViewById(R.id.diary_middle_video_layout_item_name);
            viewCount = itemView.findViewById(R.id.diary_middle_video_layout_item_num);
            title = itemView.findViewById(R.id.diary_middle_video_layout_item_title);

        }


    }
}
