/*
 * Static helpers that act on UploadBean items and lists: they attach and release Uploaders,
 * summarise states and collect server results. startUpload only prepares an Uploader for a bean;
 * the upload itself is left to Uploader.upload.
 */
package cn.com.dorrenex.floweridentification.manager.upload;

import cn.com.dorrenex.floweridentification.manager.upload.inter.OnUpLoadStateListener;

import java.util.ArrayList;
import java.util.List;

public class UploadBeanUtil {
    /**
     * Any UPLOADING bean forces false, whatever came before it; otherwise the result is true only
     * if at least one bean is UPLOAD_FAIL. Examples: [FAIL, UPLOADING] gives false, [SUCCESS,
     * FAIL] gives true, and an empty list gives false.
     */
    public static boolean hasUploadFailure(List<UploadBean> uploads) {
        boolean failed = false;
        for (UploadBean bean : uploads) {
            if (bean.getState() == UploadState.UPLOADING) {
                failed = false;
                break;
            } else if (bean.getState() == UploadState.UPLOAD_FAIL) {
                failed = true;
            }
        }

        return failed;
    }

    /**
     * Only builds and wires the Uploader; nothing is sent until its upload method is called. Null,
     * disabled or already successful items come back unchanged.
     */
    public static UploadBean startUpload(UploadBean item,
                                         OnUpLoadStateListener listener) {
        if (item != null && item.isEnabled()) {
            UploadState state = item.getState();
            if (state != UploadState.UPLOAD_SUCCESS) {
                Uploader uploader = new Uploader(item.getFilePath());
                if (listener != null) {
                    uploader.addListener(listener);
                }
                item.setUploader(uploader);
            }
        }

        return item;
    }

    /**
     * release cancels only uploaders that are still UPLOADING, and in every case drops their state
     * listeners.
     */
    public static void cancelUploads(List<UploadBean> uploads) {
        for (UploadBean bean : uploads) {
            if (bean.isEnabled()) {
                Uploader uploader = bean.getUploader();
                if (uploader != null) {
                    uploader.release();
                }
            }
        }
    }

    /**
     * Skips beans without a result, so the list may be shorter than the input and its indices need
     * not match the input's.
     */
    public static List<String> getFileNames(List<UploadBean> uploads) {
        List<String> names = new ArrayList<>();
        if (uploads != null) {
            for (UploadBean bean : uploads) {
                if (bean.getResult() != null) {
                    names.add(bean.getResult().getFileName());
                }
            }
        }

        return names;
    }

    /**
     * Uses the same filter and order as getFileNames, so the two lists line up entry by entry.
     */
    public static List<String> getFileTokens(List<UploadBean> uploads) {
        List<String> tokens = new ArrayList<>();
        if (uploads != null) {
            for (UploadBean bean : uploads) {
                if (bean.getResult() != null) {
                    tokens.add(bean.getResult().getFileToken());
                }
            }
        }

        return tokens;
    }

    /**
     * Every bean must be UPLOAD_SUCCESS or DELETE; the first other state stops the loop with
     * false. An empty list returns true.
     */
    public static boolean allUploadsFinished(List<UploadBean> uploads) {
        boolean finished = true;
        for (UploadBean bean : uploads) {
            UploadState state = bean.getState();
            if (state == UploadState.UPLOAD_SUCCESS
                    || state == UploadState.DELETE) {
                finished = true;
            } else {
                finished = false;
                break;
            }
        }

        return finished;
    }

    /** Puts a restored bean back to DEFAULT, so that its state comes only from its next upload. */
    public static void resetState(UploadBean uploadBean) {
        uploadBean.setState(UploadState.DEFAULT);
    }

    /**
     * A successful bean stays UPLOAD_SUCCESS, and any other state, DEFAULT or UPLOADING included,
     * becomes UPLOAD_FAIL; null or disabled beans are untouched.
     */
    public static UploadBean updateUploadState(UploadBean uploadBean) {
        if (uploadBean != null && uploadBean.isEnabled()) {
            UploadState state = uploadBean.getState();
            if (state == UploadState.UPLOAD_SUCCESS) {
                uploadBean.setState(UploadState.UPLOAD_SUCCESS);
            } else {
                uploadBean.setState(UploadState.UPLOAD_FAIL);
            }
        }

        return uploadBean;
    }
}
