/*
 * Carries no data, so only its type signals a logout.
 */
package cn.com.dorrenex.floweridentification.events;

/**
 * 退出登录事件
 */
public class SettingLoginOut {
    public SettingLoginOut() {
    }
}
