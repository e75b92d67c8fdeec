package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.POIAmap;
import zenvavik.bean.Page;
import zenvavik.bean.Plant;
import zenvavik.service.Services;
import zenvavik.utils.RequestConstants;

import retrofit.Call;

/**
 * Page 0 of the scenic panel in NearbyFragment: the plants of the selected scenic spot, 20 per
 * page. A tap shows that plant on the map through the parent NearbyFragment.
 */
public class NearbyScenicPlantsFragment extends BasePageableFragment<Plant> {

    private static final String CALL_NAME_KEY = NearbyScenicPlantsFragment.class.getName() + ".CALL_NAME";

    private POIAmap amap;
    /**
     * Sent back with every page after the first; page 0 resets it.
     */
    private long maxId;

    /**
     * May come before the view exists (the pager hands the spot over in setPrimaryItem); the list
     * then loads it on its first load. Once the list exists, a new spot reloads it from page 0.
     */
    public void setAmap(POIAmap amap) {
        this.amap = amap;
        if (recyclerView != null) {
            resetData();
            loadData(0);
        }
    }

    @Override
    protected void fetchData(int page) {
        if (amap == null) {
            onLoadSuccess(0, 0, new ArrayList<Plant>());
            return;
        }
        if (page == 0) {
            maxId = 0;
        }
        Call<Response<Page<Plant>>> call = Services.nearbyService.getPlantsByPoi(amap.getId(), page,
                RequestConstants.DEFAULT_PAGE_SIZE, maxId);
        call.enqueue(new ListenerCallback<Response<Page<Plant>>>() {
            @Override
            public void onResponse(Response<Page<Plant>> response) {
                Page<Plant> plantPage = response.getPayload();
                maxId = plantPage.getMaxId();
                onLoadSuccess(plantPage.getCurrentPage(), plantPage.getTotalPages(), plantPage.getList());
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                onLoadError(error);
            }
        });
        registerCall(CALL_NAME_KEY, call);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<Plant> plants) {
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
            genusView.setText(plant.getFamily() == null ? plant.getGenus() : plant.getFamily() + " " + plant.getGenus());
            NbzGlide.withContext(itemView.getContext())
                    .loadDefault(plant.getPictureUrl())
                    .centerCrop()
                    .into(imageView);
        }

        @Override
        public void onClick(View v) {
            if (getParentFragment() instanceof NearbyFragment) {
                ((NearbyFragment) getParentFragment()).selectPlant(plant);
            }
        }
    }
}
