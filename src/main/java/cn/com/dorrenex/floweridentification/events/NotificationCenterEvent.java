package cn.com.dorrenex.floweridentification.events;

/**
 * 消息中心事件
 */
public class NotificationCenterEvent {
    public final long unreadCount;
    /**
     * Both values are final, so the event cannot change once built.
     */
    public final boolean autoRefresh; // 状态

    /**
     * 构造方法
     * @param unreadCount 未读消息数
     * @param autoRefresh 状态
     */
    public NotificationCenterEvent(long unreadCount, boolean autoRefresh) {
        this.unreadCount = unreadCount;
        this.autoRefresh = autoRefresh;
    }
}
