/*
 * Drives the bundle update. updateGame clears the staging slot and reads the current version off
 * the main thread, then asks the app service for the latest version. If that version is newer and
 * Wi-Fi is connected, the zip is downloaded into the staging slot, unzipped there and marked
 * complete. The new slot becomes a candidate only through that final rename, so until then
 * getRunDir keeps returning the old slot. Each step starts the next from its callback, so
 * updateGame returns immediately.
 */
package reactnative.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import common.tool.DecompressionTools;
import common.tool.FileTools;
import common.tool.SystemTools;
import common.utils.LogUtil;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.io.File;

import zenvavik.bean.ApkVersion;
import zenvavik.service.Services;

import reactnative.RNVersion;

/**
 * 页面名称 RNUpdateUtils
 * 页面描述 react game 版本更新
 */

public class RNUpdateUtils {
    private static final String TAG = RNUpdateUtils.class.getName();
    /**
     * Created with the first context passed in; later getInstance calls return this instance and
     * ignore their own context argument.
     */
    private static RNUpdateUtils instance;
    private Context context;

    private RNUpdateUtils(Context context) {
        this.context = context;
    }

    public static RNUpdateUtils getInstance(Context context){
        if(instance == null){
            instance = new RNUpdateUtils(context);
        }
        return instance;
    }

    /**
     * Steps 1 and 2 run in doInBackground; the rest follows from onPostExecute on the main thread.
     */
    public synchronized void updateGame(final String appKey) {
        // 1. clean old dir
        // 2. get current using version
        // 3. check new version info
        // 4. download zip
        // 5. unzip to oldDir
        // 6. mark version xml as complete and delete bundle.zip
        new AsyncTask<Void, Void, RNVersion>(){
            @Override
            protected RNVersion doInBackground(Void... params) {
                RNFileUtils.clearNoRunDir(context);
                RNVersion currentVersion = RNXmlUtils.getCurrentVersion(context);
                LogUtil.info(TAG, "updateGame = "+(currentVersion==null?"null":currentVersion.toString()));
                return currentVersion;
            }

            @Override
            protected void onPostExecute(RNVersion result) {
                super.onPostExecute(result);
                checkGameVersion(result,appKey);
            }
        }.execute();

    }

    private void checkGameVersion(final RNVersion currentVersion, final String appKey) {
        // A missing current version is sent to the service as code 0.
        Services.appService.getApkVersion(appKey, currentVersion == null ? 0 : Integer.valueOf(currentVersion.getVersionCode()))
                .enqueue(new ListenerCallback<Response<ApkVersion>>() {
                    @Override
                    public void onResponse(Response<ApkVersion> response) {
                        ApkVersion apkVersion = response.getPayload();
                        LogUtil.info(TAG,"checkGameVersion = "+(apkVersion==null?"null":apkVersion.toString()));
                        if (null != apkVersion) {
                            // For example, current code 3 with a latest version of 4 starts a
                            // download only on Wi-Fi; with no local version, any payload starts
                            // one.
                            if (null == currentVersion
                                    || Integer.valueOf(currentVersion.getVersionCode()) < apkVersion.getLatestVersion()) {//判断当前的版本以更新状态是否是无线才更新
                                if (SystemTools.isWifiConnected(context)) {
                                    downloadZip(apkVersion.getUpdateUrl());
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        LogUtil.info(TAG,"checkGameVersion onErrorResponse= "+(error==null?"null":error.toString()));
                    }
                });
    }

    private void downloadZip(final String url){
        if(TextUtils.isEmpty(url))return;
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                // The staging slot is cleared again right before the download, removing anything
                // written there since updateGame ran.
                RNFileUtils.clearNoRunDir(context);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                LogUtil.info(TAG,"downloadZip url= "+url);
                LogUtil.info(TAG,"downloadZip FileController.getGameZipFilePath()= "+RNFileUtils.getBundleZipPath(context));
                // The download starts only in onPostExecute, after the clearing has finished, so
                // the clear cannot delete the new zip.
                DownloadUtils.download(url, RNFileUtils.getBundleZipPath(context), new DownloadUtils.OnDownloadListener() {
                    @Override
                    public void onSuccess(String path) {
                        unzipGame(path);
                    }

                    @Override
                    public void onFailure(String path) {
                        // A failed or partial download is deleted, leaving the staging slot
                        // without a zip.
                        FileTools.deleteFile(new File(path));
                    }
                });
            }
        }.execute();
    }

    private void unzipGame(final String path) {
        LogUtil.info(TAG,"unGameZip path= "+path);
        LogUtil.info(TAG,"unGameZip FileController.getGameNoRunDir().getPath= "+ RNFileUtils.getNoRunDir(context).getPath());
        // Extracts into the staging slot, the same directory that holds the zip.
        DecompressionTools.unzipAsync(path, RNFileUtils.getNoRunDir(context).getPath(), null,
                new DecompressionTools.OnUnZipListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int progress, int max) {
                    }

                    @Override
                    public void onFinish(String filePath, String outPath) {
                        LogUtil.info(TAG,"unGameZip 解压完成");
                        // Renaming the version XML makes this slot a candidate for getRunDir. It
                        // becomes active when its version code is higher, or on a tie when it is
                        // run/one. The zip is then deleted.
                        RNFileUtils.markVersionComplete(new File(outPath));
                        FileTools.deleteFile(new File(filePath));
                    }
                });
    }
}
