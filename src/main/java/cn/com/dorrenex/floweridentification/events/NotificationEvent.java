package cn.com.dorrenex.floweridentification.events;

import zenvavik.utils.RequestConstants;

/**
 * 消息中心事件
 */
public class NotificationEvent {
    /**
     * Type comes from RequestConstants.TYPE_NOTIFICATION; type and ID are fixed at construction.
     */
    public final RequestConstants.TYPE_NOTIFICATION type; // 通知类型
    public final long id; // 通知关联目标的ID

    /**
     * 构造方法
     *
     * @param type 通知类型
     * @param id   通知关联目标的ID
     */
    public NotificationEvent(RequestConstants.TYPE_NOTIFICATION type, long id) {
        this.type = type;
        this.id = id;
    }
}
