/*
 * Adapts a list of Plant objects to RecyclerView rows, each inflated from the baike search item
 * layout. ButterKnife fills each view holder's fields, and bindPlant writes the name and the
 * family/genus text. onBindViewHolder then hides the image and genus views and makes a row tap
 * open BaikeDetailActivity for that plant's name. The context used for that tap is captured when
 * holders are created.
 */
package cn.com.dorrenex.floweridentification.presentation.planttree;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeDetailActivity;

import java.util.List;

import zenvavik.bean.Plant;

public class PlantAdapter extends RecyclerView.Adapter<PlantAdapter.PlantViewHolder> {

    private List<Plant> plants;
    private Context context;

    public PlantAdapter(List<Plant> plants) {
        this.plants = plants;
    }

    @Override
    public PlantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the click listeners set in onBindViewHolder; RecyclerView creates a holder
        // before binding it, so the field is set before any row can be tapped.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_baike_search, parent, false);
        return new PlantViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlantViewHolder holder, int position) {
        final Plant plant = plants.get(position);

        holder.bindPlant(plant);
        // These are hidden after bindPlant runs, so the family/genus text is still written but not
        // shown.
        holder.imageView.setVisibility(View.GONE);
        holder.genusView.setVisibility(View.GONE);
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaikeDetailActivity.start(context, plant.getName());
            }
        });
        // The tag holds the plant id, the same value getItemId returns for this position.
        holder.itemView.setTag(plant.getId());
    }

    @Override
    public int getItemCount() {
        return plants.size();
    }

    @Override
    public long getItemId(int position) {
        return plants.get(position).getId();
    }


    public static class PlantViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_baike_search_root)
        public View mRoot;
        @BindView(R.id.item_baike_search_image)
        public ImageView imageView;
        @BindView(R.id.item_baike_search_name)
        public TextView nameView;
        @BindView(R.id.item_baike_search_genus)
        public TextView genusView;
        @BindView(R.id.item_baike_search_check)
        public LinearLayout check;
        @BindView(R.id.item_baike_search_check_image)
        public ImageView checkImage;


        public PlantViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Objects other than Plant are ignored, leaving the views' existing text. An alias is
         * appended in brackets: name Rose with alias Tea Rose shows Rose(Tea Rose), and an empty
         * or null alias shows the name alone.
         */
        public void bindPlant(Object object) {
            if (object instanceof Plant) {
                Plant plant = (Plant) object;
                String name = plant.getName();
                String alias = plant.getAlias();
                if (!TextUtils.isEmpty(alias)) {
                    name = name + "(" + alias + ")";
                }
                nameView.setText(name);
                // A null family or genus is replaced with an empty string on the Plant itself, not
                // just for display; with both empty the text becomes a single space.
                if (plant.getFamily() == null)
                    plant.setFamily("");
                if (plant.getGenus() == null)
                    plant.setGenus("");
                genusView.setText(plant.getFamily() + " " + plant.getGenus());
            }
        }


    }


}
