/*
 * Wraps one collected MineVideoBottomBean, and with no setter the reference stays fixed after
 * construction.
 */
package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.MineVideoBottomBean;

/**
 *  video收藏传递的bean
 */
public class MyCollectionVideoBean {
    private MineVideoBottomBean video;

    public MyCollectionVideoBean(MineVideoBottomBean video) {
        this.video = video;
    }

    public MineVideoBottomBean getVideo() {
        return video;
    }
}
