/*
 * Loads history records from FlowersRepository for the view in pages of 100, and passes
 * single-record updates, deletes, existence checks and the full load used by restore straight to
 * the repository. refresh, reload and clearHistory share the page counter, and refresh ignores
 * calls while a request is pending. The constructor hands itself to the view through showData, so
 * the view must exist first.
 */
package cn.com.dorrenex.floweridentification.presentation.history;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.com.dorrenex.floweridentification.data.source.FlowersDataSource;
import cn.com.dorrenex.floweridentification.data.source.FlowersRepository;
import cn.com.dorrenex.floweridentification.utils.FileUtils;

import java.io.File;
import java.util.List;

import zenvavik.bean.FlowerInfo;

class HistoryPresenter implements HistoryContract.Presenter {

    private static final int PAGE_SIZE = 100;
    private FlowersRepository repository;
    private HistoryContract.View view;
    private int page;
    private boolean loading;

    HistoryPresenter(FlowersRepository repository, HistoryContract.View historyView) {
        this.repository = repository;
        view = historyView;
        // This is the only place the view receives its presenter.
        historyView.showData(this);
    }

    @Override
    public void updateFlower(@NonNull FlowerInfo info) {
        repository.updateFlower(info);
    }

    @Override
    public boolean hasFlowers() {
        return repository.hasFlowers();
    }

    @Override
    public void loadHistory(@NonNull FlowersDataSource.LoadFlowersCallback callback) {
        repository.queryFlowers(callback);
    }

    @Override
    public void clearHistory() {
        // Clearing runs on a new thread, and view.clear posts the UI update back to the list's
        // thread.
        new Thread(){
            @Override
            public void run() {
                try {
                    repository.clearFlowers();
                    String cropPath = FileUtils.getCropDir();
                    File dir = new File(cropPath);
                    if(dir.exists()){
                        File[] files = dir.listFiles();
                        // Every file in the crop directory is deleted after the records are
                        // cleared.
                        for(int i=0;i<files.length;i++){
                            files[i].delete();
                        }
                    }


                    view.clear();
                    page = 0;
                } catch (Exception e) {
                }
            }
        }.start();


    }

    @Override
    public void refresh() {
        // Example: two bottom-of-list scroll events in a row send one request, because the second
        // returns here.
        if (loading) return;
        loading = true;
        repository.getFlowersPage(page, PAGE_SIZE, new FlowersDataSource.LoadFlowersCallback() {
            @Override
            public void onDataNotAvailable() {
                loading = false;
                // The empty view appears only when the first page is empty; an empty later page
                // leaves the list as it is.
                if (page == 0) view.hideLoading();
            }

            @Override
            public void onFlowersLoaded(List<FlowerInfo> flowerInfos) {
                loading = false;
                view.showHistory(flowerInfos, true);

                // The page counter advances only after a page loads successfully.
                page++;
            }
        });
    }

    @Override
    public void deleteFlower(@NonNull FlowerInfo info, boolean clearAll) {
        // The record is deleted first, then its crop and source image files if they exist.
        repository.deleteFlower(info.getLocalId());

        if(!TextUtils.isEmpty(info.cropUrl)){
            File  cropFile = new File(info.cropUrl);
            if(cropFile.exists()){
                cropFile.delete();
            }
        }

        if(!TextUtils.isEmpty(info.srcPath)){
            File  srcFile = new File(info.srcPath);
            if(srcFile.exists()){
                srcFile.delete();
            }
        }


    }

    @Override
    public void reload() {
        // Starting again at page 0 lets the view rebuild the list from the beginning after
        // resetList empties it.
        page = 0;
        refresh();
    }

    @Override
    public void start() {
        refresh();
    }
}
