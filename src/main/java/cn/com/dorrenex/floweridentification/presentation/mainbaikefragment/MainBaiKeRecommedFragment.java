/*
 * Recommendation tab that shows a "one day one flower" card and a three-column grid of hot plants.
 * onCreateView binds the views, and onViewCreated clears the label area, starts two independent
 * requests through loadData and sets up the grid adapter. On success each response fills its
 * section; when the payload is empty or the call fails, the response handler hides that section's
 * views instead. Two tiles open the contribute and plant-tree screens.
 */
package cn.com.dorrenex.floweridentification.presentation.mainbaikefragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.article.ArticleActivity2;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeContributePhotoExplainActivity;
import cn.com.dorrenex.floweridentification.presentation.planttree.PlantTreeActivity;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.widget.FlowLayoutdemo;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.List;

import zenvavik.bean.HotPlantsBean;
import zenvavik.bean.OneDayOneFlower;
import zenvavik.service.Services;

public class MainBaiKeRecommedFragment extends Fragment {
    private HotPlantAdapter plantAdapter;
    @BindView(R.id.one_day_one_flawer_image)
    RoundRectImageView oneDayOneFlawerImage;
    @BindView(R.id.one_day_one_flawer_label)
    FlowLayoutdemo oneDayOneFlawerLabel;
    @BindView(R.id.one_day_one_flawer_ly)
    LinearLayout oneDayOneFlawerLy;
    @BindView(R.id.hot_plant_list)
    RecyclerView hotPlantList;
    @BindView(R.id.hot_plant_title)
    TextView hotPlantTitle;
    @BindView(R.id.one_day_one_flawer_title_ly)
    LinearLayout oneDayOneFlawerTitleLy;

    /**
     * Converts dp to pixels by screen density, adding 0.5 so the cast rounds to nearest: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    void loadData() {
        // One params object is shared by every title TextView this load adds: width wraps the
        // text, height fills the parent.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The two requests are enqueued independently, so either callback can arrive first.
        Services.diariesService.getOneDayOneFlower().enqueue(new ListenerCallback<Response<OneDayOneFlower>>() {
            @Override
            public void onResponse(Response<OneDayOneFlower> response) {
                // An empty thumbnail list or a blank URL only skips the image; only a null
                // response or null payload hides the card and its title.
                if (response != null && response.getPayload() != null) {
                    if (response.getPayload().getThumbnailPictureInfos() != null && response.getPayload().getThumbnailPictureInfos().size() > 0 && !TextUtils.isEmpty(response.getPayload().getThumbnailPictureInfos().get(0).getMediumUrl())) {
                        NbzGlide.withContext(MainApplication.getInstance()).load(response.getPayload().getThumbnailPictureInfos().get(0).getMediumUrl()).into(oneDayOneFlawerImage);
                    }
                    // The getActivity() check skips the title when the fragment is no longer
                    // attached, since a new TextView needs a context.
                    if (!TextUtils.isEmpty(response.getPayload().getTitle()) && getActivity() != null) {
                        TextView text = new TextView(getActivity());
                        text.setText(response.getPayload().getTitle());
                        text.setTextSize(14);
                        text.setLayoutParams(layoutParams);
                        text.setGravity(Gravity.BOTTOM);
                        text.setTextColor(Color.parseColor("#9b9b9b"));
                        // Appended to the label layout that onViewCreated emptied, so one load
                        // adds at most one title.
                        oneDayOneFlawerLabel.addView(text);
                    }
                    // The listener reads the payload id at click time from the captured response.
                    oneDayOneFlawerLy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArticleActivity2.start(oneDayOneFlawerLy.getContext(), response.getPayload().getId());
                        }
                    });

                } else {
                    oneDayOneFlawerLy.setVisibility(View.GONE);
                    oneDayOneFlawerTitleLy.setVisibility(View.GONE);

                }

            }

            @Override
            public void onErrorResponse(InvocationError error) {
                oneDayOneFlawerLy.setVisibility(View.GONE);
                oneDayOneFlawerTitleLy.setVisibility(View.GONE);
            }
        });
        // This callback uses plantAdapter, which is assigned only after loadData returns, so it
        // relies on enqueue delivering its result after onViewCreated has finished.
        Services.diariesService.getHotPlantsBean(6).enqueue(new ListenerCallback<Response<List<HotPlantsBean>>>() {
            @Override
            public void onResponse(Response<List<HotPlantsBean>> response) {
                // An empty or null list hides only the section title; the grid stays with zero
                // items.
                if (response.getPayload() != null && response.getPayload().size() > 0) {
                    // Kept in the fragment field and handed to the adapter, which must be told
                    // explicitly because setPlants does not notify it.
                    plants = response.getPayload();
                    plantAdapter.setPlants(plants);
                    plantAdapter.notifyDataSetChanged();
                }else {
                    hotPlantTitle.setVisibility(View.GONE);
                }

            }

            @Override
            public void onErrorResponse(InvocationError error) {
                hotPlantTitle.setVisibility(View.GONE);
            }
        });
    }

    private List<HotPlantsBean> plants;

    @OnClick(R.id.rl_contribute)
    void gotoContribute() {
        BaikeContributePhotoExplainActivity.start(getActivity(),"");
    }

    @OnClick(R.id.rl_planttree)
    void gotoPlantTree() {
        PlantTreeActivity.start(getActivity(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_bai_ke_recommed, container, false);
        // Fills every @BindView field and hooks the @OnClick methods; this must happen before
        // onViewCreated uses those fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Empties the label area first so it holds only the title that loadData adds.
        oneDayOneFlawerLabel.removeAllViews();
        loadData();
        plantAdapter = new HotPlantAdapter(getActivity());
        // Three columns, so the hot plants fill the grid row by row, three per row.
        hotPlantList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        hotPlantList.setAdapter(plantAdapter);
        hotPlantList.setHasFixedSize(false);
        hotPlantList.setFocusable(false);
    }
}
