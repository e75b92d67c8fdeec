package cn.com.dorrenex.floweridentification.events;

/**
 * 鉴定处理 事件
 */
public class IdentificationHandlerEvent {
    public HANDLER handler;
    /**
     * Only the ID travels, unlike DiaryHandlerEvent, which carries the whole object.
     */
    public long id;
    /**
     * 构造方法
     *
     * @param handler  事件
     * @param id 包含的数据
     */
    public IdentificationHandlerEvent(HANDLER handler, long id) {
        this.handler = handler;
        this.id = id;
    }
}
