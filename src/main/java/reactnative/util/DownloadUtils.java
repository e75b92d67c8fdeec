/*
 * Fetches a URL with OkHttp and writes the response body to a file path, reporting the outcome
 * through OnDownloadListener with that same path. If the url or the path is empty, download
 * returns with no request and no callback. Callbacks run on OkHttp's worker thread, not on the
 * caller's thread.
 */
package reactnative.util;

import android.text.TextUtils;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import common.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadUtils {
    private static final String TAG = DownloadUtils.class.getSimpleName();

    /**
     * Both callbacks receive the target file path rather than the URL; on failure that file may be
     * partly written or absent.
     */
    public interface OnDownloadListener {
        void onSuccess(String path);
        void onFailure(String path);
    }

    public static void download(final String url, final String filePath, final OnDownloadListener downloadListener) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(filePath)) {
            Request request = new Request.Builder().url(url).build();
            OkHttpClient client = new OkHttpClient();
            Call call = client.newCall(request);
            // enqueue returns at once, and the transfer continues asynchronously.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    LogUtil.info(TAG,"onFailure ==> 下载失败");
                    if (downloadListener != null) downloadListener.onFailure(filePath);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    InputStream inputStream = null;
                    FileOutputStream fos = null;
                    try {
                        byte[] buf = new byte[2048];
                        int len = -1;
                        // The stream is obtained before the status check, so the finally block
                        // closes it even for a non-2xx response. That response then reaches
                        // onFailure through the thrown IOException.
                        inputStream = response.body().byteStream();
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }

                        File file = new File(filePath);

                        // FileOutputStream creates or truncates the file; a missing parent
                        // directory makes it throw, which also ends in onFailure.
                        fos = new FileOutputStream(file);

                        // 下载
                        while ((len = inputStream.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }

                        fos.flush();
                        if (downloadListener != null) downloadListener.onSuccess(filePath);
                        LogUtil.info(TAG,"下载成功");
                    } catch (Exception e) {
                        if (downloadListener != null) downloadListener.onFailure(filePath);
                        LogUtil.info(TAG,"IOException ==> 下载失败");
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                LogUtil.info(TAG,"IOException1 ==> 下载失败");
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                // A close error reports onFailure even after onSuccess has run, so
                                // a listener can receive both calls.
                                if(downloadListener!=null)downloadListener.onFailure(filePath);
                            }
                        }
                    }
                }
            });
        }
    }
}
