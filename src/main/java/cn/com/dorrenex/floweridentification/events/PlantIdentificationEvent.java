/*
 * Pairs an image ID with its identification options, and both fields are public and mutable.
 */
package cn.com.dorrenex.floweridentification.events;

import java.util.List;

import zenvavik.bean.nest.PlantIdentificationOption;

/**
 * 植物鉴定 更新选项事件
 */
public class PlantIdentificationEvent {

    public long id;  //对应图片ID
    public List<PlantIdentificationOption> options; //标签

    /**
     * 构造方法
     *
     * @param id 图片ID
     */
    public PlantIdentificationEvent(long id, List<PlantIdentificationOption> options) {
        this.id = id;
        // Stores the list reference as given, without copying it.
        this.options = options;
    }
}
