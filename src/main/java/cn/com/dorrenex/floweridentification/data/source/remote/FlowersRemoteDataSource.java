/*
 * Remote data source that acts only on image identification. identifyImage builds a request
 * through Services.flowerService, keeps it in the call field and enqueues it, then hands the
 * response payload or the error to the caller's callback. sync passes that stored request to
 * CallUtils.cancelQuietly, so it reaches only the latest identifyImage request. Every other
 * data-source method is empty or returns false. A single shared instance is created lazily by
 * getInstance.
 */
package cn.com.dorrenex.floweridentification.data.source.remote;

import androidx.annotation.NonNull;

import cn.com.dorrenex.floweridentification.data.source.FlowersDataSource;
import cn.com.dorrenex.floweridentification.utils.CallUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import zenvavik.bean.FlowerInfo;
import zenvavik.bean.Page;
import zenvavik.bean.post.ImageBody;
import zenvavik.service.Services;

import retrofit.Call;

public class FlowersRemoteDataSource implements FlowersDataSource {
    private static FlowersRemoteDataSource instance = null;

    private FlowersRemoteDataSource() {}

    public static FlowersRemoteDataSource getInstance() {
        if (instance == null) {
            instance = new FlowersRemoteDataSource();
        }
        return instance;
    }

    /**
     * Holds only the latest request, because each identifyImage call overwrites it, so sync cannot
     * reach an earlier one.
     */
    private Call<Response<Page<FlowerInfo>>> call;
    @Override
    public void sync() {
        CallUtils.cancelQuietly(call);
    }

    @Override
    public void getFlower(@NonNull String flowerId, @NonNull GetFlowerCallback callback) {
        // Do nothing
    }

    @Override
    public void getFlowersPage(int page, int pageSize, LoadFlowersCallback callback) {
        // Do nothing
    }

    @Override
    public boolean hasFlowers() {
        // Do nothing
        return false;
    }

    @Override
    public void saveFlower(@NonNull FlowerInfo flower) {
        // Do nothing
    }

    @Override
    public void updateFlower(@NonNull FlowerInfo flower) {
        // Do nothing
    }

    @Override
    public void deleteFlower(@NonNull String flowerId) {
        // Do nothing
    }

    @Override
    public void identifyImage(@NonNull ImageBody imageBody, LoadFlowersInfoCallback callback) {

        // Both values stay null when imageBody or its base64 text is null, and the request is then
        // still built with a null ID.
        String base64Image = null;
        String ImageBodyId = null;

        if (imageBody != null) {
            base64Image = imageBody.getBase64Image();
            if (base64Image != null) {
                // The ID is five characters taken from near the end: for a 20-character string,
                // substring(10, 15) keeps indexes 10 to 14.
                ImageBodyId = base64Image.substring(base64Image.length() - 10, base64Image.length() - 5);
            }
        }

        call = Services.flowerService.getImageInfo(ImageBodyId, imageBody);
        call.enqueue(new ListenerCallback<Response<Page<FlowerInfo>>>() {
            @Override
            public void onResponse(final Response<Page<FlowerInfo>> response) {
                // Only the payload is passed on, so the callback receives the page of results
                // rather than the response wrapper.
                callback.onInfoLoaded(response.getPayload());
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public void loadFlowers(@NonNull LoadFlowersCallback callback) {
        // Do nothing
    }

    @Override
    public void clearFlowers() {
        // Do nothing
    }

    @Override
    public void queryFlowers(@NonNull LoadFlowersCallback callback) {
        // Do nothing
    }

    @Override
    public void replaceByCropPath(String originCropPath, @NonNull FlowerInfo adapterBean) {
        // Do nothing
    }
}
