/*
 * Contract for a view that shows one upload: it reports its UploadState, takes an image string,
 * and changes state with or without animation.
 */
package cn.com.dorrenex.floweridentification.manager.upload.inter;

import cn.com.dorrenex.floweridentification.manager.upload.UploadState;

public interface UploadViewInter {
    UploadState getState();

    void setImage(String image);

    void setState(UploadState uploadState, boolean animate);
}
