/*
 * Live broadcast detail item built in one constructor call with image URL, type, name, description
 * and count; there are no setters, so a change needs a new instance.
 */
package zenvavik.bean;

/**
 * 直播详情bean
 */
public class LiveDetailsBean {
    private String imageUrl;
    private int type;
    private String name;
    private String desc;
    private int count;

    public LiveDetailsBean(String imageUrl, int type, String name, String desc, int count) {
        this.imageUrl = imageUrl;
        this.type = type;
        this.name = name;
        this.desc = desc;
        this.count = count;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getCount() {
        return count;
    }
}
