/*
 * Shows plant search results as a paged list inside a recommend screen. search stores the keyword,
 * and when the base class later asks fetchData for a page, a search request for that keyword goes
 * out. The reply is handed back through onLoadSuccess or onLoadError, and the adapter reads its
 * rows from the base class through getData. KeywordsAdapter builds PlantViewHolder rows, and a tap
 * on a row opens the plant's detail page by name. On the first page a RecommendMainFragment parent
 * is also told whether results exist, for its toolbar scroll flags.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.baike;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeDetailActivity;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendMainFragment;
import cn.com.dorrenex.floweridentification.presentation.recommend.RecommendSearch;
import cn.com.dorrenex.floweridentification.utils.CallUtils;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.Plant;
import zenvavik.service.Services;

import dorrenex.http.retrofit.AutoLoginCall;

public class RecommendBaikeFragment extends BasePageableFragment<Plant> implements RecommendSearch {


    /**
     * Set only by search, and sent unchanged with every page request until search runs again.
     */
    private String keyword;

    /**
     * Most recent request, kept so the next fetchData can cancel it before starting another.
     */
    private AutoLoginCall<Response<Page<Plant>>> searchCall;
    /**
     * Cursor sent with each page request and overwritten from every reply's maxId; a first-page
     * reply resets it to 0.
     */
    private long maxId;


    @Override
    protected void fetchData(final int page) {
        // A fresh list is made per call, so the contains check below only drops duplicates within
        // one reply, compared through Plant.equals.
        final List<Plant> allPlants = new ArrayList<>();
        if (searchCall != null) {
            CallUtils.cancelAsync(searchCall);
        }
        // Asks for 20 results of the given page for the current keyword and cursor.
        searchCall = Services.wikiService.getSearchPlants(keyword, page, 20, maxId);
        searchCall.enqueue(new ListenerCallback<Response<Page<Plant>>>() {
            @Override
            public void onResponse(Response<Page<Plant>> response) {
                maxId = response.getPayload().getMaxId().intValue();
                List<Plant> needDealLists = response.getPayload().getList();
                // Only the first page sets the toolbar flags: it passes true when that page has
                // results and false when it is empty.
                if (page == 0) {
                    maxId = 0;
                    if (getParentFragment() != null && getParentFragment() instanceof RecommendMainFragment) {
                        ((RecommendMainFragment) getParentFragment()).setToolbarScrollFlags(needDealLists.size() != 0);
                    }

                }
                for (int i = 0; i < needDealLists.size(); i++) {
                    if (!allPlants.contains(needDealLists.get(i))) {
                        allPlants.add(needDealLists.get(i));
                    }
                }
                // The base class receives the page numbers reported in the reply, not the page
                // that was requested.
                onLoadSuccess(response.getPayload().getCurrentPage(), response.getPayload().getTotalPages(), allPlants);
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {
                onLoadError(invocationError);
                // A failed first page passes false, the same as an empty first page.
                if (page == 0 && getParentFragment() != null && getParentFragment() instanceof RecommendMainFragment) {
                    ((RecommendMainFragment) getParentFragment()).setToolbarScrollFlags(false);
                }
            }
        });
    }


    @Override
    public void search(String keywords) {
        keyword = keywords;
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<Plant> data) {
        // The data argument is not kept; both getItemCount and onBindViewHolder read the base
        // class's current list through getData.
        return new KeywordsAdapter();
    }

    class KeywordsAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return getData().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Plant plant = getData().get(position);
            PlantViewHolder viewHolder = (PlantViewHolder) holder;
            viewHolder.bindPlant(plant);
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The keyboard is closed before the detail page for this plant's name is
                    // opened.
                    SystemTools.hideKeyboard(getActivity());
                    BaikeDetailActivity.start(getActivity(), plant.getName());
                }
            });
            holder.itemView.setTag(plant.getId());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlantViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_baike_search, parent, false));
        }
    }


    class PlantViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_baike_search_root)
        public View mRoot;
        @BindView(R.id.item_baike_search_image)
        public ImageView imageView;
        @BindView(R.id.item_baike_search_name)
        public TextView nameView;
        @BindView(R.id.item_baike_search_genus)
        public TextView genusView;

        public PlantViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows "name(alias)" when an alias is present, so Rose with alias Rosa gives Rose(Rosa),
         * plus family and genus joined by one space. A missing family or genus is written back
         * into the Plant as an empty string, so a plant with only genus Rosa shows " Rosa" instead
         * of the text null. An object that is not a Plant leaves the views unchanged.
         */
        public void bindPlant(Object itemData) {
            if (itemData instanceof Plant) {
                Plant plant = (Plant) itemData;
                String name = plant.getName();
                String alias = plant.getAlias();
                if (!TextUtils.isEmpty(alias)) {
                    name += "(" + alias + ")";
                }
                nameView.setText(name);
                if (null == plant.getFamily()) {
                    plant.setFamily("");
                }
                if (null == plant.getGenus()) {
                    plant.setGenus("");
                }
                genusView.setText(plant.getFamily() + " " + plant.getGenus());
            }
        }


    }


    class KeywordsHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_baike_search_keywords_text)
        TextView itemBaikeSearchKeywordsText;

        public KeywordsHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the header text from the search format resource with the current keyword.
         */
        public void showKeywords() {
            itemBaikeSearchKeywordsText.setText(getString(R.string.baike_search_item_search_format, keyword));
            itemBaikeSearchKeywordsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
