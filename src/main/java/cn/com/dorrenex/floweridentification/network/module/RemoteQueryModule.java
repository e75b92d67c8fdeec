package cn.com.dorrenex.floweridentification.network.module;

import android.util.Log;

import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.events.NotificationCenterEvent;
import cn.com.dorrenex.floweridentification.events.NotificationEvent;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

import zenvavik.service.Services;
import zenvavik.utils.RequestConstants;

public class RemoteQueryModule {

    private static RemoteQueryModule instance;

    private RemoteQueryModule() {

    }

    /**
     * Lazily created singleton. synchronized so concurrent first calls share one instance.
     */
    public static synchronized RemoteQueryModule getInstance() {
        if (null == instance) {
            instance = new RemoteQueryModule();
        }
        return instance;
    }

    public void fetchUnreadTotal() {
        // The three viewed ids are sent in this order: comment, laud, system.
        long commentViewedId = DataCenter.getInstance().getNotificationCommentViewedId();
        long laudViewedId = DataCenter.getInstance().getNotificationLaudViewedId();
        long systemViewedId = DataCenter.getInstance().getNotificationSystemViewedId();

        Services.messageService.getAllUnViewedMessageCount(commentViewedId, laudViewedId, systemViewedId)
                .enqueue(new ListenerCallback<Response<List<Long>>>() {
                    @Override
                    public void onResponse(Response<List<Long>> response) {
                        List<Long> totals = response.getPayload();
                        // Adds every entry into one total, e.g. [2, 0, 5] gives 7. An empty or
                        // missing list posts nothing, and errors are ignored.
                        if (null != totals && totals.size() > 0) {
                            long sumUnread = 0;
                            for (Long unread : totals) {
                                sumUnread += unread;
                            }
                            NotificationCenterEvent event = new NotificationCenterEvent(sumUnread, false);
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {

                    }
                });
    }

    public void postUnreadCount(final boolean autoRefresh) {
        Services.messageService.getAllUnViewedMessageCount().enqueue(new ListenerCallback<Response<Long>>() {

            @Override
            public void onResponse(Response<Long> response) {
                Long sumUnread = response.getPayload();
                // autoRefresh is passed through as given, while fetchUnreadTotal always posts
                // false.
                NotificationCenterEvent event = new NotificationCenterEvent(sumUnread, autoRefresh);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onErrorResponse(InvocationError error) {

            }
        });
    }

    public void dispatchUnreadCounts() {
        // Same request as fetchUnreadTotal, but each kind is posted as its own event instead of a
        // sum.
        long commentViewedId = DataCenter.getInstance().getNotificationCommentViewedId();
        long laudViewedId = DataCenter.getInstance().getNotificationLaudViewedId();
        long systemViewedId = DataCenter.getInstance().getNotificationSystemViewedId();

        Services.messageService.getAllUnViewedMessageCount(commentViewedId, laudViewedId, systemViewedId)
                .enqueue(new ListenerCallback<Response<List<Long>>>() {
                    @Override
                    public void onResponse(Response<List<Long>> response) {
                        List<Long> unviewTotals = response.getPayload();
                        Log.d("未读消息", unviewTotals.toString());

                        // Needs at least three entries; any further entries are ignored.
                        if (unviewTotals.size() > 0 && unviewTotals.size() >= 3) {
                            //0系统消息,1评论,2赞
                            if (unviewTotals.get(0) > 0) {
                                // Only kinds with a positive count post an event, so a zero count
                                // sends nothing for that kind.
                                NotificationEvent event = new NotificationEvent(RequestConstants.TYPE_NOTIFICATION.SYSTEM, unviewTotals.get(0));
                                EventBus.getDefault().post(event);
                            }
                            if (unviewTotals.get(1) > 0) {
                                NotificationEvent event = new NotificationEvent(RequestConstants.TYPE_NOTIFICATION.COMMENT, unviewTotals.get(1));
                                EventBus.getDefault().post(event);
                            }
                            if (unviewTotals.get(2) > 0) {
                                NotificationEvent event = new NotificationEvent(RequestConstants.TYPE_NOTIFICATION.LAUD, unviewTotals.get(2));
                                EventBus.getDefault().post(event);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {

                    }
                });
    }
}
