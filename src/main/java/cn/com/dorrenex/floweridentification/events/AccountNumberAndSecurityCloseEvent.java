/*
 * Holds no fields, so its type is its only information.
 */
package cn.com.dorrenex.floweridentification.events;

/**
 * 关闭账号与安全事件
 */
public class AccountNumberAndSecurityCloseEvent {
    public AccountNumberAndSecurityCloseEvent() {
    }
}
