/*
 * Holds one advertisement's settings: daily display and request limits, minimum intervals in
 * seconds, image and page URLs, share text and an attached goods item. Every field is set and read
 * through plain accessors with no checks, so zero, negative or null values pass through unchanged.
 * Being Serializable lets Java serialization write the whole object, including goods.
 */
package zenvavik.bean;

import java.io.Serializable;

public class ADInfo implements Serializable {

    /**
     * Kept as an int while the request limit below is a long, so values above Integer.MAX_VALUE
     * cannot be stored here.
     */
    private int maxCountPerDay;
    private long maxRequestPerDay;
    private long minIntervalInSecond;
    private long minRequestIntervalInSecond;
    private String imageUrl;
    private String pageUrl;
    private String shareImage;
    private String shareTitle;
    private String shareDesc;
    /**
     * Java serialization of an ADInfo whose goods is non-null fails with NotSerializableException
     * unless AdGoods is itself serializable.
     */
    private AdGoods goods;

    public AdGoods getGoods() {
        return goods;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMaxCountPerDay() {
        return maxCountPerDay;
    }

    public long getMaxRequestPerDay() {
        return maxRequestPerDay;
    }

    public long getMinIntervalInSecond() {
        return minIntervalInSecond;
    }

    public long getMinRequestIntervalInSecond() {
        return minRequestIntervalInSecond;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setGoods(AdGoods goods) {
        this.goods = goods;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMaxCountPerDay(int maxCountPerDay) {
        this.maxCountPerDay = maxCountPerDay;
    }

    public void setMaxRequestPerDay(long maxRequestPerDay) {
        this.maxRequestPerDay = maxRequestPerDay;
    }

    public void setMinIntervalInSecond(long minIntervalInSecond) {
        this.minIntervalInSecond = minIntervalInSecond;
    }

    public void setMinRequestIntervalInSecond(long minRequestIntervalInSecond) {
        this.minRequestIntervalInSecond = minRequestIntervalInSecond;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }


    /**
     * Prints the interval before the request limit rather than in declaration order, and wraps
     * goods in quotes around its own toString; null fields print as null.
     */
    @Override
    public String toString() {
        return "ADInfo{" +
                "maxCountPerDay=" + maxCountPerDay +
                ", minIntervalInSecond=" + minIntervalInSecond +
                ", maxRequestPerDay=" + maxRequestPerDay +
                ", minRequestIntervalInSecond=" + minRequestIntervalInSecond +
                ", imageUrl='" + imageUrl + '\'' +
                ", pageUrl='" + pageUrl + '\'' +
                ", shareImage='" + shareImage + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareDesc='" + shareDesc + '\'' +
                ", goods='" + goods + '\'' +
                '}';
    }

}
