/*
 * Shows live-room entries in a RecyclerView. Each row gets a name, a count with a unit suffix, a
 * description and a cover image loaded by Glide. The image is forced square, a third of the screen
 * width after margins. Tapping a row shows toasts through the context captured when holders are
 * created.
 */
package cn.com.dorrenex.floweridentification.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;

import com.bumptech.glide.Glide;

import java.util.List;

import zenvavik.bean.LiveDetailsBean;

import ptr.ptrview.recyclerview.ViewHolder;

public class LiveListAdapter extends RecyclerView.Adapter<ViewHolder> {

    private List<LiveDetailsBean> liveList;
    /**
     * Set in onCreateViewHolder from the parent. The click handlers read it, and a row can only be
     * tapped after its holder was created.
     */
    private Context context;

    public LiveListAdapter(List<LiveDetailsBean> liveList) {
        this.liveList = liveList;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be built before data exists.
        return (liveList == null) ? 0 : liveList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final LiveDetailsBean item = liveList.get(position);
        holder.setText(R.id.tv_live_name, item.getName());
        holder.setText(R.id.tv_live_count, item.getCount() + "万");
        holder.setText(R.id.tv_live_desc, item.getDesc());
        ImageView iv_live = holder.findView(R.id.iv_live);
        Glide.with(holder.getContext())
                .load(item.getImageUrl())
                .into(iv_live);

        // square cells, three per row
        ViewGroup.LayoutParams layoutParams = iv_live.getLayoutParams();
        // Worked example: on a 1080 px wide screen where 42 dp comes to 126 px, each side is (1080
        // - 126) / 3 = 318 px, and integer division drops any remainder.
        layoutParams.height = layoutParams.width = (ScreenUtil.getScreenRect().width() - ScreenUtil.dp2px(holder.getContext(), 42.0F)) / 3;
        iv_live.setLayoutParams(layoutParams);
        holder.setRootOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than the bound position, so the toast
                // follows later moves of the row.
                Toast.makeText(context, "直播房间: " + holder.getAdapterPosition(), Toast.LENGTH_SHORT).show();
                showToast(item.getImageUrl());
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return ViewHolder.createFromLayout(parent.getContext(), parent, R.layout.item_hot_live_item);
    }

    private void showToast(String url) {
        Toast.makeText(context, "图片", Toast.LENGTH_SHORT).show();
    }
}
