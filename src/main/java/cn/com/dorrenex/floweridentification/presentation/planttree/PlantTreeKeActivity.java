/*
 * Ke-level screen of the plant tree browser: it shows the shared ke list, stores a selection into
 * the zhong list and opens PlantShuActivity next. It closes on a PlantCardChooseBean event, and on
 * destroy it clears the ke, zhong and selected lists.
 */
package cn.com.dorrenex.floweridentification.presentation.planttree;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.com.dorrenex.floweridentification.data.planttree.PlantClassificationBean;
import cn.com.dorrenex.floweridentification.events.PlantCardChooseBean;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class PlantTreeKeActivity extends PlantTreeBaseActivity {

    @Override
    protected List<PlantClassificationBean> loadClassifications() {
        return PlantTreeDataManager.getKeList();
    }

    @Override
    protected void openNextLevel(long parentId) {
        startLevelActivity(this, PlantShuActivity.class, pageType);
    }

    @Override
    protected void saveSelection(List<PlantClassificationBean> result) {
        PlantTreeDataManager.setZhongList(result);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    /**
     * PlantTreeZhongActivity posts this event after plants are chosen, so every subscribed level
     * screen finishes along with it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void chooseOver(PlantCardChooseBean bean){
        if (!isDestroyed()){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlantTreeDataManager.clearKeList();
        EventBus.getDefault().unregister(this);
    }
}
