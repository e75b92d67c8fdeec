/*
 * Carousel entry of a multi-item list, holding the pictures it rotates through.
 */
package zenvavik.bean;

import java.util.List;

/**
 * 轮播bean
 */
public class SwipeBean extends MultiItemBean {
    private List<ViewPagerSwipeBean> list;

    public List<ViewPagerSwipeBean> getList() {
        return list;
    }

    public void setList(List<ViewPagerSwipeBean> list) {
        this.list = list;
    }
}
