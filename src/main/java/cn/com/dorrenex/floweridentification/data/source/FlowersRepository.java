/*
 * Single entry point for flower data, handing sync and identifyImage to the remote source and
 * every other call to the local SQLite source. On first construction it may start a background
 * thread that registers image files from the crop directory as database rows. That import runs
 * only while DataCenter says the restore has not happened, and it sets that flag once importFiles
 * reports back. Instances come only from getInstance, and clearInstance resets it.
 */
package cn.com.dorrenex.floweridentification.data.source;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.data.source.local.FlowersLocalDataSource;
import cn.com.dorrenex.floweridentification.utils.FileUtils;

import java.io.File;
import java.util.List;

import zenvavik.bean.FlowerInfo;
import zenvavik.bean.post.ImageBody;

public class FlowersRepository implements FlowersDataSource {

    /**
     * Shared instance; the arguments to getInstance only take effect on the call that creates it,
     * which is the first call or the first call after clearInstance.
     */
    private static FlowersRepository INSTANCE = null;

    private final FlowersLocalDataSource localDataSource;

    private final FlowersDataSource remoteDataSource;

    private FlowersRepository(FlowersLocalDataSource localDataSource, FlowersDataSource remoteDataSource) {

        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;

        // The import runs on its own thread so construction does not wait on the directory scan
        // and database inserts. Because the flag is set only in the import callback, a process
        // that stops before then repeats the import on the next construction. importFiles skips
        // paths already stored, so a repeated import does not add them again.
        if (!DataCenter.getInstance().isDataAlreadyRestore()) {
            Thread longLonger = new Thread() {
                @Override
                public void run() {
                    importCacheDirectory();
                }
            };
            longLonger.start();
        }
    }

    /**
     * After this, the next getInstance builds a new repository with the new arguments, and it
     * starts another import if the restore flag is still unset.
     */
    public static void clearInstance() {
        INSTANCE = null;
    }

    public static FlowersRepository getInstance(FlowersLocalDataSource localDataSource,
                                                FlowersDataSource remoteDataSource) {
        if (INSTANCE == null)
            INSTANCE = new FlowersRepository(localDataSource, remoteDataSource);

        return INSTANCE;
    }

    /**
     * Turns each entry of the crop directory into an absolute path and hands the whole array to
     * the local source. For example, directory "/x/crop" with child "a.jpg" becomes
     * "/x/crop/a.jpg".
     */
    private void importCacheDirectory() {
        String cacheDirectoryPath = FileUtils.getCropDir();

        if (TextUtils.isEmpty(cacheDirectoryPath))
            return;

        File cacheDirectory = new File(cacheDirectoryPath);

        if (!cacheDirectory.isDirectory())
            return;

        String[] children = cacheDirectory.list();

        // File.list returns null on an I/O error. An empty directory also returns here, so the
        // restore flag stays unset and the scan repeats on the next construction.
        if (null == children || children.length < 1)
            return;

        String[] paths = new String[children.length];

        for (int i = 0; i < paths.length; i++) {
            paths[i] = cacheDirectoryPath + File.separator + children[i];
        }

        localDataSource.importFiles(paths, new LoadFlowersCallback() {
            @Override
            public void onFlowersLoaded(List<FlowerInfo> flowers) {
                // importFiles always ends by calling onFlowersLoaded with a null list, so reaching
                // this callback means the import finished; the list itself is not used.
                DataCenter.getInstance().setDataAlreadyRestore(true);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
    public void sync() {
        remoteDataSource.sync();
    }

    @Override
    public void updateFlower(@NonNull FlowerInfo flower) {
        localDataSource.updateFlower(flower);
    }

    @Override
    public boolean hasFlowers() {
        return localDataSource.hasFlowers();
    }


    @Override
    public void queryFlowers(@NonNull LoadFlowersCallback callback) {
        localDataSource.queryFlowers(callback);
    }

    @Override
    public void clearFlowers() {
        localDataSource.clearFlowers();
    }

    @Override
    public void getFlower(@NonNull String flowerId, @NonNull GetFlowerCallback callback) {
        localDataSource.getFlower(flowerId, callback);
    }

    @Override
    public void loadFlowers(@NonNull LoadFlowersCallback callback) {
        // Wraps the caller's callback and forwards both outcomes unchanged. Both outcomes arrive
        // on the thread that called loadFlowers, because the local source reads synchronously.
        localDataSource.loadFlowers(new LoadFlowersCallback() {
            @Override
            public void onFlowersLoaded(List<FlowerInfo> flowers) {
                callback.onFlowersLoaded(flowers);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void replaceByCropPath(String cropPath, @NonNull FlowerInfo flower) {
        localDataSource.replaceByCropPath(cropPath, flower);
    }

    @Override
    public void saveFlower(@NonNull FlowerInfo flower) {
        localDataSource.saveFlower(flower);
    }

    @Override
    public void identifyImage(@NonNull ImageBody body, LoadFlowersInfoCallback callBack) {
        remoteDataSource.identifyImage(body, callBack);
    }

    @Override
    public void getFlowersPage(int pageNo, int pageSize, LoadFlowersCallback callback) {
        localDataSource.getFlowersPage(pageNo, pageSize, callback);
    }

    @Override
    public void deleteFlower(@NonNull String localId) {
        localDataSource.deleteFlower(localId);
    }
}
