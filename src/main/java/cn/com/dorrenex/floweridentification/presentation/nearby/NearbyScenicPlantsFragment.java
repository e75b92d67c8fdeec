/*
 * Fills the plants page of the scenic panel. The base page class calls pageCall with the spot's
 * id, the page number and the max id; this class asks the nearby service for that spot's plants
 * and binds them through its own adapter. Each row shows a picture, the name, and the family with
 * the genus, and a tap passes the plant to the parent NearbyFragment's selectPlant.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;

import compat.json.Response;

import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.Plant;
import zenvavik.service.Services;
import zenvavik.utils.RequestConstants;

import retrofit.Call;

/**
 * Page 0 of the scenic panel in NearbyFragment: the plants of the selected scenic spot, 20 per
 * page. A tap shows that plant on the map through the parent NearbyFragment.
 */
public class NearbyScenicPlantsFragment extends NearbyScenicPageFragment<Plant> {

    /**
     * No layout manager is set here, so the list uses whatever the base class supplies.
     */
    @Override
    protected Call<Response<Page<Plant>>> pageCall(long poiId, int page, long maxId) {
        return Services.nearbyService.getPlantsByPoi(poiId, page,
                RequestConstants.DEFAULT_PAGE_SIZE, maxId);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<Plant> plants) {
        // The adapter keeps the list object the base class passes in, so each bind reads that list
        // as it stands at that moment.
        return new ScenicPlantsAdapter(plants);
    }

    private class ScenicPlantsAdapter extends RecyclerView.Adapter<ScenicPlantViewHolder> {
        private final List<Plant> plants;

        ScenicPlantsAdapter(List<Plant> plants) {
            this.plants = plants;
        }

        @Override
        public ScenicPlantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ScenicPlantViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_nearby_scenic_plant, parent, false));
        }

        @Override
        public void onBindViewHolder(ScenicPlantViewHolder holder, int position) {
            holder.bindPlant(plants.get(position));
        }

        @Override
        public int getItemCount() {
            return plants.size();
        }
    }

    private class ScenicPlantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView imageView;
        private final TextView nameView;
        private final TextView genusView;
        /**
         * Set on each bind so that a recycled row's tap refers to the plant it shows now.
         */
        private Plant plant;

        ScenicPlantViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_nearby_scenic_plant_image);
            nameView = (TextView) itemView.findViewById(R.id.item_nearby_scenic_plant_name);
            genusView = (TextView) itemView.findViewById(R.id.item_nearby_scenic_plant_genus);
            itemView.setOnClickListener(this);
        }

        void bindPlant(Plant plant) {
            this.plant = plant;
            nameView.setText(plant.getName());
            // Without a family only the genus shows; otherwise both appear, separated by a space,
            // so family Rosaceae and genus Rosa give "Rosaceae Rosa".
            genusView.setText(plant.getFamily() == null ? plant.getGenus() : plant.getFamily() + " " + plant.getGenus());
            NbzGlide.withContext(itemView.getContext())
                    .loadDefault(plant.getPictureUrl())
                    .centerCrop()
                    .into(imageView);
        }

        @Override
        public void onClick(View v) {
            // Under any other parent the tap does nothing.
            if (getParentFragment() instanceof NearbyFragment) {
                ((NearbyFragment) getParentFragment()).selectPlant(plant);
            }
        }
    }
}
