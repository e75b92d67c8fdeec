/*
 * Receives Mi Push SDK callbacks and forwards each one unchanged to RobuPush.dispatcher, which
 * decides whether the app's listener or the log handles it. Arrived, clicked, pass-through,
 * command and register callbacks map one-to-one onto the PushListener methods.
 */
package robu.dfer.mipushlib;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushReceiver extends PushMessageReceiver {
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // The dispatcher field is read on every callback, so a replacement assigned within the
        // package takes effect at once.
        RobuPush.dispatcher.onCommandResult(context, miPushCommandMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        RobuPush.dispatcher.onNotificationArrived(context, miPushMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        RobuPush.dispatcher.onNotificationClicked(context, miPushMessage);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        RobuPush.dispatcher.onPassThroughMessage(context, miPushMessage);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        RobuPush.dispatcher.onRegisterResult(context, miPushCommandMessage);
    }
}
