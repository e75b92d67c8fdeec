/*
 * Article list entry whose name, time and description are fixed at construction. Image URLs are
 * attached later through setUrls, and until then getUrls returns null.
 */
package zenvavik.bean;

import java.util.List;

/**
 * 文章bean
 */
public class ArticleBean extends MultiItemBean {
    private String name;
    private String time;
    private String desc;
    private List<String> urls;

    public ArticleBean(String name, String time, String desc) {
        this.name = name;
        this.time = time;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
