/*
 * Asks the app service for the latest APK version of this build and, when a newer one is marked
 * optional or forced, opens the update screen on the held activity. Both check methods skip the
 * request when the stored last-check time falls on today, read the installed version code, then
 * enqueue an asynchronous call whose callback compares versions. Only checkVersionAndRecord stores
 * the check time, and only after a non-null payload arrives. The activity reference is shared with
 * the callbacks under the instance lock, so a response arriving after detachActivity opens
 * nothing.
 */
package cn.com.dorrenex.floweridentification.utils.update;

import android.app.Activity;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.AppData;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;

import common.utils.LogUtil;

import dorrenex.util.AppRuntimeInfo;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import zenvavik.bean.ApkVersion;
import zenvavik.service.Services;

/**
 * APK版本管理
 */
public class ApkVersionManager {
    /**
     * Status codes compared with ApkVersion.getStatus(); this value, or any value other than the
     * two below, opens no update screen even when a newer version exists.
     */
    public static final byte STATUS_NO_UPDATE = 1;
    // 可选安装
    public static final byte STATUS_OPTIONAL = 2;
    // 强制安装
    public static final byte STATUS_FORCED = 3;

    private Activity activity;
    /**
     * Installed version code, read just before each request and compared in its callback with the
     * server's latest version.
     */
    private int currentVersionCode;

    public ApkVersionManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 检查版本更新。
     */
    public void checkVersion() {
        // No request is made if a check already happened today; this method itself never updates
        // that time, so only checkVersionAndRecord moves it forward.
        if (TimeFormatUtils.isToday(AppData.getInstance().getLastCheckVersionTime())) {
            return;
        }

        currentVersionCode = AppRuntimeInfo.getInstance(MainApplication.getInstance()).getVersionCode();

        // The call is enqueued, so this method returns at once and the result arrives in one of
        // the two callbacks.
        Services.appService.getApkVersion("android_hbl", currentVersionCode).enqueue(new ListenerCallback<Response<ApkVersion>>() {
            @Override
            public void onResponse(Response<ApkVersion> result) {
                ApkVersion apkVersion = result.getPayload();
                if (apkVersion != null) {
                    // Example: installed 12 and latest 15 goes on to the status test, while
                    // installed 15 and latest 15 shows the already-newest toast instead.
                    if (currentVersionCode < apkVersion.getLatestVersion()) {
                        if (apkVersion.getStatus() == STATUS_OPTIONAL || apkVersion.getStatus() == STATUS_FORCED) {
                            // Locks on the manager so the null check and the use of activity
                            // cannot interleave with detachActivity clearing it.
                            synchronized (ApkVersionManager.this) {
                                if (activity != null) {
                                    VersionUpdateActivity.start(activity, apkVersion);
                                }
                            }
                        }
                    } else {
                        synchronized (ApkVersionManager.this) {
                            if (activity != null) {
                                ToastUtils.showShortToastNoCheck(activity.getString(R.string.version_is_the_newest));
                            }
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                LogUtil.verbose("版本信息", error.getMessage());
            }
        });
    }

    public void checkVersionAndRecord() {
        if (TimeFormatUtils.isToday(AppData.getInstance().getLastCheckVersionTime())) {
            return;
        }

        currentVersionCode = AppRuntimeInfo.getInstance(MainApplication.getInstance()).getVersionCode();

        // Same flow as checkVersion, but the app type comes from LanguageUtil, the check time is
        // recorded and an up-to-date result ends silently without a toast.
        Services.appService.getApkVersion(LanguageUtil.getAppType(), currentVersionCode).enqueue(
                new ListenerCallback<Response<ApkVersion>>() {
                    @Override
                    public void onResponse(Response<ApkVersion> result) {
                        ApkVersion apkVersion = result.getPayload();
                        if (apkVersion != null) {
                            // Recorded before the version comparison, so any answered check counts
                            // for the day whether or not an update is offered; a failed request
                            // records nothing and the next call asks again.
                            AppData.getInstance().setLastCheckVersionTime(System.currentTimeMillis());
                            LogUtil.verbose("版本信息", apkVersion.toString());
                            if (currentVersionCode >= apkVersion.getLatestVersion()) {
                                return;
                            }

                            if (apkVersion.getStatus() == STATUS_OPTIONAL ||
                                    apkVersion.getStatus() == STATUS_FORCED) {
                                synchronized (ApkVersionManager.this) {
                                    if (activity != null) {
                                        VersionUpdateActivity.start(activity, apkVersion);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        LogUtil.verbose("版本信息", error.getMessage());
                    }

                }

        );
    }

    /**
     * Takes the same lock the callbacks take, so pending responses see null and start no activity.
     */
    public void detachActivity() {
        synchronized (this) {
            activity = null;
        }
    }
}
