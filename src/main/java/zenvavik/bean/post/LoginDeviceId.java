/*
 * Request body for signing in by device id alone, set once.
 */
package zenvavik.bean.post;

/**
 * 设备号登录
 */
public class LoginDeviceId {
    private String deviceId;

    public LoginDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
