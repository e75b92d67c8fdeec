/*
 * Carries the ID of the shared video as a final long.
 */
package cn.com.dorrenex.floweridentification.events;

/**
 * Video分享成功事件
 */
public class VideoShareSuccessEvent {
    public final long videoId; // 目标Video ID

    public VideoShareSuccessEvent(long videoId) {
        this.videoId = videoId;
    }
}
