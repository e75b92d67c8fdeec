/*
 * Carries the target video for a comment as a final MineVideoBottomBean reference set once by the
 * constructor.
 */
package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.MineVideoBottomBean;

/**
 * Video评论事件
 */
public class VideoCommentEvent {
    public final MineVideoBottomBean video; // 目标Video

    /**
     * 构造方法
     *
     * @param video 目标Video
     */
    public VideoCommentEvent(MineVideoBottomBean video) {
        this.video = video;
    }
}
