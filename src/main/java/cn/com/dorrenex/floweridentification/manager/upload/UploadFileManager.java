/*
 * Factory helpers that create UploadFileAsyncTask instances set up for different uses, plus one
 * helper that runs an upload behind a cancelable progress dialog. The factories differ only in the
 * save directory and compression flag they set. None of them starts the task, so callers must call
 * execute, once per task as AsyncTask allows.
 */
package cn.com.dorrenex.floweridentification.manager.upload;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.manager.upload.inter.OnUploadListener;
import cn.com.dorrenex.floweridentification.manager.upload.inter.OnUploadProgressListener;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;

import common.tool.StorageTools;

import java.util.List;

import zenvavik.bean.UploadResult;

public class UploadFileManager {
    /**
     * No save directory is set, so the task skips compression and uploads the original files.
     */
    public static UploadFileAsyncTask createTask(List<String> paths, OnUploadListener listener) {
        UploadFileAsyncTask task = new UploadFileAsyncTask(paths);
        task.setListener(listener);

        return task;
    }

    /**
     * Same setup as createTask; the task itself switches to progress-reporting bodies when its
     * listener is an OnUploadProgressListener.
     */
    public static UploadFileAsyncTask createProgressTask(List<String> paths, OnUploadProgressListener listener) {
        UploadFileAsyncTask task = new UploadFileAsyncTask(paths);
        task.setListener(listener);

        return task;
    }

    /**
     * Uses the zoomFile subdirectory of app storage with compression left on by default, so images
     * are downsampled and recompressed before sending.
     */
    public static UploadFileAsyncTask createZoomTask(List<String> paths, OnUploadListener listener) {
        UploadFileAsyncTask task = new UploadFileAsyncTask(paths);
        String saveDir = StorageTools.getSubDirectory(MainApplication.getInstance(), "zoomFile", true).getPath();
        task.setSaveDir(saveDir);
        task.setListener(listener);

        return task;
    }

    /**
     * Uses the same directory as createZoomTask; the flag decides whether the files are
     * recompressed there or the originals are sent.
     */
    public static UploadFileAsyncTask createZoomTaskWithCompression(List<String> paths,
                                                                    OnUploadListener listener, boolean enableCompression) {
        UploadFileAsyncTask task = new UploadFileAsyncTask(paths);
        String saveDir = StorageTools.getSubDirectory(MainApplication.getInstance(), "zoomFile", true).getPath();
        task.setSaveDir(saveDir);
        task.setListener(listener);
        if (enableCompression) {
            task.enableCompression();
        } else {
            task.disableCompression();
        }

        return task;
    }

    public static void uploadWithProgressDialog(Activity activity, final List<String> paths,
                                                final OnUploadListener listener) {
        final UploadFileAsyncTask task = new UploadFileAsyncTask(paths);
        // The app's internal files directory, so copies are written there as 0.jpg, 1.jpg and so
        // on, replacing earlier copies with the same names.
        String saveDir = MainApplication.getInstance().getFilesDir().getPath();
        task.setSaveDir(saveDir);
        final Dialog dialog = DialogUtils.showCancelableProgressDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (task != null) {
                    // Unlike cancelUpload, this neither cancels the Retrofit call nor calls
                    // onStart, and a cancelled task skips onPostExecute, so neither of the
                    // caller's callbacks fires.
                    task.cancel(true);
                }
            }
        });

        task.setListener(new OnUploadListener<UploadResult>() {
            @Override
            public void onStart(List<String> paths) {
            }

            @Override
            public void onFailure(List<String> paths) {
                listener.onFailure(paths);
                // The dialog closes after the caller's callback runs, on both outcomes.
                dialog.dismiss();
            }

            @Override
            public void onFinish(List<String> paths, List<UploadResult> results) {
                listener.onFinish(paths, results);
                dialog.dismiss();
            }
        });
        task.execute();
    }
}
