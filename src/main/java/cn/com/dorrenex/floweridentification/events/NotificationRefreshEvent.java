/*
 * Carries one refresh flag, and the constructor always overwrites the false initializer.
 */
package cn.com.dorrenex.floweridentification.events;

/**
 * 消息中心事件
 */
public class NotificationRefreshEvent {
    public  boolean refresh = false; // 是否刷新


    public NotificationRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
