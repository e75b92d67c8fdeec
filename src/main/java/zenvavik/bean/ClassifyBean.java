/*
 * Pairs a user id with a flag saying sharing is disabled; the two default to zero and false until
 * set.
 */
package zenvavik.bean;

public class ClassifyBean {

    private long userId;
    private boolean shareDisabled;


    public long getUserId() {
        return userId;
    }

    public boolean isShareDisabled() {
        return shareDisabled;
    }

    public void setShareDisabled(boolean shareDisabled) {
        this.shareDisabled = shareDisabled;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
