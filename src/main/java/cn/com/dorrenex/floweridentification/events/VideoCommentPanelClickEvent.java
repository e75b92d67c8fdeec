package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.MineVideoBottomBean;

/**
 * Video 评论面板点击事件
 */
public class VideoCommentPanelClickEvent {
    /**
     * Same shape as VideoCommentEvent; only the class type distinguishes the two.
     */
    public final MineVideoBottomBean video; // 目标视频

    /**
     * 构造方法
     *
     * @param video    目标视频
     */
    public VideoCommentPanelClickEvent(MineVideoBottomBean video) {
        this.video = video;
    }
}
