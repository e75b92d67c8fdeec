// Stand-in for the MiPush SDK's MiPushMessage: a pushed message (the stand-in client receives none).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
}
