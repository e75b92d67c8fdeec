/*
 * Adapter for VideoBean items. Each cell's thumbnail height is set to a third of the screen width
 * minus 36dp, the image is loaded with Glide from the video url, and a duration label is built
 * from time. Clicks go to an optional OnItemClickListener with type 1 and the bound position. The
 * listener field is read when the click happens, so setOnItemClickListener takes effect even after
 * cells are bound.
 */
package cn.com.dorrenex.floweridentification.presentation.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.DateUtils;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyHolder> {
    List<VideoBean> videos;
    Context context;
    OnItemClickListener listener;

    public VideoAdapter(List<VideoBean> videos, Context context) {
        super();
        this.videos = videos;
        this.context = context;
    }

    /**
     * Converts dp to pixels and rounds to nearest. Example: 36dp at density 3 gives 108 + 0.5 =
     * 108.5, which truncates to 108.
     */
    public static int dpToPx(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        final ViewGroup.LayoutParams layoutParams = holder.thumbnail.getLayoutParams();
        // Example: a 1080 px wide screen at density 3 gives (1080 − 108) / 3 = 324 px per
        // thumbnail.
        layoutParams.height = (ScreenUtil.getScreenRect().width() - dpToPx(holder.thumbnail.getContext(), 36)) / 3;
        holder.thumbnail.setLayoutParams(layoutParams);
        // The thumbnail is loaded from the video's url, not from coverUrl.
        Glide.with(context).load(videos.get(position).getUrl()).into(holder.thumbnail);
        holder.time.setText(DateUtils.formatDuration(videos.get(position).getTime()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener means clicks are ignored; the position is the one captured at
                // bind.
                if (listener != null) {
                    listener.onItemClick(1, position);
                }
            }
        });

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_item, parent, false);
        return new MyHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView time;

        public MyHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_video);
            time = (TextView) itemView.findViewById(R.id.iv_video_time);
        }


    }

}
