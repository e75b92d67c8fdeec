/*
 * Gang-level screen of the plant tree browser: it fills the base activity's hooks with the shared
 * gang list and opens the mu level next. It closes itself when a PlantCardChooseBean event
 * arrives, and on destroy it clears the gang list and every level below it.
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

public class PlantTreeGangActivity extends PlantTreeBaseActivity {

    @Override
    protected List<PlantClassificationBean> loadClassifications() {
        return PlantTreeDataManager.getGangList();
    }

    @Override
    protected void openNextLevel(long parentId) {
        // The parentId is not used; the next screen reads its entries from the shared mu list
        // instead.
        startLevelActivity(this, PlantTreeMuActivity.class, pageType);
    }

    @Override
    protected void saveSelection(List<PlantClassificationBean> result) {
        PlantTreeDataManager.addMuList(result);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void chooseOver(PlantCardChooseBean bean) {
        if (!isDestroyed()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlantTreeDataManager.clearGangList();
        EventBus.getDefault().unregister(this);
    }
}
