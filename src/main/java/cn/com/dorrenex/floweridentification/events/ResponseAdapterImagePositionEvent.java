/*
 * Locates a clicked image by its item position and then its index inside that item, in the
 * constructor's argument order.
 */
package cn.com.dorrenex.floweridentification.events;

/**
 * 点击图片时传递图片所在的位置
 */

public class ResponseAdapterImagePositionEvent {

    public final int imageIndex;    //图片在item中的序号


    public final int position;      //哪个item

    public ResponseAdapterImagePositionEvent(int position, int imageIndex) {
        this.position = position;
        this.imageIndex = imageIndex;
    }
}
