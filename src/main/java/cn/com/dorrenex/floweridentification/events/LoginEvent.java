/*
 * Carries a login state as a public mutable boolean.
 */
package cn.com.dorrenex.floweridentification.events;

public class LoginEvent {
    public boolean loggedIn;

    public LoginEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
