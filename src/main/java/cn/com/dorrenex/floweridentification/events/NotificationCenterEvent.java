package cn.com.dorrenex.floweridentification.events;

/**
 * 消息中心事件
 */
public class NotificationCenterEvent {
    public final long id; // 目标ID
    /**
     * Both values are final, so the event cannot change once built.
     */
    public final boolean enabled; // 状态

    /**
     * 构造方法
     * @param id 目标ID
     * @param enabled 状态
     */
    public NotificationCenterEvent(long id, boolean enabled) {
        this.id = id;
        this.enabled = enabled;
    }
}
