/*
 * Shows plant search results for a keyword in a paged list and hands a tapped plant back to the
 * enclosing NearbySearchFragment. startSearch stores the keyword and requests page 0. fetchData
 * calls the wiki search service with a page size of 20 and the last maxId, then passes the
 * response's page numbers and list to the base class's load handlers. The adapter reads the list
 * the base class supplies through createAdapter, so both work on that one list instance.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.presentation.planttree.PlantAdapter;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.Plant;
import zenvavik.service.Services;

public class NearbySearchPlantResultFragment extends BasePageableFragment<Plant> {
  private String keyword;
  private List<Plant> plants;
  private long maxId;

  public void startSearch(String keyword) {
    // The keyword must be set before fetchData, which reads this field.
    this.keyword = keyword;
    fetchData(0);
  }

  public void clear() {
    clearData();
  }

  @Override
  protected void fetchData(final int page) {
    // An empty or null keyword, as before the first search, sends no request and only hides the
    // state view.
    if (TextUtils.isEmpty(keyword)) {
      hideStateView();
      return;
    }

    // maxId carries over from the previous response; it starts at 0 and startSearch does not reset
    // it.
    Services.wikiService.getSearchPlants(keyword
        , page, 20, maxId)
        .enqueue(new ListenerCallback<Response<Page<Plant>>>() {
          @Override
          public void onResponse(Response<Page<Plant>> response) {
            Page<Plant> data = response.getPayload();
            Integer currentPage = data.getCurrentPage();
            Integer totalPages = data.getTotalPages();
            // Stored here for the next page request.
            maxId = data.getMaxId().intValue();
            List<Plant> list = data.getList();
            onLoadSuccess(currentPage, totalPages, list);
          }

          @Override
          public void onErrorResponse(InvocationError error) {
            onLoadError(error);
          }
        });
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected RecyclerView.Adapter createAdapter(Context contextSearch, List<Plant> data) {
    // Keeps a reference to the base class's list; getItemCount and onBindViewHolder read it
    // directly.
    this.plants = data;
    setLoadStateEnabled(false);
    return new NearbySearchPlantAdapter();
  }

  class NearbySearchPlantAdapter extends RecyclerView.Adapter<PlantAdapter.PlantViewHolder> {
    @Override
    public int getItemCount() {
      return plants.size();
    }

    @Override
    public void onBindViewHolder(PlantAdapter.PlantViewHolder holder, int position) {
      final Plant plant = plants.get(position);
      // The alias is shown in parentheses only when present, e.g. name "Rose" with alias "Rosa"
      // gives "Rose(Rosa)".
      if (TextUtils.isEmpty(plant.getAlias())) {
        holder.nameView.setText(plant.getName());
      } else {
        holder.nameView.setText(plant.getName() + "(" + plant.getAlias() + ")");
      }
      // A null family or genus is replaced with "" on the plant object itself, so the line never
      // shows "null".
      if (plant.getFamily() == null) plant.setFamily("");
      if (plant.getGenus() == null) plant.setGenus("");
      holder.genusView.setText(plant.getFamily() + " " + plant.getGenus());
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The cast assumes this fragment is nested in a NearbySearchFragment; with no parent the
          // click does nothing.
          NearbySearchFragment parentFragment = (NearbySearchFragment) NearbySearchPlantResultFragment.this.getParentFragment();
          if(parentFragment != null){
            parentFragment.returnPlant(plant);
          }
        }
      });
    }

    @Override
    public PlantAdapter.PlantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(
          R.layout.item_baike_search, parent, false);
      return new PlantAdapter.PlantViewHolder(itemView);
    }
  }


}
