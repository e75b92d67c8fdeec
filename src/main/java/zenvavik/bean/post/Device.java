/*
 * Immutable body holding one device id, set by the constructor.
 */
package zenvavik.bean.post;

/**
 * 登录时提交的设备信息
 */
public class Device {
    private String deviceId;

    public Device(String deviceId) {
        this.deviceId = deviceId;
    }
}
