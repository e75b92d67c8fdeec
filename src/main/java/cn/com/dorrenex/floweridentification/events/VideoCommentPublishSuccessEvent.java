package cn.com.dorrenex.floweridentification.events;

/**
 * Video评论发布成功事件
 */
public class VideoCommentPublishSuccessEvent {
    /**
     * Only the ID is carried, not the video bean or the comment.
     */
    public final long videoId; // 目标Video ID

    /**
     * 构造方法
     *
     * @param videoId 目标Video ID
     */
    public VideoCommentPublishSuccessEvent(long videoId) {
        this.videoId = videoId;
    }
}
