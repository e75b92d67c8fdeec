/*
 * Shows a paged list of the plants under one parent id (shuId), fetched from the wiki service
 * twenty at a time. Each row shows the name, any alias and the Latin name, with an optional check
 * toggle. newInstance stores shuId and type in the arguments, and createAdapter reads them back.
 * fetchData therefore relies on createAdapter having run first, or the request goes out with shuId
 * 0. Each response updates maxId, which the next request sends back. Plants without a name are
 * filtered out before the rows reach the base class's onLoadSuccess.
 */
package cn.com.dorrenex.floweridentification.presentation.planttree;

import android.content.Context;
import android.os.Bundle;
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
import cn.com.dorrenex.floweridentification.presentation.BasePageableFragment;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeDetailActivity;
import cn.com.dorrenex.floweridentification.widget.BaseAdapter;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.Plant;
import zenvavik.service.Services;

import retrofit.Call;

public class PlantTreeZhongFragment extends BasePageableFragment<Plant> {
    private static final String ARGUMENT_SHU_ID = "argumentsShuID";
    /**
     * Parent id sent with every request; it is -1 when the argument is missing.
     */
    private long shuId;
    /**
     * Cursor taken from the last response and passed to the next request; it is 0 before the first
     * response.
     */
    private long maxId;
    private int currentPage;
    private Context context;
    /**
     * 0 hides each row's check toggle; any other value shows it.
     */
    private int type;

    public static PlantTreeZhongFragment newInstance(long shuId, int type) {
        PlantTreeZhongFragment plantTreeZhongFragment = new PlantTreeZhongFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong(ARGUMENT_SHU_ID, shuId);
        plantTreeZhongFragment.setArguments(bundle);
        return plantTreeZhongFragment;
    }

    @Override
    protected void fetchData(int pageIndex) {
        // Asks for page pageIndex with a page size of 20, together with the maxId from the
        // previous page.
        Call<Response<Page<Plant>>> call = Services.wikiService.getPlantsFromShu(shuId, pageIndex, 20, maxId);
        call.enqueue(new ListenerCallback<Response<Page<Plant>>>() {
            @Override
            public void onResponse(Response<Page<Plant>> response) {
                Page<Plant> page = response.getPayload();

                //用于加载更多
                maxId = page.getMaxId().intValue();
                List<Plant> plants = page.getList();
                // Null or empty names are dropped, so a page can deliver fewer rows than it
                // returned. For example, 20 plants with 3 nameless gives 17 rows, while the page
                // numbers passed on still come from the server.
                List<Plant> list = new ArrayList<>();
                for (int i = 0; i < plants.size(); i++) {
                    if (!TextUtils.isEmpty(plants.get(i).getName())) {
                        list.add(plants.get(i));
                    }
                }

                currentPage = page.getCurrentPage();
                onLoadSuccess(currentPage, page.getTotalPages(), list);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                onLoadError(error);
            }
        });
        registerCall("getPlantsFromShu", call);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that a row click can open the detail screen from inside the adapter.
        this.context = context;
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List<Plant> dataSet) {
        // Arguments are read here rather than in a lifecycle callback, so shuId and type are set
        // only once the adapter is created.
        shuId = getArguments().getLong(ARGUMENT_SHU_ID, -1);
        type = getArguments().getInt("type");
        return new PlantZhongAdapter(dataSet);
    }

    class PlantZhongAdapter extends BaseAdapter<Plant, PlantZhongAdapter.PlantZhongViewHolder> {


        PlantZhongAdapter(List<Plant> dataSet) {
            super(dataSet);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is the plant's own id rather than its position.
            return data.get(position).getId();
        }

        @Override
        public PlantZhongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baike_search, parent, false);
            return new PlantZhongViewHolder(view);
        }


        class PlantZhongViewHolder extends BaseViewHolder {
            @BindView(R.id.item_baike_search_root)
            View mRoot;
            @BindView(R.id.item_baike_search_image)
            ImageView imageView;
            @BindView(R.id.item_baike_search_name)
            TextView nameView;
            @BindView(R.id.item_baike_search_genus)
            TextView genusView;
            @BindView(R.id.item_baike_search_check)
            LinearLayout check;
            @BindView(R.id.item_baike_search_check_image)
            ImageView checkImage;

            PlantZhongViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void bindData(Object d) {

                if (d instanceof Plant) {
                    final Plant plant = (Plant) d;

                    // This list never shows the row image.
                    imageView.setVisibility(View.GONE);

                    if (type==0){
                        check.setVisibility(View.GONE);
                    }else {
                        check.setVisibility(View.VISIBLE);
                    }

                    // The checked state lives on the Plant object rather than the holder, so a
                    // recycled holder shows the right icon for whichever plant it binds.
                    if (plant.isCheck()){
                        checkImage.setImageResource(R.drawable.plant_card_choose_check);
                    }else {
                        checkImage.setImageResource(R.drawable.plant_card_choose_no_check);
                    }

                    // Flips the plant's flag, then rebinds every row so that the icon is redrawn
                    // from that flag.
                    check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (plant.isCheck()){
                                plant.setCheck(false);
                            }else {
                                plant.setCheck(true);
                            }
                            notifyDataSetChanged();
                        }
                    });

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the detail screen by plant name, using the context saved in
                            // onAttach.
                            BaikeDetailActivity.start(context, plant.getName());
                        }
                    });

                    String title = plant.getName();
                    String alias = plant.getAlias();
                    // A name "Rose" with alias "Briar" becomes "Rose(Briar)". A null or empty
                    // alias leaves the name unchanged.
                    if (!TextUtils.isEmpty(alias)){
                        title =  title +"(" +alias + ")";
                    }

                    nameView.setText(title);
                    genusView.setText(plant.getLatinName());

                }
            }
        }
    }
}
