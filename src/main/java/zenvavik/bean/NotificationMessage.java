/*
 * Read-only notification entry holding the sender, the text, the creation time and a url; there
 * are no setters, so values come from parsed data.
 */
package zenvavik.bean;

import zenvavik.bean.nest.User;

/**
 * 通知消息
 */
public class NotificationMessage {
    private long id;
    private User user;
    private String content;
    private long creationTime;
    private String url;

    public long getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public String getUrl() {
        return url;
    }
}
