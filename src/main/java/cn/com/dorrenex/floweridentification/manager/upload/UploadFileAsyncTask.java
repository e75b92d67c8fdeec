/*
 * Background task that uploads a list of image files in one request and reports the outcome to an
 * OnUploadListener on the main thread. doInBackground first picks the files to send: either the
 * originals or downsampled copies that compressImages writes into saveDir. It then builds a
 * Retrofit call of request bodies, with progress reporting when the listener implements
 * OnUploadProgressListener, and runs the call synchronously. onPostExecute turns the response into
 * onFinish with the server's results, or into onFailure. cancelUpload may run on another thread
 * while the call is in flight, which is why call is volatile.
 */
package cn.com.dorrenex.floweridentification.manager.upload;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.com.dorrenex.floweridentification.manager.upload.inter.OnUploadListener;
import cn.com.dorrenex.floweridentification.manager.upload.inter.OnUploadProgressListener;
import cn.com.dorrenex.floweridentification.utils.CallUtils;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import common.tool.FileTools;
import common.tool.ImageTools;
import common.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenvavik.bean.UploadResult;
import zenvavik.network.ResposeConstants;
import zenvavik.service.Services;

import retrofit.Call;
import retrofit.Response;

import dorrenex.http.ProgressListener;
import dorrenex.http.retrofit.RequestBodyExt;

public class UploadFileAsyncTask
        extends AsyncTask<Void, Void, Response<compat.json.Response<Map<String, List<UploadResult>>>>> {
    /**
     * Serves both as the prefix of each part name and as the payload key under which the server's
     * results are read back.
     */
    private static final String UPLOAD_NAME_KEY = "uploadname";

    private static final String TAG = UploadFileAsyncTask.class.getName();

    private OnUploadListener listener;
    private List<String> paths;
    /**
     * The files actually sent; left empty after a failed compression, which makes doInBackground
     * skip the request.
     */
    private List<String> compressedPaths = new ArrayList<>();
    private Response<compat.json.Response<Map<String, List<UploadResult>>>> response;
    private volatile Call<compat.json.Response<Map<String, List<UploadResult>>>> call;
    private String saveDir;
    private boolean compressionEnabled = true;

    /**
     * Bitmaps are decoded to fit within maxSize by maxSize pixels before recompression; quality is
     * the value passed to Bitmap.compress.
     */
    private int maxSize = 1000;
    private int quality = 60;

    protected UploadFileAsyncTask(List<String> paths) {
        this.paths = paths;
    }


    protected void setListener(OnUploadListener listener) {
        this.listener = listener;
    }

    protected void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    protected void setQuality(int quality) {
        this.quality = quality;
    }

    protected void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    protected void enableCompression() {
        compressionEnabled = true;
    }

    protected void disableCompression() {
        compressionEnabled = false;
    }

    private Call<compat.json.Response<Map<String, List<UploadResult>>>> buildUploadCall(List<String> paths) {
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            // For a file photo.jpg the key is uploadname";filename="photo.jpg, so inside a quoted
            // part name it closes the name and adds a filename attribute. Two paths with the same
            // file name share a key, and only the last one is kept.
            requestBodyMap.put(String.format("%s\";filename=\"%s", UPLOAD_NAME_KEY, file.getName()), requestBody);
        }

        return Services.uploadService.uploadImageFile(requestBodyMap);
    }

    private Call<compat.json.Response<Map<String, List<UploadResult>>>> buildProgressUploadCall(List<String> paths,
                                                                                        ProgressListener progressListener) {
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            RequestBody requestBody =
                    RequestBodyExt.create(MediaType.parse("image/*"), file, progressListener);
            requestBodyMap.put(String.format("%s\";filename=\"%s", UPLOAD_NAME_KEY, file.getName()), requestBody);
        }

        return Services.uploadService.uploadImageFile(requestBodyMap);
    }

    /**
     * Writes each copy as saveDir/<index><ext>; the second file a.png becomes saveDir/1.png, so
     * repeated runs overwrite the same names.
     */
    private void compressImages() {
        if (paths == null) {
            return;
        }

        for (int i = 0; i < paths.size(); i++) {
            String file = paths.get(i);
            Bitmap originalBitmap =
                    ImageTools.decodeSampledBitmap(file, maxSize, maxSize);
            String ext = FileTools.getDotExtension(file);
            if (ext == null) {
                // Files without an extension are saved with .jpg and, since the check below sees
                // no .png, are encoded as JPEG.
                ext = ".jpg";
            }
            File zoomFile = new File(saveDir + File.separator + "" + i + ext);
            if (!zoomFile.exists()) {
                try {
                    zoomFile.createNewFile();
                } catch (IOException e) {
                    // Any failure stops the loop and drops the files processed before it, so
                    // nothing is uploaded and the listener hears of the failure.
                    compressedPaths.clear();
                    break;
                }
            }

            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(zoomFile.getPath());
                // Only the exact string .png keeps PNG, which ignores the quality value; every
                // other extension, .PNG included, is encoded as JPEG.
                originalBitmap.compress(ext.equals(".png") ? Bitmap.CompressFormat.PNG
                        : Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.close();
                if (!originalBitmap.isRecycled()) {
                    originalBitmap.recycle();
                    System.gc();
                }
            } catch (Exception e) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (originalBitmap != null && !originalBitmap.isRecycled()) {
                    originalBitmap.recycle();
                }
                compressedPaths.clear();
                break;
            }
            compressedPaths.add(zoomFile.getPath());
        }
    }

    /**
     * Reports the cancellation through onStart, which Uploader's listener turns into DELETE. A
     * task cancelled before it completes gets onCancelled instead of onPostExecute, so no
     * onFailure follows.
     */
    public void cancelUpload() {
        if (getStatus() != Status.FINISHED) {
            cancel(true);
        }
        if (call != null) {
            CallUtils.cancelQuietly(call);
        }

        if (listener != null) {
            listener.onStart(paths);
        }
    }

    @Override
    protected Response<compat.json.Response<Map<String, List<UploadResult>>>> doInBackground(Void... params) {
        // Compression is skipped, and the original paths are sent, when it is disabled or when
        // saveDir is empty or not a directory.
        if (!compressionEnabled || TextUtils.isEmpty(saveDir)
                || !new File(saveDir).isDirectory()) {
            compressedPaths.clear();
            compressedPaths.addAll(paths);
        } else {
            compressImages();
        }

        if (!isCancelled() && compressedPaths.size() > 0) {
            if (listener instanceof OnUploadProgressListener) {
                ProgressListener progressListener =
                        (ProgressListener) listener;
                call = buildProgressUploadCall(compressedPaths, progressListener);
            } else {
                call = buildUploadCall(compressedPaths);
            }

            // This second check catches a cancel that arrived while the call was being built,
            // because cancelUpload saw call as null then. The cancelled call still runs below, and
            // any IOException is only logged and leaves response null.
            if (isCancelled()) {
                CallUtils.cancelQuietly(call);
            }

            try {
                response = call.execute();
            } catch (IOException e) {
                LogUtil.verbose(TAG, e.toString() + "");
            }
        }

        // Null when nothing was sent or the call threw, which onPostExecute treats as a failure.
        return response;
    }

    @Override
    protected void onPostExecute(Response<compat.json.Response<Map<String, List<UploadResult>>>> response) {
        // Failure unless isSuccess() holds and body() carries code 0.
        if (response == null || !response.isSuccess() || response.body().getCode() != ResposeConstants.ERROR_CODE_OK) {
            listener.onFailure(paths);
            return;
        }

        // Results are read under the same uploadname key; a missing key or an empty list counts as
        // a failure. onFinish receives the original paths, not the compressed copies.
        Map<String, List<UploadResult>> results =
                response.body().getPayload();
        if (results != null) {
            List<UploadResult> uploadResults = results.get(UPLOAD_NAME_KEY);
            if (uploadResults != null && uploadResults.size() > 0) {
                listener.onFinish(paths, uploadResults);
                return;
            }
        }

        listener.onFailure(paths);
    }
}
