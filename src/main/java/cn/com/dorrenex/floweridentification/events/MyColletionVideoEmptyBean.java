/*
 * Same shape as MyCollectionVideoBean, with one MineVideoBottomBean fixed at construction and no
 * setter, so only the type differs.
 */
package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.MineVideoBottomBean;

/**
 *  video收藏传递的bean
 */
public class MyColletionVideoEmptyBean {
    private MineVideoBottomBean video;

    public MyColletionVideoEmptyBean(MineVideoBottomBean video) {
        this.video = video;
    }

    public MineVideoBottomBean getVideo() {
        return video;
    }
}
