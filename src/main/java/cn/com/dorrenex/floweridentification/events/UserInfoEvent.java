/*
 * Carries user information as one final String set at construction.
 */
package cn.com.dorrenex.floweridentification.events;

public class UserInfoEvent {
    public final String userInfo;

    public UserInfoEvent(String userInfo) {
        this.userInfo = userInfo;
    }
}
