package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.MineVideoBottomBean;

/**
 * Video 评论输入框中 表情点击事件
 */
public class VideoCommentEmojiClickEvent {
    /**
     * The whole video bean rather than an ID, like the other comment events.
     */
    public final MineVideoBottomBean video; // 目标Video

    /**
     * 构造方法
     *
     * @param video 目标Video
     */
    public VideoCommentEmojiClickEvent(MineVideoBottomBean video) {
        this.video = video;
    }
}
