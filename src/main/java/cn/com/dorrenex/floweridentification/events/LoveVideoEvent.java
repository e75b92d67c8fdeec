package cn.com.dorrenex.floweridentification.events;

/**
 * 喜欢视频事件
 */
public class LoveVideoEvent {
    /**
     * Carries just the ID, not the MineVideoBottomBean used by other video events.
     */
    public final long videoId; // 视频ID

    /**
     * 构造方法
     *
     * @param videoId 视频ID
     */
    public LoveVideoEvent(long videoId) {
        this.videoId = videoId;
    }
}
