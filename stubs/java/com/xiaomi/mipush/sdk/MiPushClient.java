// Stand-in for the MiPush SDK's MiPushClient: registration, alias, account and topics go to no push
// server, so no message or command result is ever delivered.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String id, String key) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
    }

    public static void unsetUserAccount(Context context, String userAccount, String category) {
    }

    public static void subscribe(Context context, String topic, String category) {
    }

    public static void unsubscribe(Context context, String topic, String category) {
    }

    public static void resumePush(Context context) {
    }

    /** The stand-in shows no push notifications, so there is none to clear. */
    public static void clearNotification(Context context, int notifyId) {
    }
}
