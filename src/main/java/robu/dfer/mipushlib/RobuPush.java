/*
 * Wraps the Mi Push client. Static helpers register the app, set alias, account and topics, and
 * route SDK logging to logcat, while the dispatcher receives what MiPushReceiver forwards. Arrived
 * and clicked notifications go to the listener from setPushListener, with an error logged when
 * none is set. Command results are logged, and pass-through messages and register results are not
 * passed on. Registration happens only from the main process, checked against the running process
 * list.
 */
package robu.dfer.mipushlib;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

public class RobuPush {
    private static final String TAG = "RobuPush";
    /**
     * App-supplied callbacks, null until setPushListener is called; they are read at dispatch
     * time, so they can be set or replaced after registration.
     */
    private static PushListener listener;
    /**
     * Package-visible so MiPushReceiver can forward to it; the SDK callbacks reach this
     * PushListener, not the app's listener, directly.
     */
    static PushListener dispatcher = new PushListener() {
        @Override
        public void onPassThroughMessage(Context context, MiPushMessage miPushMessage) {

        }

        @Override
        public void onNotificationArrived(Context context, MiPushMessage miPushMessage) {
            if (listener != null) {
                listener.onNotificationArrived(context, miPushMessage);
            } else {
                Log.e(TAG, "onNotificationMessageClicked: 没有设置推送监听事件");
            }
        }

        @Override
        public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
            String command = miPushCommandMessage.getCommand();
            List<String> arguments = miPushCommandMessage.getCommandArguments();
            // First command argument, or null when there are none; for set-account it is the
            // account that was set.
            String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

            // Commands other than register, set-account and unset-account pass through without any
            // logging.
            if (TextUtils.equals(command, "register")) {
                // A result code of 0 means success; any other code is logged along with the SDK's
                // reason string.
                if (miPushCommandMessage.getResultCode() == 0L) {
                    Log.d(TAG, "onCommandResult: registered ok");
                } else {
                    Log.d(TAG, "onCommandResult: register failed " + miPushCommandMessage.getReason());
                }
            } else if (TextUtils.equals(command, "set-account")) {
                if (miPushCommandMessage.getResultCode() == 0L) {
                    Log.d(TAG, "onCommandResult: userAccount = " + cmdArg1);
                } else {
                    Log.d(TAG, "onCommandResult: errorCode = " + miPushCommandMessage.getResultCode() + " reason: " + miPushCommandMessage.getReason());
                }
            } else if (TextUtils.equals(command, "unset-account")) {
                if (miPushCommandMessage.getResultCode() == 0L) {
                    Log.d(TAG, "onCommandResult: unsetUserAccount" + cmdArg1);
                } else {
                    Log.d(TAG, "onCommandResult: errorCode = " + miPushCommandMessage.getResultCode() + " reason: " + miPushCommandMessage.getReason());
                }
            }
        }

        @Override
        public void onRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        }

        @Override
        public void onNotificationClicked(Context context, MiPushMessage miPushMessage) {
            if (listener != null) {
                listener.onNotificationClicked(context, miPushMessage);
            } else {
                Log.e(TAG, "onNotificationMessageClicked: 没有设置推送监听事件");
            }
        }
    };

    public static void registerPush(Context context) {
        // Outside the main process this does nothing, so the app's secondary processes do not
        // register with the SDK.
        if (shouldInitClient(context)) {
            MiPushClient.registerPush(context, "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
        }
    }

    public static void initLogger(Context context) {
        // The SDK's own tag is dropped; both log calls go to logcat under TAG.
        Logger.setLogger(context, new LoggerInterface() {
            @Override
            public void setTag(String s) {

            }

            @Override
            public void log(String s, Throwable throwable) {
                // The throwable is passed through so logcat prints its stack trace with the
                // message.
                Log.d(TAG, s, throwable);
            }

            @Override
            public void log(String s) {
                Log.d(TAG, s);
            }
        });
    }

    public static void setAlias(Context context, String alias) {
        MiPushClient.setAlias(context, alias, null);
    }

    public static void setPushListener(PushListener pushListener) {
        listener = pushListener;
    }

    public static void setUserAccount(Context context, String userAccount) {
        MiPushClient.setUserAccount(context, userAccount, null);
    }

    // Only the app's main process should register with the push service
    private static boolean shouldInitClient(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // getRunningAppProcesses may return null, in which case the method returns false and
        // registration is skipped.
        List<ActivityManager.RunningAppProcessInfo> plist = am.getRunningAppProcesses();
        Log.d("GetTask", "am.getRunningAppProcesses() = " + plist);
        if (plist != null) {
            String mainProcess = context.getPackageName();
            int myPid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : plist) {
                // Both checks are needed: the pid finds this process's entry, and the name must
                // equal the package name, which Android gives the main process; an entry named
                // package:push with our pid fails the name check.
                if (info.pid == myPid && mainProcess.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void resumePush(Context context) {
        MiPushClient.resumePush(context);
    }

    public static void subscribeTopic(Context context, String topic) {
        MiPushClient.subscribe(context, topic, null);
    }

    public static void unsubscribeTopic(Context context, String topic) {
        MiPushClient.unsubscribe(context, topic, null);
    }


    public interface PushListener {
        void onPassThroughMessage(Context context, MiPushMessage miPushMessage);

        void onNotificationArrived(Context context, MiPushMessage miPushMessage);

        void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage);

        void onRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage);

        void onNotificationClicked(Context context, MiPushMessage miPushMessage);
    }

    /**
     * No-op implementation of every PushListener method, so apps can extend it and override only
     * the callbacks they need.
     */
    public static class PushListenerAdapter implements PushListener {
        @Override
        public void onPassThroughMessage(Context context, MiPushMessage miPushMessage) {

        }

        @Override
        public void onNotificationArrived(Context context, MiPushMessage miPushMessage) {

        }

        @Override
        public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {

        }

        @Override
        public void onRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {

        }

        @Override
        public void onNotificationClicked(Context context, MiPushMessage miPushMessage) {

        }
    }
}
