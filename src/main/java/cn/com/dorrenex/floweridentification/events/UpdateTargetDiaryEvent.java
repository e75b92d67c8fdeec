/*
 * Carries the Diary to update as a final reference set by the constructor.
 */
package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.Diary;

/**
 * 更新目标微记录事件
 */
public class UpdateTargetDiaryEvent {
    public final Diary diary;

    public UpdateTargetDiaryEvent(Diary diary) {
        this.diary = diary;
    }
}
