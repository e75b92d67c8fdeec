/*
 * Defines the presenter and view pair for the history screen. The presenter loads and reloads
 * history, updates, deletes and clears entries, and reports whether any entries exist. The view
 * receives lists through showHistory, can clear its list, and shows or hides a loading state.
 */
package cn.com.dorrenex.floweridentification.presentation.history;

import androidx.annotation.NonNull;

import cn.com.dorrenex.floweridentification.data.source.FlowersDataSource;
import cn.com.dorrenex.floweridentification.presentation.BasePresenter;
import cn.com.dorrenex.floweridentification.presentation.BaseView;

import java.util.List;

import zenvavik.bean.FlowerInfo;

public interface HistoryContract {
    interface Presenter extends BasePresenter {
        void loadHistory(@NonNull FlowersDataSource.LoadFlowersCallback callback);

        void reload();

        boolean hasFlowers();

        void updateFlower(@NonNull FlowerInfo flower);

        void clearHistory();

        /**
         * The history adapter calls this with cropChanged false, both for swipe deletes and for
         * confirmed deletes.
         */
        void deleteFlower(@NonNull FlowerInfo flower, boolean cropChanged);

        void refresh();
    }

    interface View extends BaseView<Presenter> {
        void showHistory(List<FlowerInfo> items, boolean append);

        void clear();

        void showLoading();

        void hideLoading();
    }
}
