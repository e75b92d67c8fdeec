package zenvavik.bean;

/**
 * 通知消息
 */
public class NotificationMessage {
    private long id;

    public long getId() {
        return id;
    }
}
