/*
 * Joins the batch upload callbacks and ProgressListener into a single listener type.
 */
package cn.com.dorrenex.floweridentification.manager.upload.inter;

import dorrenex.http.ProgressListener;

public interface OnUploadProgressListener<T> extends OnUploadListener<T>, ProgressListener {
}
