/*
 * Uploads images one path at a time on a single worker thread. enqueue stores an Upload under a
 * key and queues it. When it becomes current, its paths move into pendingPaths, and run drains
 * them through uploadOne: optional compression, a multipart post, then an optional follow-up call
 * from the Upload's builder. For each path it posts an UploadEvent start, then success or failure,
 * on the default EventBus. A failed path goes back to the front of the deque, and the worker waits
 * on netLock or serverLock before trying it again.
 */
package cn.com.dorrenex.floweridentification.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import cn.com.dorrenex.floweridentification.utils.CallUtils;
import cn.com.dorrenex.floweridentification.utils.FileUtils;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import common.tool.FileTools;
import common.tool.ImageTools;
import common.utils.LogUtil;

import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import zenvavik.bean.UploadResult;
import zenvavik.network.ResposeConstants;
import zenvavik.service.Services;

import dorrenex.http.RobuHttp;
import dorrenex.http.retrofit.AutoLoginCall;
import dorrenex.util.PhoneStateUtils;

/**
 * <ul> 可靠的图片上传
 * <li> 1. 网络中断时，会阻塞当前线程，重新接通网络后会继续上传</li>
 * <li> 2. 服务器异常，阻塞一段时间后重试</li>
 * <li> 3. 一旦开始上传，需要调用{@link #cancelAll()}进行清理，才能结束。如果没有上传的任务，将会自动结束</li>
 * <ul/>
 */
public class ReliableUploader implements Runnable {
    private static final String TAG = "ReliableUploader";
    /**
     * Longest wait without network; after 3 minutes the worker retries even if no connectivity
     * broadcast has arrived.
     */
    private static final long NET_WAIT_MS = TimeUnit.MINUTES.toMillis(3);
    /**
     * Server-error backoff steps, which nextRetryDelay uses in turn.
     */
    private static final long SHORT_DELAY_MS = TimeUnit.MINUTES.toMillis(1);
    private static final long MEDIUM_DELAY_MS = TimeUnit.MINUTES.toMillis(3);
    private static final long LONG_DELAY_MS = TimeUnit.MINUTES.toMillis(5);
    private static ReliableUploader INSTANCE = new ReliableUploader();
    /**
     * Filled only through addResult and read only through getResults; the upload loop does not
     * touch it.
     */
    private Map<String, List<String>> resultsByKey = new HashMap<>();
    /**
     * Holds only the remaining paths of the current Upload; a failed path goes back to its front.
     */
    private BlockingDeque<String> pendingPaths = new LinkedBlockingDeque<>();
    /**
     * Uploads that are enqueued and neither finished nor cancelled; run checks membership to
     * decide whether to retry a failed path.
     */
    private Map<String, Upload> uploadsByKey = new HashMap<>();
    private BlockingDeque<Upload> uploadQueue = new LinkedBlockingDeque<>();
    /**
     * Held so that cancelAll, called from another thread, can cancel the request the worker is
     * blocked in.
     */
    private AutoLoginCall<Response<Map<String, List<UploadResult>>>> currentCall;
    private AutoLoginCall currentBuilderCall;
    private Upload currentUpload;
    /**
     * Non-null while a worker runs; start sets it and pollPathOrStop clears it under the instance
     * lock.
     */
    private Thread uploadThread;
    private Object netLock = new Object();
    private Object serverLock = new Object();
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Only a broadcast with a working network notifies; a broadcast for a lost network
                // leaves the wait running.
                if (PhoneStateUtils.checkNetwork(RobuHttp.getContext())) {
                    synchronized (netLock) {
                        netLock.notify();
                        Log.v(TAG, "netLock: notify");
                    }
                }
            }
        }
    };
    /**
     * Index into the 1, 3, 5 minute backoff cycle; a success and cancelAll reset it to 0.
     */
    private int retryCount;

    private ReliableUploader() {
    }

    /**
     * Writes a downsampled copy named <name>-comp<ext> into the app directory at quality 100 and
     * returns its path, or null if it cannot be written. PNG input stays PNG; everything else, including files with no extension,
     * becomes JPEG.
     */
    private String compressImage(String path, int maxWidth, int maxHeight) {
        Bitmap bitmap = ImageTools.decodeSampledBitmap(path, maxWidth, maxHeight);
        String dot = FileTools.getDotExtension(path);
        String name = FileTools.getFileNameWithoutExtension(path);
        if (dot == null) {
            dot = ".jpg";
        }
        File file = new File(FileUtils.getFlowAssistantDir(), name + "-comp" + dot);
        // A failed createNewFile is ignored here; if the file still cannot be opened below, the
        // catch returns null.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                // ignore
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file.getPath());
            if (dot.equals(".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            out.close();
            // Frees the bitmap's pixel memory as soon as it is written instead of waiting for
            // collection.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();    //记得释放资源，否则会内存溢出
                System.gc();
            }
        } catch (Exception e) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // ignore
                }
            }
            file.delete();
            return null;
        }
        return file.getPath();
    }

    /**
     * For /x/a.jpg the key is uploadname";filename="a.jpg, which inside the part map's name="..."
     * gives name="uploadname";filename="a.jpg"; the server's reply is read back under uploadname.
     */
    private Map<String, RequestBody> buildImageBody(String path) {
        Map<String, RequestBody> params = new HashMap<>();
        File file = new File(path);
        RequestBody bodyFile = RequestBody.create(MediaType.parse("image/*"), file);
        String partName = String.format("%s\";filename=\"%s", "uploadname", file.getName());
        params.put(partName, bodyFile);
        return params;
    }

    /**
     * Cycles through the three steps: retryCount 0, 1, 2, 3 returns 1, 3, 5 and again 1 minute.
     */
    private long nextRetryDelay() {
        int i = retryCount++ % 3;
        if (i == 0) {
            return SHORT_DELAY_MS;
        } else if (i == 1) {
            return MEDIUM_DELAY_MS;
        } else if (i == 2) {
            return LONG_DELAY_MS;
        }
        return SHORT_DELAY_MS;
    }

    /**
     * Both callers hold the instance lock and have currentUpload null; with an empty queue,
     * currentUpload stays null and pendingPaths stays empty.
     */
    private void pollNextUpload() {
        Upload upload = uploadQueue.poll();
        if (upload == null) {
            return;
        }
        List<String> paths = upload.paths;
        for (String path : paths) {
            pendingPaths.offer(path);
        }
        currentUpload = upload;
    }

    /**
     * Sends the follow-up request for an image whose upload already succeeded, and reports the
     * path's outcome from that request.
     */
    private void uploadWithBuilder(String path, UploadResult uploadResult, UploadExtCallBuilder builder) throws IOException {
        AutoLoginCall call = builder.build(path, uploadResult);
        // Stored so cancelAll can cancel it. An IOException from execute skips the reset below and
        // reaches uploadOne's catch, which reports a failure and retries the whole path.
        currentBuilderCall = call;
        if (call != null) {
            retrofit.Response response = call.execute();
            // Success needs a successful HTTP call, a body and the OK code. A failed follow-up
            // posts a failure event, but uploadOne still returns true, so the path is not retried.
            if (!response.isSuccess() || response.body() == null || ((Response) response.body()).getCode() != ResposeConstants.ERROR_CODE_OK) {
                notifyFailed(path);
            } else {
                notifySuccess(path);
            }
        } else {
            // A null call from the builder counts as success with no follow-up.
            notifySuccess(path);
        }
        currentBuilderCall = null;
    }

    private void notifyFailed(String path) {
        // Needs currentUpload set; unlike the other events, a failure carries no Upload.
        EventBus.getDefault().post(new UploadEvent(UploadEvent.TYPE_FAILURE, path, currentUpload.getKey(), null));
    }

    private void notifyStart(String path) {
        EventBus.getDefault().post(new UploadEvent(UploadEvent.TYPE_START, path, currentUpload.getKey(), currentUpload));
    }

    private void notifySuccess(String path) {
        // Recorded before posting, so subscribers see the updated completed count.
        currentUpload.completedPaths.add(path);
        EventBus.getDefault().post(new UploadEvent(UploadEvent.TYPE_SUCCESS, path, currentUpload.getKey(), currentUpload));
    }

    /**
     * Sleeps 100 ms, then waits on netLock when offline and otherwise on serverLock with the
     * backoff delay.
     */
    private void waitForRetry() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!PhoneStateUtils.checkNetwork(RobuHttp.getContext())) {
            synchronized (netLock) {
                try {
                    Log.v(TAG, "waitForRetry: netLock");
                    // Returns on a connectivity notify, on cancelAll, or at the 3-minute timeout;
                    // there is no loop, so any wakeup leads straight back to uploading.
                    netLock.wait(NET_WAIT_MS);
                    Log.v(TAG, "waitForRetry: netLock wait timeout");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            synchronized (serverLock) {
                try {
                    Log.v(TAG, "waitForRetry: serverLock");
                    // Ends early on wakeUp or cancelAll; notify is not remembered, so a call made
                    // before the wait starts has no effect.
                    serverLock.wait(nextRetryDelay());
                    Log.v(TAG, "waitForRetry: serverLock wait timeout");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Cuts a server backoff short; it does not end a wait for the network.
     */
    public void wakeUp() {
        synchronized (serverLock) {
            serverLock.notify();
        }
    }

    public Upload getUpload(String key) {
        // Null once the upload has finished or been cancelled, since run and cancelAll remove
        // entries.
        return uploadsByKey.get(key);
    }

    public List<String> getResults(String key) {
        return resultsByKey.get(key);
    }

    public static ReliableUploader getInstance() {
        return INSTANCE;
    }

    /**
     * True from start until run() leaves its loop.
     */
    public boolean isRunning() {
        return uploadThread != null;
    }

    /**
     * The way uploadOne reports a failed path; it posts the failure event.
     */
    protected void handleFailure(String path) {
        notifyFailed(path);
    }

    protected void handleUploadResult(String path, Map<String, List<UploadResult>> payload) throws IOException {
        // Without a builder, the image upload alone completes the path.
        if (currentUpload.builder == null) {
            notifySuccess(path);
            return;
        }
        UploadExtCallBuilder builder = currentUpload.builder;
        if (builder == null || payload == null) {
            return;
        }
        List<UploadResult> results = payload.get("uploadname");
        // With a missing payload or no uploadname result, no event is posted, yet uploadOne
        // returns true and the path is not retried.
        if (results == null || results.size() <= 0) {
            return;
        }
        // One file goes per request, so only the first result is used.
        UploadResult uploadResult = results.get(0);
        uploadWithBuilder(path, uploadResult, builder);
    }

    public void addResult(String result, String key) {
        // The first result for a key creates its list.
        if (resultsByKey.containsKey(key)) {
            resultsByKey.get(key).add(result);
        } else {
            List<String> results = new ArrayList<>();
            results.add(result);
            resultsByKey.put(key, results);
        }
    }

    /**
     * Shares the instance lock with enqueue, so enqueue either adds its paths before this poll or
     * finds uploadThread null afterwards and starts a new worker.
     */
    private synchronized String pollPathOrStop() {
        String path = pendingPaths.poll();
        if (path == null) {
            uploadThread = null;
        }
        return path;
    }

    @Override
    public void run() {
        String path;
        while ((path = pollPathOrStop()) != null) {
            if (!uploadOne(path)) {
                // The failed path is retried before the rest, after waitForRetry, unless its
                // upload was cancelled.
                if (uploadsByKey.containsKey(currentUpload.getKey())) {
                    pendingPaths.addFirst(path);
                    waitForRetry();
                }
            } else {
                // A success restarts the backoff cycle at 1 minute.
                retryCount = 0;
            }
            // Shares the lock with enqueue. An empty deque means the current Upload is finished or
            // cancelled, so it leaves uploadsByKey and the next queued Upload's paths are loaded.
            synchronized (this) {
                if (pendingPaths.size() == 0) {
                    uploadsByKey.remove(currentUpload.getKey());
                    currentUpload = null;
                    pollNextUpload();
                }
            }
        }
    }

    /**
     * Registers the receiver on every call, but enqueue calls start only when no worker runs.
     */
    public void start() {
        if (uploadThread == null) {
            uploadThread = new Thread(this);
            uploadThread.start();
        }
        RobuHttp.getContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Clears all queued work, cancels both in-flight calls and wakes any wait, so the worker finds
     * its key gone, does not requeue the path, and exits once the deque is empty. Android throws
     * IllegalArgumentException when unregistering a receiver that start has not registered.
     */
    public void cancelAll() {
        pendingPaths.clear();
        uploadQueue.clear();
        uploadsByKey.clear();
        // Copied to a local so that the worker clearing the field between the check and the cancel
        // does no harm.
        AutoLoginCall<Response<Map<String, List<UploadResult>>>> call = currentCall;
        if (call != null) {
            CallUtils.cancelAsync(call);
            currentCall = null;
        }
        AutoLoginCall builderCall = currentBuilderCall;
        if (builderCall != null) {
            CallUtils.cancelAsync(builderCall);
            currentBuilderCall = null;
        }
        synchronized (serverLock) {
            serverLock.notify();
        }
        synchronized (netLock) {
            netLock.notify();
        }
        retryCount = 0;
        RobuHttp.getContext().unregisterReceiver(networkReceiver);
    }

    public synchronized void enqueue(Upload upload, String key) {
        // Reusing a key replaces the map entry of the earlier Upload, though both stay queued.
        upload.key = key;
        uploadQueue.offer(upload);
        uploadsByKey.put(key, upload);
        // Loads the paths now only when nothing is current; otherwise the Upload waits until run
        // finishes the current one.
        if (currentUpload == null) {
            pollNextUpload();
        }
        if (!isRunning()) {
            start();
        }
    }

    /**
     * Returns true only when the image upload got the OK code and handleUploadResult threw
     * nothing; any other outcome posts a failure and returns false.
     */
    protected boolean uploadOne(String path) {
        notifyStart(path);
        String post = path;
        if (currentUpload != null && currentUpload.isCompress()) {
            // Posts a downsized copy; a null result counts as a failure, so the path is retried
            // after the wait.
            post = compressImage(path, currentUpload.getMaxWidth(), currentUpload.getMaxHeight());
            if (post == null) {
                handleFailure(path);
                return false;
            }
        }
        AutoLoginCall<Response<Map<String, List<UploadResult>>>> call = Services.uploadService.uploadImageFile(buildImageBody(post));
        currentCall = call;
        boolean ret = false;
        try {
            retrofit.Response<Response<Map<String, List<UploadResult>>>> response = call.execute();
            if (!response.isSuccess()) {
                handleFailure(path);
            } else {
                Response<Map<String, List<UploadResult>>> body = response.body();
                if (body == null || body.getCode() != ResposeConstants.ERROR_CODE_OK) {
                    handleFailure(path);
                } else {
                    handleUploadResult(path, body.getPayload());
                    ret = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            handleFailure(path);
        }
        currentCall = null;
        if (currentUpload != null && currentUpload.isCompress()) {
            // delete temp file
            File file = new File(post);
            // Deletes only a file sitting directly in the app directory, where compressImage
            // writes its copies.
            if (TextUtils.equals(FileUtils.getFlowAssistantDir(), file.getParent())) {
                file.delete();
                LogUtil.debug(TAG, "delete compressed file");
            }
        }
        return ret;
    }

    /**
     * Builds a follow-up request from the server's result for one uploaded file; returning null
     * means no follow-up is needed.
     */
    public interface UploadExtCallBuilder {
        AutoLoginCall<Response<? extends Object>> build(String path, UploadResult uploadResult);
    }

    /**
     * One batch of paths with its compression settings and progress; completedPaths grows with
     * each success event.
     */
    public static class Upload {
        public static final int DEFAULT_HEIGHT = 1080;
        public static final int DEFAULT_WIDTH = 1080;
        private UploadExtCallBuilder builder;
        private final List<String> completedPaths = new ArrayList<>();
        private boolean compress;
        private String key;
        private List<String> paths;
        private int maxHeight = DEFAULT_HEIGHT;
        private int maxWidth = DEFAULT_WIDTH;

        public Upload(List<String> paths) {
            this.paths = paths;
        }

        public Upload(List<String> paths, UploadExtCallBuilder builder) {
            this.paths = paths;
            this.builder = builder;
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public List<String> getPaths() {
            return paths;
        }

        public List<String> getCompletedPaths() {
            return completedPaths;
        }

        public int getCompletedCount() {
            return completedPaths.size();
        }

        public String getKey() {
            return key;
        }

        public int getTotalCount() {
            return paths.size();
        }

        public boolean isCompress() {
            return compress;
        }

        public boolean isAllCompleted() {
            // A null paths list does not count as complete.
            return paths != null && completedPaths.size() == paths.size();
        }

        public boolean isCurrent() {
            return ReliableUploader.getInstance().currentUpload == this;
        }

        public void setCompress(boolean compress) {
            this.compress = compress;
        }

        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        public void setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
        }
    }

    /**
     * Posted on the default EventBus for each path; failure events carry a null Upload.
     */
    public static class UploadEvent {
        public static final int TYPE_FAILURE = 2;
        public static final int TYPE_START = 0;
        public static final int TYPE_SUCCESS = 1;
        private String key;
        private String path;
        private int type;
        private Upload upload;

        public UploadEvent(int type, String path, String key, Upload upload) {
            this.type = type;
            this.path = path;
            this.key = key;
            this.upload = upload;
        }

        public String getPath() {
            return this.path;
        }

        public String getKey() {
            return this.key;
        }

        public Upload getUpload() {
            return this.upload;
        }

        public boolean isFailure() {
            return this.type == TYPE_FAILURE;
        }

        public boolean isStart() {
            return this.type == TYPE_START;
        }

        public boolean isSuccess() {
            return this.type == TYPE_SUCCESS;
        }
    }
}
