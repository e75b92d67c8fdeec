/*
 * Declares the flower data contract that the repository and its local and remote sources share.
 * Results come back through callback objects rather than return values, except for hasFlowers.
 * Lists use LoadFlowersCallback, single records use GetFlowerCallback, and paged identification
 * results use LoadFlowersInfoCallback, which reports failure as an InvocationError.
 */
package cn.com.dorrenex.floweridentification.data.source;

import androidx.annotation.NonNull;

import compat.http.InvocationError;

import java.util.List;

import zenvavik.bean.FlowerInfo;
import zenvavik.bean.Page;
import zenvavik.bean.post.ImageBody;

public interface FlowersDataSource {

    interface LoadFlowersCallback {

        void onFlowersLoaded(List<FlowerInfo> flowers);

        void onDataNotAvailable();
    }

    interface GetFlowerCallback {

        void onFlowerLoaded(FlowerInfo flower);

        void onFlowerNotAvailable();
    }

    interface LoadFlowersInfoCallback {

        void onInfoLoaded(Page<FlowerInfo> datas);

        void onError(InvocationError error);
    }

    /**
     * Delivers its result through the callback; in the local source this method is empty and the
     * callback is never called.
     */
    void identifyImage(@NonNull ImageBody body, LoadFlowersInfoCallback callback);

    void sync();

    void updateFlower(@NonNull FlowerInfo flower);

    boolean hasFlowers();

    void queryFlowers(@NonNull FlowersDataSource.LoadFlowersCallback callback);

    void clearFlowers();

    void getFlower(@NonNull String flowerId, @NonNull GetFlowerCallback callback);

    void loadFlowers(@NonNull LoadFlowersCallback callback);

    void replaceByCropPath(String cropPath, @NonNull FlowerInfo flower);

    void saveFlower(@NonNull FlowerInfo flower);

    /**
     * pageNo is zero-based in the local source: the offset is pageNo times pageSize.
     */
    void getFlowersPage(int pageNo, int pageSize, LoadFlowersCallback callback);

    void deleteFlower(@NonNull String localId);
}
