/*
 * Carries one flag, fixed at construction, that tells whether a top count is shown.
 */
package cn.com.dorrenex.floweridentification.events;

/**
 * 顶部数量显示事件
 */
public class SocialContactTopNum {

    private boolean showTopNum;


    public SocialContactTopNum(boolean showTopNum) {
        this.showTopNum = showTopNum;
    }

    public boolean isShowTopNum() {
        return showTopNum;
    }
}
