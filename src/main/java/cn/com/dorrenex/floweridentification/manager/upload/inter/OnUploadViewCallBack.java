/*
 * Callbacks an upload view raises to cancel, to retry, and to show its RoundRectImageView image.
 */
package cn.com.dorrenex.floweridentification.manager.upload.inter;

import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;

public interface OnUploadViewCallBack {
    void onCancel();

    void onRetry();

    void showImage(RoundRectImageView roundRectImageView);
}
