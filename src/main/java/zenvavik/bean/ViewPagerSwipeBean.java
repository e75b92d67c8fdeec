/*
 * Immutable holder of one carousel picture's URL, set at construction.
 */
package zenvavik.bean;

/**
 * 轮播图片
 */
public class ViewPagerSwipeBean {
    private String url;

    public ViewPagerSwipeBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
