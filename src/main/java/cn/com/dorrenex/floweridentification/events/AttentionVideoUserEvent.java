package cn.com.dorrenex.floweridentification.events;

/**
 * 关注视频用户事件
 */
public class AttentionVideoUserEvent {
    /**
     * Final, so the followed user ID is fixed at construction.
     */
    public final long userId; // 关注的用户ID

    /**
     * 构造方法
     *
     * @param userId 关注的用户ID
     */
    public AttentionVideoUserEvent(long userId) {
        this.userId = userId;
    }
}
