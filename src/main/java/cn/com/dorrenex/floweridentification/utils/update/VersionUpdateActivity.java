/*
 * Shows an available APK update, downloads it through the system DownloadManager and hands the
 * finished file to the installer. The ApkVersion arrives in the start intent; binding it sets up
 * the optional or forced buttons and picks one of three panels through showState (1 choose, 2
 * downloading, 3 install) from any earlier download recorded in DataCenter. DataCenter keeps the
 * download ID and the version code being fetched, so a reopened screen finds a download started
 * earlier, and a broadcast receiver registered in initFromIntent switches panels when that
 * download ends. Storage permission is checked after a one-second delay and again before
 * downloading, and on Android O and later installs first pass through the unknown-sources setting.
 */
package cn.com.dorrenex.floweridentification.utils.update;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.presentation.BaseActivity;
import cn.com.dorrenex.floweridentification.utils.PermissionsUtils;
import cn.com.dorrenex.floweridentification.utils.SystemBarUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import common.tool.SystemTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import zenvavik.bean.ApkVersion;

/**
 * 版本更新
 */
public class VersionUpdateActivity extends BaseActivity {
    private static final String EXTRA_APK_VERSION = "cn.com.dorrenex.floweridentification.utils.update.VersionUpdateActivity.apkVersion";

    private static final String DOWNLOAD_DIR = "download";
    private static final String APK_FILE_PREFIX = "huabanlv_";
    private static final String APK_EXTENSION = ".apk";

    /**
     * Request codes that let onActivityResult tell the two settings screens apart.
     */
    private static final int REQUEST_UNKNOWN_SOURCES = 110;
    private static final int REQUEST_APP_SETTINGS = 120;

    @BindView(R.id.update_code_value)
    TextView mCodeTv;
    @BindView(R.id.update_content_value)
    TextView mContentTv;
    @BindView(R.id.update_ok)
    TextView mOkTv;
    @BindView(R.id.update_cancel)
    TextView mCancelTv;
    @BindView(R.id.update_select_ll)
    LinearLayout mUpdateLl;
    @BindView(R.id.update_loading_ll)
    LinearLayout mDownLoadingLl;
    @BindView(R.id.update_install)
    TextView mInstallTv;
    @BindView(R.id.update_force_msg)
    TextView mTvForceMsg;

    private ApkVersion apkVersion;
    /**
     * True only for STATUS_OPTIONAL; decides whether back closes the screen or goes through the
     * double-press exit.
     */
    private boolean isOptionalUpdate = false;
    private DownloadManager downloadManager;
    private ExitBackPressedUtil exitBackPressedUtil;

    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast fires for every finished download in the system, so the ID is matched
            // against the stored one; a missing extra reads as 0. Success shows the install panel
            // and any other status returns to the choose panel.
            long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

            if (DataCenter.getInstance().getApkDownloadId() == completeId) {
                showState(getDownloadStatus(completeId) == DownloadManager.STATUS_SUCCESSFUL ? 3 : 1);
            }
        }
    };

    /**
     * Does nothing below Android O, where toInstall calls installDownloadedApk directly. Without
     * install permission the settings screen opens, and onActivityResult installs when it returns
     * RESULT_OK.
     */
    private void installWithPermissionCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                openUnknownSourcesSettings();
            } else {
                installDownloadedApk();
            }
        }
    }

    /**
     * Returns true only when both storage permissions are held; otherwise it starts the system
     * request and returns false, and a denial then reaches onRequestPermissionsResult.
     */
    private boolean checkOrRequestStoragePermission() {
        if (PermissionsUtils.hasMissingPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {

            PermissionsUtils.requestMissingPermissions(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            return false;
        }

        return true;
    }

    private void deleteOldApkFiles() {
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Accepts any name ending in .apk that contains the prefix, so APKs of every
                // earlier version are deleted before a new download starts.
                return name.endsWith(APK_EXTENSION) && name.contains(APK_FILE_PREFIX);
            }
        };

        String[] list = getDownloadDir().list(filter);

        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                File file = new File(getDownloadDir().getPath() + File.separator + list[i]);
                file.delete();
            }
        }
    }

    private void downloadApk(String downloadUrl) {
        try {
            deleteOldApkFiles();
            // Removes the previous download from DownloadManager as well; -1 is treated as no
            // stored download.
            long lastDownloadId = DataCenter.getInstance().getApkDownloadId();
            if (lastDownloadId != -1L) {
                downloadManager.remove(lastDownloadId);
            }

            // The MIME type is taken from the URL's file extension alone; a URL not ending in .apk
            // returns to the choose panel without downloading.
            String mimString = MimeTypeMap.getSingleton().
                    getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));

            if ("application/vnd.android.package-archive".equals(mimString)) {
                Uri uri = Uri.parse(downloadUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                        | DownloadManager.Request.NETWORK_WIFI);
                request.setMimeType(mimString);
                request.setShowRunningNotification(true);
                request.setVisibleInDownloadsUi(true);
                request.allowScanningByMediaScanner();

                //设置保存的路径
                request.setDestinationInExternalFilesDir(this, DOWNLOAD_DIR, getApkFileName());

                request.setTitle(getResources().getString(R.string.app_name));
                long downloadId = downloadManager.enqueue(request);

                // Both values are stored so isDownloadComplete can later tie this download ID to
                // the version it fetched.
                DataCenter.getInstance().setApkOnlineVersionCode(apkVersion.getLatestVersion());
                DataCenter.getInstance().setApkDownloadId(downloadId);
            } else {
                showState(1);
            }
        } catch (Exception e) {
            ToastUtils.showShortToastNoCheck(e.toString());
            showState(1);
        }
    }

    private File getDownloadDir() {
        return getExternalFilesDir(DOWNLOAD_DIR);
    }

    private String getApkFileName() {
        return APK_FILE_PREFIX + apkVersion.getLatestVersion() + APK_EXTENSION;
    }

    /**
     * 查询下载状态
     */
    private int getDownloadStatus(long id) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor cursor = null;
        // Starts as STATUS_PENDING, so an ID the query no longer finds reads as pending.
        int status = DownloadManager.STATUS_PENDING;

        try {
            cursor = downloadManager.query(query);

            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return status;
    }

    /**
     * 判断是否已有当前最新版本的下载文件
     */
    private boolean isDownloadComplete() {
        boolean downloaded = false;

        try {
            // A download counts only when it was for the same latest version and DownloadManager
            // can still open its file; openDownloadedFile throws FileNotFoundException, an
            // IOException, when it cannot, which leaves false.
            if (DataCenter.getInstance().getApkOnlineVersionCode() == apkVersion.getLatestVersion()) {
                ParcelFileDescriptor pfd = downloadManager.openDownloadedFile(DataCenter.getInstance().getApkDownloadId());
                try {
                    downloaded = pfd.getFileDescriptor().valid();
                } finally {
                    pfd.close();
                }
            }
        } catch (IOException e) {
        }

        return downloaded;
    }

    /**
     * 处理从intent中传入的数据
     */
    private void initFromIntent(Intent intent) {
        // Binds the views again on every call, including calls from onNewIntent.
        ButterKnife.bind(this);

        if (intent != null) {
            // With a null intent the previous apkVersion is kept; bindVersionInfo does nothing
            // while it is null.
            apkVersion = intent.getParcelableExtra(EXTRA_APK_VERSION);
        }

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        bindVersionInfo();
    }

    /**
     * Walks the successful downloads for the row whose ID equals the stored one and installs from
     * its local URI; with no match, path stays null and nothing is installed.
     */
    private void installDownloadedApk() {
        String path = null;
        DownloadManager.Query query = new DownloadManager.Query();
        //已下载成功
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        //遍历下载成功列表
        Cursor cursor = downloadManager.query(query);

        if (cursor != null) {
            //从第一条开始
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                if (cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)) ==
                        DataCenter.getInstance().getApkDownloadId()) {
                    path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    break;
                }

                //下一条
                cursor.moveToNext();
            }

            //关闭cursor
            cursor.close();
        }

        if (!TextUtils.isEmpty(path)) {
            SystemTools.installApk(Uri.parse(path), this);
        }
    }

    /**
     * Entry point used by ApkVersionManager; the ApkVersion travels as a parcelable extra.
     */
    public static void start(Context from, ApkVersion apkVersion) {
        Intent intent = new Intent(from, VersionUpdateActivity.class);
        intent.putExtra(EXTRA_APK_VERSION, apkVersion);
        from.startActivity(intent);
    }

    /**
     * Codes 1 to 3 each show exactly one panel; any other code hides all three.
     */
    private void showState(int stateCode) {
        mUpdateLl.setVisibility(stateCode == 1 ? View.VISIBLE : View.GONE);
        mDownLoadingLl.setVisibility(stateCode == 2 ? View.VISIBLE : View.GONE);
        mInstallTv.setVisibility(stateCode == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Not cancelable, so the user must either quit or open the app's details settings, and
     * returning from there checks the permissions again in onActivityResult.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.reminder2));
        builder.setMessage(String.format(getString(R.string.string_help_text2), getResources().getString(R.string.permission_readwrite_download)));
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_APP_SETTINGS);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @RequiresApi(value = Build.VERSION_CODES.O)
    private void openUnknownSourcesSettings() {
        Uri uri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
        startActivityForResult(intent, REQUEST_UNKNOWN_SOURCES);
    }

    /**
     * Statuses other than optional or forced leave the buttons as laid out and isOptionalUpdate
     * false.
     */
    private void bindVersionInfo() {
        if (apkVersion != null) {
            mCodeTv.setText(apkVersion.getVersionName());
            mContentTv.setText(apkVersion.getDescription());

            if (apkVersion.getStatus() == ApkVersionManager.STATUS_OPTIONAL) {
                mCancelTv.setVisibility(View.VISIBLE);
                mOkTv.setBackgroundResource(R.drawable.dialog_button_right_selector);
                isOptionalUpdate = true;
            } else if (apkVersion.getStatus() == ApkVersionManager.STATUS_FORCED) {
                mCancelTv.setVisibility(View.GONE);
                mOkTv.setBackgroundResource(R.drawable.dialog_button_all_selector);
                mTvForceMsg.setVisibility(View.VISIBLE);
                isOptionalUpdate = false;
            }

            // When an earlier download for this version exists, its status picks the panel:
            // successful shows install, pending or running shows downloading, and anything else,
            // such as failed, returns to choose.
            boolean isDownloadComplete = isDownloadComplete();
            if (isDownloadComplete) {
                if (getDownloadStatus(DataCenter.getInstance().getApkDownloadId()) == DownloadManager.STATUS_SUCCESSFUL) {
                    showState(3);
                } else if (getDownloadStatus(DataCenter.getInstance().getApkDownloadId()) == DownloadManager.STATUS_PENDING ||
                        getDownloadStatus(DataCenter.getInstance().getApkDownloadId()) == DownloadManager.STATUS_RUNNING) {
                    showState(2);
                } else {
                    showState(1);
                }
            } else {
                showState(1);
            }
        }
    }

    public String encodeUrl(String url) {
        String[] u = url.split("/");

        for (int i = 1; i < u.length; i++) {
            try {
                u[i] = URLEncoder.encode(u[i], "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            u[0] += "/" + u[i];
        }

        u[0] = u[0].replaceAll("\\+", "%20");
        return u[0];
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Installing follows only when the unknown-sources screen returns RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == REQUEST_UNKNOWN_SOURCES) {
            installDownloadedApk();
        }

        if (requestCode == REQUEST_APP_SETTINGS) {
            checkOrRequestStoragePermission();
        }
    }

    @Override
    public void onBackPressed() {
        // An optional update closes on back unless its download is running; a forced one goes
        // through ExitBackPressedUtil, which needs a second press within five seconds and then
        // finishes every activity in AppManager.
        if (isOptionalUpdate) {
            if (getDownloadStatus(DataCenter.getInstance().getApkDownloadId()) != DownloadManager.STATUS_RUNNING) {
                finish();
            }
        } else {
            exitBackPressedUtil.handleBackPress();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SystemBarUtils.initSystemBar(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_update);
        exitBackPressedUtil = new ExitBackPressedUtil();
        initFromIntent(getIntent());

        // The first permission check runs 1000 ms after onCreate.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                checkOrRequestStoragePermission();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initFromIntent.
        unregisterReceiver(downloadCompleteReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initFromIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first entry of grantResults is checked; a denial there opens the settings
        // dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            showPermissionDeniedDialog();
        }
    }

    @OnClick(R.id.update_cancel)
    void toFinish() {
        finish();
    }

    @OnClick(R.id.update_install)
    void toInstall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            installWithPermissionCheck();
        } else {
            installDownloadedApk();
        }
    }

    @OnClick(R.id.update_ok)
    void toLoad() {
        // Without permission, the request is started and nothing is downloaded until the user taps
        // again.
        if (!checkOrRequestStoragePermission()) {
            return;
        }

        // The downloading panel is shown before the URL check, so an empty update URL leaves this
        // panel in view with no download started.
        showState(2);

        if (TextUtils.isEmpty(apkVersion.getUpdateUrl())) {
            return;
        }

        downloadApk(apkVersion.getUpdateUrl());
    }

}
