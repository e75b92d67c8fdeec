/*
 * Callback that receives a new UploadState together with a payload of the listener's type
 * parameter.
 */
package cn.com.dorrenex.floweridentification.manager.upload.inter;

import cn.com.dorrenex.floweridentification.manager.upload.UploadState;

public interface OnUpLoadStateListener<T> {
    void onStateChanged(UploadState uploadState, T t);
}
