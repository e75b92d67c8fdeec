package cn.com.dorrenex.floweridentification.events;

/**
 * Video收藏事件
 */
public class VideoCollectionEvent {
    public final long videoId; // 视频ID
    /**
     * Collected flag paired with the video ID; both are fixed at construction.
     */
    public final boolean collected; // 收藏状态

    /**
     * 构造方法
     *
     * @param videoId   视频ID
     * @param collected 收藏状态
     */
    public VideoCollectionEvent(long videoId, boolean collected) {
        this.videoId = videoId;
        this.collected = collected;
    }
}
