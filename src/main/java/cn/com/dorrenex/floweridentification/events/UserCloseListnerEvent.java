/*
 * Has no fields, so only its type carries any meaning.
 */
package cn.com.dorrenex.floweridentification.events;

/**
 * 用户关闭监听事件
 */
public class UserCloseListnerEvent {
    public UserCloseListnerEvent() {
    }
}
