/*
 * Shows the root list of the plant classification tree and starts the drill-down into the level
 * screens. onCreate binds views and shows the search bar only when the intent type is 0. It then
 * builds an empty adapter, loads the tree on a background thread and hands it to the adapter on
 * the UI thread. A tap stores a two-entry crumb list in PlantTreeDataManager and opens
 * PlantTreeGangActivity, and a PlantCardChooseBean event closes the screen.
 */
package cn.com.dorrenex.floweridentification.presentation.planttree;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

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
import cn.com.dorrenex.floweridentification.widget.BaseAdapter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class PlantTreeActivity extends TitledActivity {

    @BindView(R.id.rv_plant_tree)
    RecyclerView mRvPlantTree;
    @BindView(R.id.bai_ke_search_ly)
    FrameLayout baiKeSearchLy;
    /**
     * Read from the intent extra "type", -1 when absent; only 0 shows the search bar, and the
     * value is forwarded to the gang screen.
     */
    private int type;

    private PlantTreeAdapter adapter;
    private List<PlantClassificationBean> classifications;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PlantTreeActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    private void loadClassifications() {
        new Thread() {
            @Override
            public void run() {
                // Runs off the UI thread so reading the tree does not block the screen; the result
                // reaches the adapter only through runOnUiThread.
                classifications = PlantTreeDataManager.getInstance().getPlantTree(PlantTreeActivity.this);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setData(classifications);
                    }
                });
            }
        }.start();
    }


    private void setupViews() {
        //初始化页面数据
        classifications = new ArrayList<>();
        mRvPlantTree.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlantTreeAdapter(classifications);
        mRvPlantTree.setAdapter(adapter);


        adapter.setOnItemClickListener(new BaseAdapter.RecycleOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlantClassificationBean bean = classifications.get(position);
                List<PlantClassificationBean> intoBean = new ArrayList<>();
                // Crumb 0 is the home title and crumb 1 is the tapped root; these indexes match
                // LEVEL_HOME and LEVEL_GANG in the title click handling of PlantTreeBaseActivity.
                intoBean.add(new PlantClassificationBean(getString(R.string.baike_title)));
                intoBean.add(bean);
                PlantTreeDataManager.setGangList(intoBean);
                // The root's type is passed on as the next screen's page type.
                PlantTreeBaseActivity.startLevelActivity(PlantTreeActivity.this, PlantTreeGangActivity.class, type);
            }
        });
    }

    /**
     * Any PlantCardChooseBean posted on EventBus, whatever its content, closes this screen on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void chooseOver(PlantCardChooseBean bean) {
        if (!isDestroyed()) {
            finish();
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_tree);
        ButterKnife.bind(this);

        type = getIntent().getIntExtra("type", -1);
        if (type == 0) {
            baiKeSearchLy.setVisibility(View.VISIBLE);
        } else {
            baiKeSearchLy.setVisibility(View.GONE);
        }
        // setupViews must run first, because the loading thread's callback calls adapter.setData
        // and the adapter is created there.
        setupViews();
        loadClassifications();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.baike_search)
    void search() {
        ActivityUtils.launchActivity(this, BaikeSearchActivity.class);
    }
}
