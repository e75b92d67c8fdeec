package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.MineVideoBottomBean;

/**
 * Video恢复播放事件
 * @see VideoRequestPauseResumeEvent
 *
 */
public class VideoRequestResumeEvent {
    /**
     * Same payload as VideoRequestPauseResumeEvent; only the class type differs.
     */
    public final MineVideoBottomBean video; // 目标Video


    /**
     * 构造方法
     *
     * @param video 目标Video
     */
    public VideoRequestResumeEvent(MineVideoBottomBean video) {
        this.video = video;
    }
}
