/*
 * Pairs a user ID with a followed flag, and both can be changed through setters after
 * construction.
 */
package cn.com.dorrenex.floweridentification.events;

/**
 * 这个是点击关注按钮时传递的东西过去
 */
public class SocialContactBean {
    private long userId;
    /**
     * Holds the follow state of that user as passed in, which setFollowed overwrites.
     */
    private boolean followed;

    public SocialContactBean(long userId,boolean followed) {
        this.userId = userId;
        this.followed = followed;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }


}
