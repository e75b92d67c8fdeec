package zenvavik.bean;

/**
 * 提交到 appVersions 的设备信息
 */
public class Device {
}
