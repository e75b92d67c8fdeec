/*
 * Shows a collapsible list of hot plants on the nearby screen, filled either from a point of
 * interest or from the visible map area by network calls. Each load first cancels the single
 * request held in pendingCall, and every result goes through updatePlants, which refills the
 * adapter's list, tells the parent NearbyFragment whether to show the panel, sizes the list and
 * collapses it. Map-area results are also kept in mapPlants so showMapPlants can show them again
 * without a new request. Row taps go to the parent, which can call setSelectedPlant back to
 * highlight the row.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.CallUtils;

import com.amap.api.maps.model.LatLng;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.POIAmap;
import zenvavik.bean.Plant;
import zenvavik.service.Services;
import zenvavik.utils.LogUtil;

import retrofit.Call;

public class HotPlantsFragment extends Fragment {
    @BindView(R.id.hot_plants_recyclerView)
    RecyclerView hotPlantsRecyclerView;
    @BindView(R.id.hot_plants_collapsed)
    ImageView hotPlantsCollapsed;
    @BindView(R.id.hot_plants_expand)
    ImageView hotPlantsExpand;

    /**
     * Backing list the adapter reads; updatePlants refills it in place so the adapter keeps the
     * same reference.
     */
    private List<Plant> plants = new ArrayList<>();
    /**
     * Last successful map-area result, emptied when a new map request starts and reused by
     * showMapPlants.
     */
    private List<Plant> mapPlants = new ArrayList<>();
    private Plant selectedPlant;
    private POIAmap poi;
    Unbinder unbinder;
    private HotPlantsAdapter adapter;
    @BindView(R.id.line)
    View line;
    private static final String TAG = "HotPlants";
    /**
     * The one request in flight; each load cancels it before starting another, and the POI error
     * callback compares against it to spot stale calls.
     */
    private Call pendingCall;
    private boolean inMapArea;

    @OnClick(R.id.hot_plants_collapsed)
    void onCollapsedClick() {
        // Tapping the collapse arrow or the current-plant header both toggle between the expanded
        // and collapsed states.
        if (hotPlantsRecyclerView.getVisibility() == View.VISIBLE) {
            hideList();
        } else {
            showList();
        }
    }

    private void showList() {
        if (hotPlantsRecyclerView != null) {
            hotPlantsRecyclerView.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            hotPlantsCollapsed.setVisibility(View.VISIBLE);
            hotPlantsExpand.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.hot_plants_current_plant)
    void onCurrentPlantClick() {
        onCollapsedClick();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hot_plants, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    LinearLayout rootLayout;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout = (LinearLayout) view;
        hotPlantsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HotPlantsAdapter();
        hotPlantsRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and their click listeners, which is why hideList, showList
        // and updatePlants check hotPlantsRecyclerView for null.
        unbinder.unbind();
    }

    public void showMapPlants(Plant selectedCenterPlant) {
        // Cancelling first drops any load still in flight before the cached map plants are shown.
        cancelRequest();
        inMapArea = true;
        updatePlants(mapPlants, selectedCenterPlant);
    }

    public void cancelRequest() {
        if (pendingCall != null) {
            // Clearing the field also marks any earlier call as stale for the POI error callback.
            CallUtils.cancelQuietly(pendingCall);
            pendingCall = null;
        }
    }

    class HotPlantsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.item_hot_plants_name)
        TextView itemHotPlantsName;
        /**
         * Set on each bind so a click reports the plant this row currently shows, not the one it
         * showed when the holder was created.
         */
        Plant plant;

        public HotPlantsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            notifyPlantSelected(plant);
        }
    }


    class HotPlantsAdapter extends RecyclerView.Adapter<HotPlantsViewHolder> {

        @Override
        public HotPlantsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HotPlantsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_plants, parent, false));
        }

        @Override
        public void onBindViewHolder(HotPlantsViewHolder holder, int position) {
            Plant plant = plants.get(position);
            holder.plant = plant;
            holder.itemHotPlantsName.setText(plant.getName());
            // The highlight uses equals, so a plant that merely equals the selected one, such as
            // the centre plant passed to showMapPlants, is highlighted too.
            holder.itemView.setSelected(plant.equals(selectedPlant));
        }

        @Override
        public int getItemCount() {
            return plants.isEmpty() ? 0 : plants.size();
        }

    }

    public void hideList() {
        // Null once onDestroyView has unbound the views; updatePlants calls this from network
        // callbacks, so the guard covers results that arrive after the view is gone.
        if (hotPlantsRecyclerView != null) {
            hotPlantsRecyclerView.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            hotPlantsCollapsed.setVisibility(View.GONE);
            hotPlantsExpand.setVisibility(View.VISIBLE);
        }
    }

    public void loadPlantsByPoi() {
        if (poi != null) {
            cancelRequest();

            // The request for the current POI id is also captured in call so the callbacks can
            // tell whether it is still the current one.
            pendingCall = Services.nearbyService.getPlantsByPoi(poi.getId());
            final Call call = pendingCall;

            pendingCall.enqueue(new ListenerCallback<Response<List<Plant>>>() {
                @Override
                public void onResponse(Response<List<Plant>> response) {
                    inMapArea = false;
                    updatePlants(response.getPayload(), null);
                }

                @Override
                public void onErrorResponse(InvocationError error) {
                    LogUtil.LogV(TAG, "getPlantsByPoi" + error);
                    // A cancelled call also ends here; only the current request may empty the list.
                    if (call != pendingCall) return;
                    inMapArea = false;
                    updatePlants(new ArrayList<Plant>(), null);
                }
            });
        }
    }

    public void loadPlantsInMap(LatLng northeast, LatLng southwest) {
        if (northeast != null && southwest != null) {
            cancelRequest();
            // Emptying the cache before the request means a failed request leaves mapPlants empty
            // rather than holding the previous area.
            mapPlants.clear();
            // Argument order is max latitude, min latitude, max longitude, min longitude.
            pendingCall = Services.nearbyService.getHotPlantsInMap(northeast.latitude, southwest.latitude, northeast.longitude, southwest.longitude);

            pendingCall.enqueue(new ListenerCallback<Response<List<Plant>>>() {
                @Override
                public void onResponse(Response<List<Plant>> response) {
                    inMapArea = true;
                    // The payload is shown and then appended to the freshly emptied cache, so
                    // showMapPlants later shows exactly this result.
                    updatePlants(response.getPayload(), null);
                    mapPlants.addAll(response.getPayload());
                }

                @Override
                public void onErrorResponse(InvocationError error) {
                    LogUtil.LogV(TAG, "getHotPlantsInMap" + error);
                }
            });
        }
    }

    public void notifyPlantSelected(Plant plant) {
        ((NearbyFragment) getParentFragment()).onPlantSelected(plant, plants.indexOf(plant));
    }

    public void setSelectedPlant(Plant plant) {
        // Redraw the previously selected row and the newly selected one so onBindViewHolder moves
        // the highlight; both indexes come from plants by equals.
        if (selectedPlant != null) {
            adapter.notifyItemChanged(plants.indexOf(selectedPlant));
        }

        if (plant != null) {
            adapter.notifyItemChanged(plants.indexOf(plant));
        }
        selectedPlant = plant;
        hotPlantsRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideList();
            }
        }, 10);
    }

    public void setPoi(POIAmap poi) {
        // Setting a POI starts loading its plants at once; a null POI is only stored and loads
        // nothing.
        this.poi = poi;
        loadPlantsByPoi();
    }

    public void updatePlants(List<Plant> plants, Plant selectedCenterPlant) {
        NearbyFragment parent = ((NearbyFragment) getParentFragment());
        // Copying keeps the shown rows apart from the caller's list, so emptying mapPlants for a
        // new map request does not empty the visible list.
        this.plants.clear();
        this.plants.addAll(plants);
        selectedPlant = selectedCenterPlant;
        // Read after the copy, so it equals the new list size and drives both the parent's panel
        // visibility and the height below.
        final int count = adapter.getItemCount();
        if (parent != null) {
            parent.setHotPlantsVisible(count > 0);
        }
        adapter.notifyDataSetChanged();

        if (hotPlantsRecyclerView != null) {
            ViewGroup.LayoutParams layoutParams = hotPlantsRecyclerView.getLayoutParams();
            // Show at most nine rows
            if (count >= 9) {
                // Height grows one row per plant and stops at nine: with a 40 px row, 4 plants
                // give 160 px and 12 plants give 360 px.
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.hot_plant_item_height) * 9;
            } else {
                layoutParams.height = count * getResources().getDimensionPixelSize(R.dimen.hot_plant_item_height);
            }
            hotPlantsRecyclerView.setLayoutParams(layoutParams);
        }


        hideList();
    }
}
