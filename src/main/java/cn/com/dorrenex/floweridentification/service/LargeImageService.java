/*
 * Copies image files and uploads pending large images in the background, driven either by a bound
 * client or by two broadcasts. A client binds, gets the service through FileBinder, and calls
 * deleteFilesInBackground, which copies files under a fair lock and then starts an upload run. The
 * upload broadcast starts a run directly, and the stop broadcast sets a volatile flag. Each run
 * lists the files in the large-image directory and uploads them one at a time while Wi-Fi is
 * connected, deleting a local file once the server accepts it or reports it missing. A try-lock
 * keeps runs from overlapping.
 */
package cn.com.dorrenex.floweridentification.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.data.CopyFileBean;
import cn.com.dorrenex.floweridentification.utils.FileUtils;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import common.tool.FileTools;
import common.tool.SystemTools;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import zenvavik.bean.UploadResult;
import zenvavik.network.ResposeConstants;
import zenvavik.service.Services;

import retrofit.Call;
import retrofit.Response;

public class LargeImageService extends Service {

    private static final String TAG = LargeImageService.class.getName();

    public static final String ACTION_UPLOAD_LARGE_IMAGE = TAG + ".ACTION_UPLOAD_LARGE_IMAGE";

    public static final String ACTION_STOP_UPLOAD_LARGE_IMAGE = TAG + ".ACTION_STOP_UPLOAD_LARGE_IMAGE";

    // 停止上传的标志
    private volatile boolean stopRequested;

    // 文件锁
    private Lock fileLock = new ReentrantLock(true);

    // 上传进程锁
    private Lock uploadLock = new ReentrantLock();

    private FileBinder binder = new FileBinder();

    public class FileBinder extends Binder {
        /**
         * Lets a bound client reach this instance to call deleteFilesInBackground and stopUpload.
         */
        public synchronized LargeImageService getService() {
            return LargeImageService.this;
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents with no action, or with any other action, are ignored.
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(ACTION_UPLOAD_LARGE_IMAGE)) {
                    startUpload();
                } else if (action.equals(ACTION_STOP_UPLOAD_LARGE_IMAGE)) {
                    stopUpload();
                }
            }
        }
    };

    private void deleteFiles(List<CopyFileBean> files) {
        // 执行拷贝删除的逻辑
        try {
            fileLock.lock();
            if(files != null && files.size() > 0) {

                for(CopyFileBean file : files) {
                    FileUtils.copyFileWithinCacheLimit(file.getSrcPath(), file.getDestPath());
                }
                // An upload run starts only when at least one file was copied; an empty or null
                // list does nothing.
                startUpload();
            }
        } finally {
            fileLock.unlock();
        }
    }

    private void startUpload() {
        new Thread(){
            @Override
            public void run() {
                uploadPendingFiles();
            }
        }.start();
    }

    private void uploadPendingFiles() {
        // tryLock does not wait: if another run holds the lock, this trigger returns at once
        // instead of queuing, and the active run continues over its own file list.
        if (uploadLock.tryLock()) {
            try {
                // Cleared at the start of each run, so a stop requested while no run is active
                // does not cancel the next one; stopUpload only affects a run already in progress,
                // checked before each file.
                stopRequested = false;
                List<String> files = FileTools.listFiles(FileUtils.getLargeImageDir().getPath(), null, true);
                for (String file : files) {
                    if (stopRequested) {
                        break;
                    }

                    // Wi-Fi is checked before every file, so a run can end partway through the
                    // list; unsent files stay on disk for a later run.
                    if (SystemTools.isWifiConnected(MainApplication.getInstance())) {
                        uploadFile(FileUtils.parseUploadResult(file));
                    } else {
                        // Losing Wi-Fi stops this run.
                        stopRequested = true;
                        break;
                    }
                }
            } finally {
                uploadLock.unlock();
            }
        }
    }

    private void uploadFile(UploadResult uploadResult) {
        // A null result is skipped without touching any file.
        if (uploadResult == null) return;

        Map<String, RequestBody> params = new HashMap<>();
        File uploadFile = new File(uploadResult.getUrl());
        params.put("fileToken", RequestBody.create(null, uploadResult.getFileToken()));
        params.put("fileName", RequestBody.create(null, uploadResult.getFileName()));
        // The key puts a filename into the multipart header: for a file named a.jpg the key is
        // file";filename="a.jpg, so the part is named file and carries that filename, with an
        // image media type.
        params.put(String.format("%s\";filename=\"%s", "file", uploadFile.getName()), RequestBody.create(MediaType.parse("image/*"), uploadFile));
        Call<compat.json.Response<Object>> call = Services.uploadService.uploadLargeImageFile(params);

        try {
            Response<compat.json.Response<Object>> response = call.execute();
            if (response != null && response.body() != null) {
                if (response.isSuccess() && response.body().getCode() == ResposeConstants.ERROR_CODE_OK) {
                    // The payload must be Boolean true; any other payload leaves the file in place
                    // for a later run.
                    boolean rs = Boolean.TRUE.equals(response.body().getPayload());
                    if (rs) {
                        // 上传完成后，则删除本地文件
                        uploadFile.delete();
                    }
                } else {
                    // 服务端返回160018或160019时，直接删除文件
                    if (response.body().getCode() == ResposeConstants.ERROR_CODE_UPLOAD_FILE_NULL || response.body().getCode() == ResposeConstants.ERROR_CODE_UPLOAD_SERVER_NO_FILE) {
                        uploadFile.delete();
                    }
                }
            }
        } catch (IOException e) {
            // On a network error the file is kept, and a later run tries it again.
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 注册广播，监听上传大图的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPLOAD_LARGE_IMAGE);
        filter.addAction(ACTION_STOP_UPLOAD_LARGE_IMAGE);
        // Listens for the upload and stop broadcasts and is unregistered in onDestroy.
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the default start mode; work is triggered by binding and by the broadcasts, not
        // by start intents.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    public void deleteFilesInBackground(final List<CopyFileBean> files) {
        new Thread(){
            @Override
            public void run() {
                deleteFiles(files);
            }
        }.start();
    }

    public void stopUpload() {
        stopRequested = true;
    }
}
