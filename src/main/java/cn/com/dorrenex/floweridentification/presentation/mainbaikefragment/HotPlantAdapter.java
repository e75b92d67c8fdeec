/*
 * Shows hot plants in a RecyclerView, one cell per plant, with a loaded picture, the plant name
 * and a pair of background images sized to that name. setPlants replaces the list without
 * notifying, so the caller must call notifyDataSetChanged afterwards. Tapping a cell opens the
 * detail page for that plant's name.
 */
package cn.com.dorrenex.floweridentification.presentation.mainbaikefragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeDetailActivity;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;

import java.util.List;

import zenvavik.bean.HotPlantsBean;

public class HotPlantAdapter extends RecyclerView.Adapter<HotPlantAdapter.HotPlantViewHolder> {
    /**
     * May be null before setPlants is called; getItemCount then reports zero, so no cell is bound.
     */
    private List<HotPlantsBean> plants;
    private Context context;

    public void setPlants(List<HotPlantsBean> plants) {
        this.plants = plants;
    }

    private LayoutInflater inflater;

    public HotPlantAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (plants != null) {
            return plants.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final HotPlantViewHolder holder, final int position) {
        NbzGlide.withContext(MainApplication.getInstance()).load(plants.get(position).getPictureUrl()).into(holder.imageView);
        // Names are bucketed by length: up to 3 characters use the small backgrounds, 4 or 5 the
        // big ones, and longer names show their first four characters plus "..." (a 7-character
        // name shows 4 characters and the ellipsis). An empty or null name skips all three
        // updates, leaving whatever the cell already showed.
        if (!TextUtils.isEmpty(plants.get(position).getName())){
            if (plants.get(position).getName().length()<=3) {
                holder.nameView.setText(plants.get(position).getName());
                holder.bgBottomView.setImageResource(R.drawable.hot_plant_top_image_bottom);
                holder.bgView.setImageResource(R.drawable.hot_plant_top_image);
            }else  if (plants.get(position).getName().length()>3&&plants.get(position).getName().length()<=5) {
                holder.nameView.setText(plants.get(position).getName());
                holder.bgBottomView.setImageResource(R.drawable.hot_plant_top_image_bottom_big);
                holder.bgView.setImageResource(R.drawable.hot_plant_top_image_big);
            }else {
                holder.nameView.setText(plants.get(position).getName().substring(0,4)+"...");
                holder.bgBottomView.setImageResource(R.drawable.hot_plant_top_image_bottom_big);
                holder.bgView.setImageResource(R.drawable.hot_plant_top_image_big);
            }
        }
        // The click looks up plants.get(position) when tapped, using the position captured at bind
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaikeDetailActivity.start(holder.imageView.getContext(), plants.get(position).getName());
            }
        });
    }

    @Override
    public HotPlantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = inflater.inflate(R.layout.fragment_main_bai_ke_recommed_hot_plant_item, parent, false);
        return new HotPlantViewHolder(view);
    }

    /**
     * Looks up the four child views once per cell so binding does not search the view tree again.
     */
    public class HotPlantViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        RoundRectImageView imageView;
        ImageView bgView;
        ImageView bgBottomView;

        public HotPlantViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.hot_plant_tv);
            imageView = (RoundRectImageView) itemView.findViewById(R.id.hot_plant_image);
            bgView = (ImageView) itemView.findViewById(R.id.hot_plant_bg);
            bgBottomView = (ImageView) itemView.findViewById(R.id.hot_plant_bg_bottom);

        }
    }

}
