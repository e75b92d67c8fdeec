/*
 * Carries one mutable int, the position of the uploaded image to delete.
 */
package cn.com.dorrenex.floweridentification.events;

/**
 * 百科上传图片删除事件
 */
public class BaikeUploadImageDeleteEvent {
    public int imagePosition;

    public BaikeUploadImageDeleteEvent(int position) {
        this.imagePosition = position;
    }
}
