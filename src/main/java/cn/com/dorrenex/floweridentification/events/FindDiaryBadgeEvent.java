package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.Diary;

/**
 * 微记录新消息提示更新事件
 */
public class FindDiaryBadgeEvent {
    /**
     * Final reference to the whole Diary, set once in the constructor.
     */
    public final Diary diary; // 微记录

    /**
     * 构造方法
     *
     * @param diary 微记录
     */
    public FindDiaryBadgeEvent(Diary diary) {
        this.diary = diary;
    }
}
