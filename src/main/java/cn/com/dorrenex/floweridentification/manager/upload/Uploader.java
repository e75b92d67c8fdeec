/*
 * Drives the upload of one file and broadcasts its UploadState, with the latest result, to
 * registered OnUpLoadStateListener instances. upload starts a zoom task with the compression
 * choice given by the caller. The private uploadListener maps the task's callbacks onto states:
 * onStart, which the task sends from cancelUpload, becomes DELETE; failure becomes UPLOAD_FAIL;
 * finish becomes UPLOAD_SUCCESS. Every change goes through setState, so listeners hear each one in
 * order.
 */
package cn.com.dorrenex.floweridentification.manager.upload;

import cn.com.dorrenex.floweridentification.manager.upload.inter.OnUpLoadStateListener;
import cn.com.dorrenex.floweridentification.manager.upload.inter.OnUploadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Uploader<T> {
    private String filePath;
    private List<OnUpLoadStateListener> stateListeners = new ArrayList<>();
    private OnUploadListener uploadListener = new OnUploadListener<T>() {
        @Override
        public void onStart(List<String> paths) {
            setState(UploadState.DELETE);
        }

        @Override
        public void onFailure(List<String> paths) {
            setState(UploadState.UPLOAD_FAIL);
        }

        @Override
        public void onFinish(List<String> paths, List<T> result) {
            // Stored before setState so the SUCCESS notification already carries it; the task
            // calls onFinish only with a non-empty list, so element 0 exists.
            Uploader.this.result = result.get(0);
            setState(UploadState.UPLOAD_SUCCESS);
        }
    };

    private UploadFileAsyncTask task;
    private UploadState state = UploadState.DEFAULT;
    private T result;

    public Uploader(String filePath) {
        this.filePath = filePath;
    }

    private void notifyListeners(UploadState state, T result) {
        for (OnUpLoadStateListener listener : stateListeners) {
            listener.onStateChanged(state, result);
        }
    }

    private void setState(UploadState state) {
        this.state = state;
        notifyListeners(getState(), result);
    }

    /**
     * Sets DELETE at once; a task cancelled before it finishes skips onPostExecute, so no later
     * FAIL or SUCCESS overwrites this state.
     */
    public void cancel() {
        if (task != null) {
            task.cancel(true);
        }
        setState(UploadState.DELETE);
    }

    /**
     * After this no listener is notified, even by later callbacks from a task that was not
     * cancelled.
     */
    public void release() {
        if (state == UploadState.UPLOADING) {
            cancel();
        }

        stateListeners.clear();
    }

    public UploadState getState() {
        return state;
    }

    /**
     * Ignores null and any listener already present by equals, so each is notified at most once
     * per change.
     */
    public void addListener(OnUpLoadStateListener listener) {
        if (listener != null) {
            if (!stateListeners.contains(listener)) {
                stateListeners.add(listener);
            }
        }
    }

    public void removeListener(OnUpLoadStateListener listener) {
        stateListeners.remove(listener);
    }

    public void upload(boolean enableCompression) {
        // An already successful file is never sent again; any other state, failure included,
        // starts a fresh task.
        if (getState() != UploadState.UPLOAD_SUCCESS) {
            setState(UploadState.UPLOADING);

            task = UploadFileManager.createZoomTaskWithCompression(Collections.singletonList(filePath),
                    uploadListener, enableCompression);
            task.execute();
        }
    }
}
