/*
 * Species-level screen of the plant tree: it hosts a PlantTreeZhongFragment for the shu id passed
 * in the intent and shows the selected classifications as a horizontal breadcrumb. A breadcrumb
 * click reopens the matching level or home screen. The page type from the intent picks between a
 * search bar (type 0) and a choose button. Choosing collects the checked plants from the fragment
 * and posts them in a PlantCardChooseBean, which also closes the level screens that subscribe to
 * it. On destroy it clears the shared selection list.
 */
package cn.com.dorrenex.floweridentification.presentation.planttree;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.planttree.PlantClassificationBean;
import cn.com.dorrenex.floweridentification.events.PlantCardChooseBean;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeSearchActivity;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Plant;

public class PlantTreeZhongActivity extends TitledActivity {
    @BindView(R.id.rv_title)
    RecyclerView mRvTitle;
    private PlantTreeTitleAdadpter titleAdapter;
    private List<PlantClassificationBean> titleList;
    private static final String EXTRA_SHU_ID = "intentShuID";
    private PlantTreeZhongFragment contentFragment;
    /**
     * Reused on each choose click and cleared first, so earlier picks are not posted again.
     */
    private List<Plant> selectedPlants = new ArrayList<>();


    @BindView(R.id.bai_ke_search_ly)
    FrameLayout baiKeSearchLy;
    @BindView(R.id.activity_planttree_zhong_view)
    View activityPlanttreeZhongView;
    @BindView(R.id.activity_planttree_zhong_choose)
    TextView activityPlanttreeZhongChoose;

    private void setupViews() {

        Intent intent = getIntent();
        // Defaults to -1 when the intent carries no shu id.
        long shuId = intent.getLongExtra(EXTRA_SHU_ID, -1);
        // pageType must already be read from the intent here, which is why onCreate sets it before
        // calling setupViews.
        contentFragment = PlantTreeZhongFragment.newInstance(shuId,pageType);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, contentFragment).commit();

        titleList = new ArrayList<>();
        mRvTitle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        titleAdapter = new PlantTreeTitleAdadpter(titleList, new PlantTreeBaseActivity.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                // The clicked breadcrumb index is matched against the base activity's level
                // constants; an index that matches none does nothing.
                switch (position){
                    case PlantTreeBaseActivity.LEVEL_HOME:
                        PlantTreeActivity.start(PlantTreeZhongActivity.this,0);
                        break;
                    case PlantTreeBaseActivity.LEVEL_GANG:
                        PlantTreeBaseActivity.startLevelActivity(PlantTreeZhongActivity.this, PlantTreeGangActivity.class, pageType);
                        break;
                    case PlantTreeBaseActivity.LEVEL_MU:
                        PlantTreeBaseActivity.startLevelActivity(PlantTreeZhongActivity.this, PlantTreeMuActivity.class, pageType);
                        break;
                    case PlantTreeBaseActivity.LEVEL_KE:
                        PlantTreeBaseActivity.startLevelActivity(PlantTreeZhongActivity.this, PlantTreeKeActivity.class, pageType);
                        break;
                    case PlantTreeBaseActivity.LEVEL_SHU:
                        PlantTreeBaseActivity.startLevelActivity(PlantTreeZhongActivity.this, PlantShuActivity.class, pageType);
                        break;
                }
            }
        });
        mRvTitle.setAdapter(titleAdapter);
    }

    private int pageType;

    private void loadTitles() {
        // Copies the shared selection into the list that setupViews passed to the adapter.
        titleList.addAll(PlantTreeDataManager.getSelectedList());
        titleAdapter.setData(titleList);
        // Scrolls so that the last title is visible; with one title or none there is nothing to
        // scroll.
        if (titleList.size() > 1) {
            mRvTitle.scrollToPosition(titleList.size() - 1);
        }
    }

    /**
     * Both extras are read back in onCreate: the shu id by setupViews and the type as pageType.
     */
    public static void startActivity(Context context, long shuId,int pageType) {
        Intent intent = new Intent(context, PlantTreeZhongActivity.class);
        intent.putExtra(EXTRA_SHU_ID, shuId);
        intent.putExtra("type",pageType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planttree_zhong);
        ButterKnife.bind(this);
        pageType = getIntent().getIntExtra("type",-1);

        // Type 0 shows only the search bar. Any other value, including -1 when the extra is
        // missing, shows the divider view and the choose button instead.
        if (pageType == 0){
            baiKeSearchLy.setVisibility(View.VISIBLE);
            activityPlanttreeZhongView.setVisibility(View.GONE);
            activityPlanttreeZhongChoose.setVisibility(View.GONE);
        }else {
            baiKeSearchLy.setVisibility(View.GONE);
            activityPlanttreeZhongView.setVisibility(View.VISIBLE);
            activityPlanttreeZhongChoose.setVisibility(View.VISIBLE);
        }

        setupViews();
        loadTitles();
    }


    @OnClick(R.id.activity_planttree_zhong_choose)
    void setResult() {
        selectedPlants.clear();
        Intent intent = new Intent();
        if (contentFragment != null) {
            // No plants at all shows one toast, and plants with none checked shows another;
            // nothing happens when the fragment is null.
            if (contentFragment.getData() != null && contentFragment.getData().size()>0){
                for (int i = 0; i < contentFragment.getData().size(); i++) {
                    // Only checked plants are kept.
                    if (contentFragment.getData().get(i).isCheck()) {
                        selectedPlants.add(contentFragment.getData().get(i));
                    }
                }
                if (selectedPlants.size() > 0) {
                    PlantCardChooseBean chooseBean = new PlantCardChooseBean();
                    chooseBean.setPlants(selectedPlants);
                    // Subscribed level screens finish on this event, and this screen finishes too
                    // unless it is already destroyed.
                    EventBus.getDefault().post(chooseBean);
                    if (!isDestroyed()) {
                        finish();
                    }
                } else {
                    ToastUtils.showShortToast("请您选择植物");
                }
            }else {
                ToastUtils.showShortToast("没有可以选择的植物");
            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the selection list is cleared here; the level screens' own onDestroy methods clear
        // the level lists.
        PlantTreeDataManager.clearSelectedList();
    }


    @OnClick(R.id.baike_search)
    void search() {
        ActivityUtils.launchActivity(this, BaikeSearchActivity.class);
    }
}
