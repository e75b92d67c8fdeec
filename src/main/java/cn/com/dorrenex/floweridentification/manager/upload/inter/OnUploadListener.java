/*
 * Callback for a batch upload of path strings, with start, failure, and finish with typed results.
 */
package cn.com.dorrenex.floweridentification.manager.upload.inter;

import java.util.List;

public interface OnUploadListener<T> {
    void onFailure(List<String> list);

    void onFinish(List<String> list, List<T> results);

    void onStart(List<String> list);
}
