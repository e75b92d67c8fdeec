/*
 * Handles one level of the plant tree screens by filling in the hooks of PlantTreeBaseActivity
 * with the zhong list and selected list held in PlantTreeDataManager. It stays registered on
 * EventBus while alive, so a PlantCardChooseBean posted elsewhere closes it. On destroy it clears
 * the zhong list it read from.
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

/**
 * Level screen whose crumbs come from the zhong list. A tapped row opens PlantTreeZhongActivity,
 * passing on the page type.
 */
public class PlantShuActivity extends PlantTreeBaseActivity {
    /**
     * Called from the base onCreate through updateContent, before this class registers on
     * EventBus.
     */
    @Override
    protected List<PlantClassificationBean> loadClassifications() {
        return PlantTreeDataManager.getZhongList();
    }

    @Override
    protected void openNextLevel(long id) {
        PlantTreeZhongActivity.startActivity(this, id, pageType);
    }


    @Override
    protected void saveSelection(List<PlantClassificationBean> selection) {
        PlantTreeDataManager.setSelectedList(selection);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void chooseOver(PlantCardChooseBean bean) {
        if (!isDestroyed()) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, so the zhong list stays in PlantTreeDataManager only
        // while this screen exists.
        PlantTreeDataManager.clearZhongList();
        EventBus.getDefault().unregister(this);

    }
}
