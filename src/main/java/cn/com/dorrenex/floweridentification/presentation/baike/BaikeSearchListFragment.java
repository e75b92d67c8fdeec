/*
 * Shows plant search results for a keyword as a paged list, loading 20 plants per request from the
 * wiki search service. The base fragment calls createAdapter and fetchData, and results go back
 * through onLoadSuccess or onLoadError. Each response's max id is carried into the next request as
 * a cursor. In select mode the list gets one extra last row that opens a dialog to suggest a
 * plant, and a tapped plant's name is returned to the activity instead of opening its detail page.
 * The state-view hooks show or hide the activity's empty layout.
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
import cn.com.dorrenex.floweridentification.presentation.planttree.PlantAdapter.PlantViewHolder;
import cn.com.dorrenex.floweridentification.widget.dialog.BuildPlantDialog;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.Plant;
import zenvavik.service.Services;

import retrofit.Call;

public class BaikeSearchListFragment extends BasePageableFragment<Plant> {
	private static final String TAG = "BaikeSearchListFragment";

	/**
	 * This is the base class's list, captured in createAdapter; the adapter reads it directly, so
	 * later loads show up without a new adapter.
	 */
	private List<Plant> plants;
	private boolean selectMode = false;
	private String keyword;
	/**
	 * A cursor taken from the last response; it is reset to 0 for page 0 and on clear.
	 */
	private long lastMaxId;

	/**
	 * Set from each response; it decides whether the build-plant row is visible.
	 */
	private boolean isLastPage = false;

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	private void notifyActivityUpdate() {
		BaikeSearchActivity activity = (BaikeSearchActivity) this.getActivity();
		if (activity != null) {
			activity.hideEmptyLayout();
		}
	}

	public void searchKeyword(String keyword) {
		this.keyword = keyword;
		fetchData(0);
	}

	public void clear() {
		keyword = null;
		lastMaxId = 0;
		clearData();
		if (!selectMode) {
			notifyActivityUpdate();
		}
	}

	@Override
	protected void fetchData(int pageIndex) {
		// A null keyword means no search is active, for example after clear, so load requests from
		// the base class do nothing.
		if (keyword == null) {
			return;
		}
		if (pageIndex == 0) {
			lastMaxId = 0;
		}

		Call<Response<Page<Plant>>> call = Services.wikiService.getSearchPlants(keyword, pageIndex, 20, lastMaxId);
		call.enqueue(new ListenerCallback<Response<Page<Plant>>>() {
			@Override
			public void onResponse(Response<Page<Plant>> response) {
				Page<Plant> page = response.getPayload();
				int currentIndex = page.getCurrentPage();
				int totalPage = page.getTotalPages();
				// The page's max id becomes the cursor sent with the next page request.
				lastMaxId = page.getMaxId().intValue();

				// Pages count from 0. With 3 total pages, index 2 gives 2 >= 2, so it is the last
				// page. An empty result with 0 pages gives 0 >= -1, which is also last.
				if (currentIndex >= totalPage - 1) {
					isLastPage = true;
				}else {
					isLastPage = false;
				}

				BaikeSearchListFragment.this.onLoadSuccess(currentIndex, totalPage, page.getList());
			}

			@Override
			public void onErrorResponse(InvocationError error) {
				onLoadError(error);
			}
		});

		registerCall("baikesearch", call);
	}

	@Override
	protected RecyclerView.Adapter createAdapter(Context context, List<Plant> list) {
		this.plants = list;
		return new PlantAdapter();
	}

	@Override
	protected void showEmptyView() {
		// In select mode the empty layout stays hidden, because the list still has its build-plant
		// row: zero plants still gives one item.
		if (!selectMode) {
			BaikeSearchActivity activity = (BaikeSearchActivity) this.getActivity();
			if (activity != null) {
				activity.showEmptyLayout();
			}
		}
	}

	@Override
	protected void showErrorView(String reason) {
		super.showErrorView(reason);
	}

	@Override
	protected void hideStateView() {
		super.hideStateView();
		// Any state view the base class hides or shows also hides the activity's empty layout, so
		// the two never appear together.
		notifyActivityUpdate();
	}

	@Override
	protected void showTipView(String tip) {
		super.showTipView(tip);
		notifyActivityUpdate();
	}


	private class PlantAdapter extends RecyclerView.Adapter {
		private static final int TYPE_PLANT = 0;
		private static final int TYPE_BUILD_PLANT = 1;

		@Override
		public int getItemCount() {
			// Select mode adds one row at the end. For example, 5 plants give 6 items, and
			// position 5 is the build-plant row.
			return selectMode ? plants.size() + 1 : plants.size();
		}

		@Override
		public int getItemViewType(int position) {
			int total = getItemCount();
			if (selectMode && position == total - 1) {
				return TYPE_BUILD_PLANT;
			}
			return TYPE_PLANT;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if(TYPE_BUILD_PLANT == getItemViewType(position)){//建议植物库
                BuildPlantViewHolder viewHolder = (BuildPlantViewHolder)holder;
                viewHolder.bindView();
            }else{
                PlantViewHolder viewHolder = (PlantViewHolder) holder;
				// Plant positions map straight into the list because the extra row is always last.
				final Plant plant = plants.get(position);
				viewHolder.bindPlant(plant);
				viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        // The keyboard is hidden before leaving the screen; the row's context is
                        // cast to an Activity for this.
                        SystemTools.hideKeyboard((Activity) holder.itemView.getContext());
						// A chosen plant comes back marked "0", while a name confirmed in the
						// build-plant dialog comes back marked "1".
						if (selectMode) {
                            ((BaikeSearchActivity)BaikeSearchListFragment.this.getActivity()).finishWithResult(plant.getName(), "0");
						} else {
							BaikeDetailActivity.start(holder.itemView.getContext(), plant.getName());
						}
					}
				});
				holder.itemView.setTag(plant.getId());
            }
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if(TYPE_BUILD_PLANT == viewType){
			    return new BuildPlantViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_build_plant, parent, false));
            }else{
                return new PlantViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baike_search, parent, false));
            }
		}
	}

	class BuildPlantViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root_view)
        View mRootView;
        @BindView(R.id.tv_build_plant)
        TextView mBuildPlant;

        private BuildPlantDialog dialog;

        public BuildPlantViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // One dialog is built per holder when the holder is created; confirming it finishes
            // the activity with the typed name.
            dialog = new BuildPlantDialog(getActivity(), new BuildPlantDialog.BuildPlantListener() {
                @Override
                public void onConfirm(String plantName) {
                    ((BaikeSearchActivity) getActivity()).finishWithResult(plantName, "1");
                }
            });
        }

        public void bindView(){
            // The row is always in the list in select mode, but it is shown only after the last
            // page has loaded.
            mRootView.setVisibility(isLastPage ? View.VISIBLE : View.GONE);
            mBuildPlant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens with the current search keyword.
                    dialog.showWithPlantName(keyword);
                }
            });
        }
    }
}
