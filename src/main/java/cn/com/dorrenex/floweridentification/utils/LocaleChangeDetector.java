/*
 * Receives system locale-change broadcasts and reacts through whichever activity is currently
 * tracked. If that activity is MainActivity, the Chinese locale is applied to it; otherwise
 * MainActivity is started with the localeChanged extra. init must run once to create and register
 * the singleton, and each activity must report onActivityResumed and onActivityPaused so
 * activityRef follows the resumed one. A broadcast that arrives while no activity is tracked is
 * deferred to the next resume, but only if the app has a task.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import cn.com.dorrenex.floweridentification.presentation.MainActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/*
* Watches for system locale changes (system language has changed)
* and relaunches MainActivity with the changed language.
* */
public class LocaleChangeDetector extends BroadcastReceiver {
    public static final String KEY_LOCALE_CHANGED = "localeChanged";

    private static LocaleChangeDetector instance;

    private WeakReference<Activity> activityRef;
    private boolean pendingRestart;

    /**
     * Registration happens in the constructor, so every new instance adds another registered
     * receiver; calling init twice leaves the earlier one registered but no longer returned by
     * getInstance.
     */
    public LocaleChangeDetector(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        context.registerReceiver(this, filter);
    }

    /**
     * Returns null until init has run.
     */
    public static LocaleChangeDetector getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new LocaleChangeDetector(context);
    }

    private boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From API 21, any task that getAppTasks reports for this app counts as foreground. Older
        // versions scan up to 10 running tasks for one whose base activity belongs to this
        // package.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            return tasks != null && !tasks.isEmpty();
        } else {
            List<ActivityManager.RunningTaskInfo> runningProcesses = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo process : runningProcesses) {
                if (TextUtils.equals(context.getPackageName(), process.baseActivity.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lets a launched activity tell from its intent that the launch came from restartApp; it
     * returns false for a null intent or a missing extra.
     */
    public static boolean isLocaleChanged(Intent intent) {
        if (intent == null) {
            return false;
        }

        return intent.getBooleanExtra(KEY_LOCALE_CHANGED, false);
    }

    /**
     * Requires activityRef to hold a live activity. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
     * MainActivity and finishes the activities above it.
     */
    private void restartApp() {
        Intent intent = new Intent(activityRef.get(), MainActivity.class);
        intent.putExtra(KEY_LOCALE_CHANGED, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (activityRef.get().getClass().equals(MainActivity.class)) {
            LanguageUtil.setLocale(activityRef.get(), LanguageUtil.getChineseLocale());
        } else {
            activityRef.get().startActivity(intent);
        }
    }

    public void onActivityPaused(Activity activity) {
        // The reference is cleared only when the paused activity is the tracked one, so a pause
        // that arrives after the next activity's resume does not drop the newer reference.
        if (activityRef != null && activityRef.get() != null && activityRef.get() == activity) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public void onActivityResumed(Activity activity) {
        activityRef = new WeakReference<>(activity);
        // The deferred restart runs with the newly resumed activity, and the flag is then cleared
        // so it happens once.
        if (pendingRestart) {
            restartApp();
            pendingRestart = false;
        }
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_LOCALE_CHANGED.equalsIgnoreCase(action)) {
            // initCurrentLocale runs first on every locale broadcast, whether a restart follows
            // now or is deferred.
            LanguageUtil.initCurrentLocale();
            if (activityRef == null || activityRef.get() == null) {
                // No activity is available yet, so mark a pending restart.
                pendingRestart = isAppInForeground(context);
                return;
            }
            restartApp();
        }
    }
}
