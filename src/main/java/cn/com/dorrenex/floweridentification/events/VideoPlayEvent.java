package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.MineVideoBottomBean;

/**
 * Video播放事件, <b>请参考:</b>
 * {@link VideoRequestPauseResumeEvent}
 * {@link VideoRequestResumeEvent}
 */
public class VideoPlayEvent {
    public final long videoId; // 目标Video ID
    /**
     * The ID and the full bean travel together; the caller sets the two independently.
     */
    public final MineVideoBottomBean video; // 目标Video


    /**
     * 构造方法
     *
     * @param videoId 目标Video ID
     * @param video   目标Video
     */
    public VideoPlayEvent(long videoId, MineVideoBottomBean video) {
        this.videoId = videoId;
        this.video = video;

    }
}
