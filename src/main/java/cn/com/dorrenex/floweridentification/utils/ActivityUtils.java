/*
 * Helpers for starting screens and handling message links. createIntent adds
 * FLAG_ACTIVITY_NEW_TASK when the starting context is not an Activity, and launchActivity relies
 * on that. handleMessageUri opens the URI through XingeUtils, then uses MessageCache to clear the
 * matching push notification and report the cached message ids as viewed. openAppMarket opens a
 * market details link and, when that fails, reports the error and shows a toast instead.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.cache.MessageCache;

import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import common.utils.LogUtil;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import java.util.Set;

import zenvavik.bean.post.MessageIds;
import zenvavik.service.Services;

public class ActivityUtils {

    /**
     * Looks up the message type and ids cached for this uri. It clears the push notification of
     * that type first, even when no ids are cached. It then sends the ids to the server in the
     * background. The response is only logged, and a failure is logged without a retry.
     */
    private static void notifyMessagesViewed(final Context context, Uri uri) {
        int type = MessageCache.getInstance().getMessageType(uri);
        MiPushClient.clearNotification(context, type);
        Set<Long> messageIds = MessageCache.getInstance().getMessageIds(uri);
        if (messageIds == null || messageIds.isEmpty()) {
            return;
        }
        Services.messageService.notifyServerViewed(new MessageIds(messageIds), false)
                .enqueue(new ListenerCallback<Response<Integer>>() {
                    @Override
                    public void onResponse(Response<Integer> response) {
                        LogUtil.info("Notify", "notify response: " + response.getPayload());
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        LogUtil.error("Notify", error.getMessage());
                    }
                });
    }

    public static Intent createIntent(Context from, Class<?> to) {
        Intent intent = new Intent(from, to);
        // Android requires this flag when an activity is started from a non-Activity context, such
        // as the Application or a Service.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void handleMessageUri(Context context, Uri uri) {
        // A null uri does nothing: nothing is opened and no notification is cleared.
        if (uri != null) {
            XingeUtils.openUri(context, uri);
            notifyMessagesViewed(context, uri);
        }
    }

    public static void launchActivity(Context from, Class<?> to) {
        from.startActivity(createIntent(from, to));
    }

    //打开应用市场
    public static void openAppMarket(Context context, String packageName) {
        // If no installed app handles the market scheme, startActivity throws. The catch reports
        // the error to analytics and shows the thanks_support string instead.
        try {
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(mIntent);
        } catch (Exception e) {
            MobclickAgent.reportError(context, "打开应用市场失败：" + e.getMessage());
            ToastUtils.showShortToastNoCheck(context.getString(R.string.thanks_support));
        }
    }
}
