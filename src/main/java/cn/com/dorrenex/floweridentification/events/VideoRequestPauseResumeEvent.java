package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.MineVideoBottomBean;

/**
 * Video播放/暂停事件
 *  @see VideoRequestResumeEvent
 *
 */
public class VideoRequestPauseResumeEvent {
    /**
     * Carries the bean, not an ID, unlike VideoPlayEvent, which carries both.
     */
    public final MineVideoBottomBean video; // 目标Video


    /**
     * 构造方法
     *
     * @param video 目标Video
     */
    public VideoRequestPauseResumeEvent(MineVideoBottomBean video) {
        this.video = video;

    }
}
