/*
 * Adapter for the three-column picture grid inside one history record. It sizes each cell as a
 * square from the screen width, with margins that depend on the cell's column. Tapping a picture
 * opens the full-screen photo viewer with every picture of the record, starting at the tapped one.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.showphoto.ShowPhotosAnimActivity;
import cn.com.dorrenex.floweridentification.presentation.videocut.UIUtil;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBean;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.PlantCardHistoryBean;

public class PlantCardHistoryBottomAdapter extends RecyclerView.Adapter<PlantCardHistoryBottomAdapter.PlantCardHistoryBottomViewHolder> {
    /**
     * May be null; getItemCount then reports 0.
     */
    private List<PlantCardHistoryBean.DetailsBean> details;

    public PlantCardHistoryBottomAdapter(List<PlantCardHistoryBean.DetailsBean> details) {
        this.details = details;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public PlantCardHistoryBottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlantCardHistoryBottomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.plant_card_history_bottom_image_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null or empty list both yield 0 rows.
        return details != null && details.size() > 0 ? details.size() : 0;
    }

    @Override
    public void onBindViewHolder(PlantCardHistoryBottomViewHolder holder, final int position) {
        // The column comes from position mod 3: column 0 gets a 32dp left margin, column 2 (where
        // (position + 1) % 3 == 0) a 12dp right margin, and the middle column 16dp left and 5dp
        // right; every cell also gets a 10dp top margin.
        if (position % 3 == 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(dpToPx(holder.itemView.getContext(), 32f), dpToPx(holder.itemView.getContext(), 10f), 0, 0);
            // Square side is (screen width - 57dp) / 3, e.g. a 1080px screen at density 3 gives
            // (1080 - 171) / 3 = 303px.
            params.width = ((UIUtil.getScreenWidth(holder.itemView.getContext()) - dpToPx(holder.itemView.getContext(), 57)) / 3);
            params.height = ((UIUtil.getScreenWidth(holder.itemView.getContext()) - dpToPx(holder.itemView.getContext(), 57)) / 3);
            holder.itemView.setLayoutParams(params);
        } else if ((position + 1) % 3 == 0) {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(0, dpToPx(holder.itemView.getContext(), 10f), dpToPx(holder.itemView.getContext(), 12f), 0);
            params1.width = ((UIUtil.getScreenWidth(holder.itemView.getContext()) - dpToPx(holder.itemView.getContext(), 57)) / 3);
            params1.height = ((UIUtil.getScreenWidth(holder.itemView.getContext()) - dpToPx(holder.itemView.getContext(), 57)) / 3);
            holder.itemView.setLayoutParams(params1);
        } else {
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(dpToPx(holder.itemView.getContext(), 16f), dpToPx(holder.itemView.getContext(), 10f), dpToPx(holder.itemView.getContext(), 5f), 0);
            params2.width = ((UIUtil.getScreenWidth(holder.itemView.getContext()) - dpToPx(holder.itemView.getContext(), 57)) / 3);
            params2.height = ((UIUtil.getScreenWidth(holder.itemView.getContext()) - dpToPx(holder.itemView.getContext(), 57)) / 3);
            holder.itemView.setLayoutParams(params2);
        }

        // The thumbnail uses the large-size URL, while the viewer below uses the plain URL.
        NbzGlide.withContext(holder.image.getContext()).load(details.get(position).getPictureInfo().getLargeUrl()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the tapped picture has no URL.
                if (!TextUtils.isEmpty(details.get(position).getPictureInfo().getUrl())) {
                    ArrayList<PictureBean> listCheckPic = new ArrayList<>();
                    // Builds one selected PictureBean for every picture of the record, so the
                    // viewer can page through all of them; position picks the starting page.
                    for (int i = 0; i < details.size(); i++) {
                        PictureBean bean = new PictureBean();
                        bean.setSelected(true);
                        bean.setDefaultPath(details.get(i).getPictureInfo().getUrl());
                        listCheckPic.add(bean);
                    }
                    ShowPhotosAnimActivity.launchWithTarget(holder.image.getContext(), listCheckPic, position, -1, -1L);
                }
            }
        });
    }

    public class PlantCardHistoryBottomViewHolder extends RecyclerView.ViewHolder {
        RoundRectImageView image;

        public PlantCardHistoryBottomViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.plant_card_history_bottom_image);
        }
    }

    public List<PlantCardHistoryBean.DetailsBean> getDetails() {
        return details;
    }

    /**
     * Only replaces the list; callers must notify the adapter themselves for the grid to redraw.
     */
    public void setDetails(List<PlantCardHistoryBean.DetailsBean> details) {
        this.details = details;
    }
}
