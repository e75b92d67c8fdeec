/*
 * Pairs a picture's position with the ScenicPicture whose vote state changed, and both fields are
 * public and mutable.
 */
package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.ScenicPicture;

/**
 * 风景详情界面 投票状态更改事件
 */
public class ScenicVoteChangedEvent {
    //哪张图片的投票状态更改
    public int position;
    public ScenicPicture picture;
    public ScenicVoteChangedEvent(int position, ScenicPicture picture) {
        this.position = position;
        this.picture = picture;
    }
}
