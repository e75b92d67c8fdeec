/*
 * Read-only holder for an id, a creation time, a target type, a user id and a nested User. Nothing
 * in it assigns the fields, so they stay 0 or null unless set reflectively.
 */
package zenvavik.bean;

import zenvavik.bean.nest.User;

public class Voter {
    private long createTime;
    private long id;
    private int targetType;
    private User user;
    private long userId;

    public long getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public int getTargetType() {
        return targetType;
    }

    public User getUser() {
        return user;
    }

    public long getUserId() {
        return userId;
    }
}
