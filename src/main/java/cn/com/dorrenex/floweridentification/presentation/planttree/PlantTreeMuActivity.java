/*
 * Mu-level screen of the plant tree browser: it shows the shared mu list, replaces the ke list
 * with a selection and opens the ke level next. It finishes on a PlantCardChooseBean event, and on
 * destroy it clears the mu list and all levels below it.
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

public class PlantTreeMuActivity extends PlantTreeBaseActivity {

    @Override
    protected List<PlantClassificationBean> loadClassifications() {
        return PlantTreeDataManager.getMuList();
    }

    @Override
    protected void openNextLevel(long parentId) {
        startLevelActivity(this, PlantTreeKeActivity.class, pageType);
    }

    @Override
    protected void saveSelection(List<PlantClassificationBean> result) {
        PlantTreeDataManager.setKeList(result);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void chooseOver(PlantCardChooseBean bean){
        if (!isDestroyed()){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the shu and gang lists untouched, so going back to the gang screen still finds
        // its entries.
        PlantTreeDataManager.clearMuList();
        EventBus.getDefault().unregister(this);
    }
}
