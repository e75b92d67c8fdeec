/*
 * Shows plant search results for a keyword as a paged list of selectable plant cards inside
 * BaikeSearchPlantCardActivity. Setting a keyword starts a load of page 0. Each response updates
 * the paging cursor maxId and the lastPage flag, moves plants already checked in the activity to
 * the front of the page, and hands the page to the base class through onLoadSuccess. The adapter
 * reads the item list that the base class passes to createAdapter and toggles each plant's check
 * flag on tap. Empty and tip states show or hide the host activity's empty layout.
 */
package cn.com.dorrenex.floweridentification.presentation.baike;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.widget.dialog.BuildPlantDialog;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.Plant;
import zenvavik.service.Services;

import retrofit.Call;

public class BaikeSearchPlantCardListFragment extends BasePageableFragment<Plant> {
    private static final String TAG = "BaikeSearchPlantCardListFragment";
    private String keyword;
    private List<Plant> plants;
    private boolean lastPage = false;
    /**
     * Cursor returned by the server with each page and sent back with the next request; it is
     * reset to 0 for page 0 and by clear().
     */
    private long maxId;

    /**
     * Hides the host activity's empty layout and does nothing once getActivity() returns null; the
     * cast assumes the host is BaikeSearchPlantCardActivity.
     */
    private void refreshActivity() {
        BaikeSearchPlantCardActivity activity = (BaikeSearchPlantCardActivity) getActivity();
        if (activity !=null) {
            activity.hideEmptyLayout();
        }
    }


    public void setKeyword(final String keyword) {
        this.keyword = keyword;

        // A new keyword always restarts from page 0, which also resets maxId in fetchData.
        fetchData(0);
    }

    /**
     * The keyword is dropped first so later fetchData calls return early, then the list is emptied
     * and the activity's empty layout is hidden.
     */
    public void clear() {
        keyword = null;
        maxId = 0;
        clearData();

        refreshActivity();
    }

    @Override
    protected void fetchData(final int page) {
        // Without a keyword nothing is requested, for example after clear().
        if (keyword == null) return;
        // The first page starts with cursor 0, and later pages reuse the maxId stored from the
        // previous response; the page size is fixed at 20.
        maxId = (page == 0 ? 0 : maxId);
        Call<Response<Page<Plant>>> call = Services.wikiService.getSearchPlants(keyword, page, 20, maxId);
        call.enqueue(new ListenerCallback<Response<Page<Plant>>>() {
            @Override
            public void onResponse(final Response<Page<Plant>> response) {
                final Page<Plant> plantPage = response.getPayload();
                int index = plantPage.getCurrentPage();
                int totalPages = plantPage.getTotalPages();
                maxId = plantPage.getMaxId().intValue();
                // Pages are zero-based here: with 3 total pages, index 2 is the last one (2 >= 3 -
                // 1), and with 0 total pages index 0 also counts as last.
                if (index >= totalPages - 1) {
                    lastPage = true;
                } else {
                    lastPage = false;
                }
                BaikeSearchPlantCardActivity activity = (BaikeSearchPlantCardActivity) getActivity();
                // Selections live on the activity's plant list and not on this page, so every
                // checked plant is collected from there.
                if (activity != null && activity.getPlants().size() > 0) {
                    List<Plant> plantList = new ArrayList<>();
                    //            当前选择的植物
                    for (int i = 0; i < activity.getPlants().size(); i++) {
                        if (activity.getPlants().get(i).isCheck()) {
                            plantList.add(activity.getPlants().get(i));
                        }
                    }
                    // Move the selected plants to the top of the loaded page
                    plantPage.getList().removeAll(plantList);

                    for (int i = 0; i < plantList.size(); i++) {
                        plantPage.getList().add(i, plantList.get(i));
                    }
                }

                onLoadSuccess(plantPage.getCurrentPage(), plantPage.getTotalPages(), plantPage.getList());
            }

            @Override
            public void onErrorResponse(final InvocationError error) {
                onLoadError(error);
            }
        });

        registerCall("baikesearch", call);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(final Context context, final List<Plant> items) {
        // The adapter reads items through this field, so its row count and rows follow the list
        // that the base class passes here.
        this.plants = items;

        return new PlantAdapter();
    }

    @Override
    protected void showEmptyView() {
        // An empty result shows the host activity's empty layout instead of a base class view, and
        // nothing happens once the fragment is detached.
        BaikeSearchPlantCardActivity activity = (BaikeSearchPlantCardActivity) getActivity();
        if (activity !=null) {
            activity.showEmptyLayout();
        }
    }

    @Override
    protected void showErrorView(final String text) {
        super.showErrorView(text);
    }

    @Override
    protected void hideStateView() {
        // After the base class hides its state view, the activity's empty layout is hidden as well
        // so it does not stay over the list.
        super.hideStateView();
        refreshActivity();
    }

    @Override
    protected void showTipView(final String text) {
        // A tip replaces the empty state, so the activity's empty layout is hidden after the base
        // class shows the tip.
        super.showTipView(text);
        refreshActivity();
    }

    class BuildPlantViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root_view)
        View mRootView;
        @BindView(R.id.tv_build_plant)
        TextView mBuildPlant;
        /**
         * One dialog per holder, built with the fragment's activity when the holder is created.
         */
        private BuildPlantDialog buildPlantDialog;

        public BuildPlantViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            buildPlantDialog = new BuildPlantDialog(getActivity(), new BuildPlantDialog.BuildPlantListener() {
                @Override
                public void onConfirm(String name) {
                    BaikeSearchPlantCardActivity activity = (BaikeSearchPlantCardActivity) getActivity();
                    // The name typed in the dialog goes back to the activity, with the second
                    // argument fixed at "1".
                    activity.returnPlantResult(name, "1");
                }
            });
        }

        public void bindView() {


            // The root view is shown only when the last response was the final page, and the
            // button opens the dialog with the current search keyword.
            mRootView.setVisibility(lastPage ? View.VISIBLE : View.GONE);
            mBuildPlant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildPlantDialog.showWithPlantName(keyword);
                }
            });

        }
    }

    private class PlantAdapter extends RecyclerView.Adapter {
        private static final int TYPE_PLANT = 0;
        private static final int TYPE_BUILD_PLANT = 1;


        @Override
        public int getItemCount() {
            return plants.size();
        }

        @Override
        public int getItemViewType(final int position) {
            // Every position reports TYPE_PLANT, so rows are inflated from
            // item_plant_card_baike_search and bound as plant cards.
            return TYPE_PLANT;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            if (TYPE_BUILD_PLANT == getItemViewType(position)) {
                BuildPlantViewHolder viewHolder = (BuildPlantViewHolder) holder;
                viewHolder.bindView();
            } else {
                cn.com.dorrenex.floweridentification.presentation.planttree.PlantAdapter.PlantViewHolder viewHolder = (cn.com.dorrenex.floweridentification.presentation.planttree.PlantAdapter.PlantViewHolder) holder;
                final Plant plant = plants.get(position);

                viewHolder.bindPlant(plant);
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.check.setVisibility(View.VISIBLE);
                // The check icon mirrors the plant's own check flag, which fetchData also reads
                // through the activity's list.
                if (plant.isCheck()) {
                    viewHolder.checkImage.setImageResource(R.drawable.plant_card_choose_check);
                } else {
                    viewHolder.checkImage.setImageResource(R.drawable.plant_card_choose_no_check);
                }

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The item context is cast to Activity to hide the keyboard before the
                        // detail page opens for the plant's name.
                        SystemTools.hideKeyboard((Activity) holder.itemView.getContext());

                        BaikeDetailActivity.start(holder.itemView.getContext(), plant.getName());
                    }
                });
                viewHolder.check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The flag is flipped on the Plant object itself, and notifyItemChanged
                        // rebinds this row so the icon branch above shows the new state.
                        if (plant.isCheck()) {
                            plant.setCheck(false);
                        } else {
                            plant.setCheck(true);
                        }
                        notifyItemChanged(position);
                    }
                });

                holder.itemView.setTag(plant.getId());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            if (TYPE_BUILD_PLANT == viewType) {
                return new BuildPlantViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_build_plant, parent, false));
            } else {
                return new cn.com.dorrenex.floweridentification.presentation.planttree.PlantAdapter.PlantViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plant_card_baike_search, parent, false));
            }
        }
    }

}
