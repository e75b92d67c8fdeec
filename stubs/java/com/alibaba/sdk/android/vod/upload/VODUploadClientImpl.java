// Stand-in for the Aliyun VOD upload SDK's VODUploadClientImpl: uploads each file to the backend
// stand-in server on a background thread, reporting through the callback (from that thread).
//   POST <uploadAddress, when it is an http(s) URL; else FLOWER_BASE_URL/stub/vod/upload>
//        plus query fileName=<name>&title=<title>&desc=<desc>
//   header Authorization: <uploadAuth>, Content-Type application/octet-stream, body = the file's bytes
//   -> 2xx {"code":0,...} success; 2xx with another code, or another status, failure (code, description);
//   401 = credentials refused (waits for resumeWithAuth).
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import zenvavik.network.BusinessConstants;

public class VODUploadClientImpl implements VODUploadClient {
    private static final int BUFFER_SIZE = 64 * 1024;

    private final Context context;
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    /** The file being sent, or waiting for new credentials. */
    private UploadFileInfo current;
    private boolean waitingForAuth;
    private Thread worker;
    /** Bumped by clearFiles so a running worker stops. */
    private volatile int generation;

    public VODUploadClientImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public synchronized void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override
    public synchronized void start() {
        if (worker != null || waitingForAuth) {
            return;
        }
        startWorker(false);
    }

    @Override
    public synchronized void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        info.setUploadAuth(uploadAuth);
        info.setUploadAddress(uploadAddress);
    }

    /** Sends the file whose credentials were refused again, with the new credentials. */
    @Override
    public synchronized void resumeWithAuth(String uploadAuth) {
        if (!waitingForAuth || current == null) {
            return;
        }
        current.setUploadAuth(uploadAuth);
        waitingForAuth = false;
        startWorker(true);
    }

    /** Drops every file and stops the upload under way. */
    @Override
    public synchronized void clearFiles() {
        files.clear();
        current = null;
        waitingForAuth = false;
        generation++;
        worker = null;
    }

    private void startWorker(final boolean resumeCurrent) {
        final int myGeneration = generation;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                uploadAll(myGeneration, resumeCurrent);
            }
        }, "vod-upload");
        worker.start();
    }

    private void uploadAll(int myGeneration, boolean resumeCurrent) {
        boolean resume = resumeCurrent;
        while (true) {
            UploadFileInfo info;
            VODUploadCallback cb;
            synchronized (this) {
                if (myGeneration != generation) {
                    return;
                }
                if (!resume) {
                    if (files.isEmpty()) {
                        worker = null;
                        current = null;
                        return;
                    }
                    current = files.remove(0);
                }
                info = current;
                cb = callback;
            }
            if (!resume && cb != null) {
                cb.onUploadStarted(info);
            }
            resume = false;
            int result = send(info, cb, myGeneration);
            if (result == HttpURLConnection.HTTP_UNAUTHORIZED) {
                synchronized (this) {
                    if (myGeneration != generation) {
                        return;
                    }
                    waitingForAuth = true;
                    worker = null;
                }
                if (cb != null) {
                    cb.onUploadTokenExpired();
                }
                return;
            }
        }
    }

    /** Returns 401 when the credentials were refused, else 0 (success or failure already reported). */
    private int send(UploadFileInfo info, VODUploadCallback cb, int myGeneration) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            long total = sizeOf(info.getFilePath());
            in = open(info.getFilePath());
            VodInfo vod = info.getVodInfo();
            // The backend stand-in hands out its own upload URL as the upload address.
            String address = info.getUploadAddress();
            String target = address != null && (address.startsWith("http://") || address.startsWith("https://"))
                    ? address : BusinessConstants.FLOWER_BASE_URL + "/stub/vod/upload";
            String url = target + (target.contains("?") ? "&" : "?")
                    + "fileName=" + encode(Uri.parse(info.getFilePath()).getLastPathSegment())
                    + "&title=" + encode(vod != null ? vod.getTitle() : null)
                    + "&desc=" + encode(vod != null ? vod.getDesc() : null);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            if (info.getUploadAuth() != null) {
                // The uploadAuth string goes out unchanged in the Authorization header, whereas
                // the SDK decodes it into OSS credentials.
                connection.setRequestProperty("Authorization", info.getUploadAuth());
            }
            if (total >= 0) {
                connection.setFixedLengthStreamingMode(total);
            } else {
                connection.setChunkedStreamingMode(BUFFER_SIZE);
            }
            OutputStream out = connection.getOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            long sent = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (myGeneration != generation) {
                    return 0;
                }
                out.write(buffer, 0, n);
                sent += n;
                if (cb != null) {
                    cb.onUploadProgress(info, sent, total >= 0 ? total : sent);
                }
            }
            out.close();
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                return HttpURLConnection.HTTP_UNAUTHORIZED;
            }
            String body = read(status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream());
            if (myGeneration != generation || cb == null) {
                return 0;
            }
            if (status / 100 != 2) {
                cb.onUploadFailed(info, String.valueOf(status), body);
                return 0;
            }
            JSONObject json = new JSONObject(body);
            int code = json.optInt("code", -1);
            if (code == BusinessConstants.ERROR_CODE_OK) {
                cb.onUploadSucceed(info);
            } else {
                cb.onUploadFailed(info, String.valueOf(code), json.optString("description"));
            }
        } catch (Exception e) {
            if (myGeneration == generation && cb != null) {
                // Any failure ends the file at once. This stub never retries and never calls
                // onUploadRetry or onUploadRetryResume, unlike the SDK, which retries network
                // errors and reports that through them.
                cb.onUploadFailed(info, "-1", String.valueOf(e.getMessage()));
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing left to do with it
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return 0;
    }

    /** A path with a scheme (content:, file:, ...) goes through the content resolver. */
    private InputStream open(String path) throws IOException {
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) {
            return new FileInputStream(path);
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + path);
        }
        return in;
    }

    /** Size in bytes, or -1 when it cannot be known beforehand. */
    private long sizeOf(String path) {
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) {
            return new File(path).length();
        }
        try {
            AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            if (fd == null) {
                return -1;
            }
            long length = fd.getLength();
            fd.close();
            return length;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    private static String encode(String value) throws IOException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
