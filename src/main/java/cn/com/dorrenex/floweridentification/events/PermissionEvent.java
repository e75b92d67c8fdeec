/*
 * Carries an untyped final payload, which receivers must cast themselves.
 */
package cn.com.dorrenex.floweridentification.events;

/**
 * 权限事件
 */
public class PermissionEvent {
    public final Object payload;

    public PermissionEvent(Object payload) {
        this.payload = payload;
    }
}
