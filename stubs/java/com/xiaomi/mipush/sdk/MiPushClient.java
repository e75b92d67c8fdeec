// Stand-in for the MiPush SDK's MiPushClient: keeps the registration, alias, account and topics it is
// given; it reaches no push server, so no message or command result is ever delivered.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class MiPushClient {
    private static String appId;
    private static String appKey;
    private static boolean paused;
    private static final Set<String> aliases = new HashSet<>();
    private static final Set<String> userAccounts = new HashSet<>();
    private static final Set<String> topics = new HashSet<>();

    public static synchronized void registerPush(Context context, String id, String key) {
        appId = id;
        appKey = key;
        paused = false;
    }

    public static synchronized void setAlias(Context context, String alias, String category) {
        aliases.add(alias);
    }

    public static synchronized void setUserAccount(Context context, String userAccount, String category) {
        userAccounts.add(userAccount);
    }

    public static synchronized void subscribe(Context context, String topic, String category) {
        topics.add(topic);
    }

    public static synchronized void unsubscribe(Context context, String topic, String category) {
        topics.remove(topic);
    }

    public static synchronized void resumePush(Context context) {
        paused = false;
    }

    /** The stand-in shows no push notifications, so there is none to clear. */
    public static void clearNotification(Context context, int notifyId) {
    }
}
