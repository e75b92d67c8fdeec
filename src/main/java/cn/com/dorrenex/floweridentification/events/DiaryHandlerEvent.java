package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.Diary;

/**
 * 微记录处理事件
 */
public class DiaryHandlerEvent {
    /**
     * HANDLER is DELETE, UPDATE or ADD; both fields stay public and mutable.
     */
    public HANDLER handler;
    public Diary diary;
    /**
     * 构造方法
     *
     * @param handler  事件
     * @param diary 包含的数据
     */
    public DiaryHandlerEvent(HANDLER handler, Diary diary) {
        this.handler = handler;
        this.diary = diary;
    }
}
