package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.Diary;

/**
 * 微记录Item 更新事件
 */
public class DiaryItemUpdateEvent {
    /**
     * Holds the Diary object itself, not just its ID.
     */
    public final Diary diary; // 目标微记录

    /**
     * 构造方法
     * @param diary       目标微记录
     */
    public DiaryItemUpdateEvent(Diary diary) {
        this.diary = diary;
    }
}
