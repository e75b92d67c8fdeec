// Stand-in for the MiPush SDK's MiPushMessage: a pushed message with its notification id and the
// extras that the sender put in it (the stand-in client receives none; a test hands one to the receiver).
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

public class MiPushMessage {
    private int notifyId;
    private final Map<String, String> extra = new HashMap<>();

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
