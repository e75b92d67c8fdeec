/*
 * Ad list entry whose description and image URL are set once in the constructor and never changed.
 */
package zenvavik.bean;

/**
 * 广告bean
 */
public class ADBean extends MultiItemBean {
    private String desc;
    private String imageUrl;

    public ADBean(String desc, String imageUrl) {
        this.desc = desc;
        this.imageUrl = imageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
