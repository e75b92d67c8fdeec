/*
 * Maps one product record between JSON and Java with Gson, and has no logic beyond getters and
 * setters. Each field is bound by @SerializedName to a JSON key identical to its field name. Every
 * field is a boxed or reference type, so a key that is absent from the JSON leaves that field
 * null.
 */
package zenvavik.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product {
    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("pictUrl")
    @Expose
    private String pictUrl;

    /**
     * A nullable Float; unboxing it, for example in arithmetic or in a comparison with a
     * primitive, throws NullPointerException when the JSON had no price.
     */
    @SerializedName("price")
    @Expose
    private Float price;

    @SerializedName("shopTitle")
    @Expose
    private String shopTitle;

    @SerializedName("sellerId")
    @Expose
    private String sellerId;

    @SerializedName("itemUrl")
    @Expose
    private String itemUrl;

    @SerializedName("clickUrl")
    @Expose
    private String clickUrl;

    @SerializedName("shortClickUrl")
    @Expose
    private String shortClickUrl;

    @SerializedName("numIid")
    @Expose
    private Long numIid;

    @SerializedName("tkRate")
    @Expose
    private Float tkRate;

    /**
     * id, creationTime and lastModifiedTime are Long, not long, so each stays null until the JSON
     * supplies it.
     */
    @SerializedName("id")
    @Expose
    private Long id;

    @SerializedName("creationTime")
    @Expose
    private Long creationTime;

    @SerializedName("lastModifiedTime")
    @Expose
    private Long lastModifiedTime;

    /**
     * A nullable Integer, for the same reason as the Long fields.
     */
    @SerializedName("volume")
    @Expose
    private Integer volume;

    public String getClickUrl() {
        return clickUrl;
    }

    public Long getCreationTime() {
        return creationTime;
    }

    public Long getId() {
        return id;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public Long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public Long getNumIid() {
        return numIid;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public Float getPrice() {
        return price;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public String getShortClickUrl() {
        return shortClickUrl;
    }

    public String getTitle() {
        return title;
    }

    public Float getTkRate() {
        return tkRate;
    }

    public Integer getVolume() {
        return volume;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public void setLastModifiedTime(Long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setNumIid(Long numIid) {
        this.numIid = numIid;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public void setShortClickUrl(String shortClickUrl) {
        this.shortClickUrl = shortClickUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTkRate(Float tkRate) {
        this.tkRate = tkRate;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }
}
