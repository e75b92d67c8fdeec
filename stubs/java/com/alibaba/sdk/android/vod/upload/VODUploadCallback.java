// Stand-in for the Aliyun VOD upload SDK's VODUploadCallback: hears how the uploads go.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

public interface VODUploadCallback {
    /** A file is about to be sent; its credentials are set now. */
    void onUploadStarted(UploadFileInfo info);

    void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize);

    void onUploadSucceed(UploadFileInfo info);

    void onUploadFailed(UploadFileInfo info, String code, String message);

    /** The credentials were refused; the upload waits for resumeWithAuth. */
    void onUploadTokenExpired();

    void onUploadRetry(String code, String message);

    void onUploadRetryResume();
}
