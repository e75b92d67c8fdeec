/*
 * Holds descriptive data for one point of interest (entrance coordinates, address, region codes,
 * contact details, opening info) and lets it travel between Android components as a Parcelable.
 * Fields are filled one by one through setters after the no-argument constructor, or all at once
 * by CREATOR, which calls the protected Parcel constructor. writeToParcel and that constructor
 * must walk the fields in exactly the same order, because a Parcel stores values by position with
 * no field names. Every field is a boxed type or String, so any of them may be null.
 */
package zenvavik.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class POIAmapDetail implements Parcelable {
    /**
     * Separate from poiId. Both are Long and both go through writeValue, so a missing value stays
     * null instead of becoming 0.
     */
    private Long id;

    /**
     * POI ID
     */
    private Long poiId;
    /**
     * 别名
     */
    private String alias;
    /**
     * 高德标签
     */
    private String tag;
    /**
     * poi标签编码
     */

    private String tagCode;
    /**
     * 主要出入口纬度坐标
     */
    private Double entrLat;

    /**
     * 主要出入口经度坐标
     */
    private Double entrLng;
    /**
     * 地址
     */
    private String address;
    /**
     * 区域名称
     */
    private String areaName;
    /**
     * 区域行政编码
     */
    private String adCode;
    /**
     * Kept as one opaque string. Nothing in this class parses it; it is parcelled between adCode
     * and description like the other strings.
     */
    private String border;
    /**
     * 描述
     */
    private String description;
    /**
     * 评分
     */
    private String rating;
    /**
     * 星级
     */
    private String star;
    /**
     * 网址
     */
    private String website;
    /**
     * 电话
     */
    private String tel;
    /**
     * 封面图片
     */
    private String picCover;
    /**
     * 主要区域
     */
    private String area;
    /**
     * 开放时间
     */
    private String openTime;
    /**
     * 价格
     */
    private String price;
    /**
     * 上级id
     */
    private String mainPoi;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public POIAmapDetail() {
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getAlias() {
        return alias;
    }

    public String getArea() {
        return area;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getBorder() {
        return border;
    }

    public String getDescription() {
        return description;
    }

    public Double getEntrLat() {
        return entrLat;
    }

    public Double getEntrLng() {
        return entrLng;
    }

    public Long getId() {
        return id;
    }

    public String getMainPoi() {
        return mainPoi;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getPicCover() {
        return picCover;
    }

    public Long getPoiId() {
        return poiId;
    }

    public String getPrice() {
        return price;
    }

    public String getRating() {
        return rating;
    }

    public String getStar() {
        return star;
    }

    public String getTag() {
        return tag;
    }

    public String getTagCode() {
        return tagCode;
    }

    public String getTel() {
        return tel;
    }

    public String getWebsite() {
        return website;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEntrLat(Double entrLat) {
        this.entrLat = entrLat;
    }

    public void setEntrLng(Double entrLng) {
        this.entrLng = entrLng;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMainPoi(String mainPoi) {
        this.mainPoi = mainPoi;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setPicCover(String picCover) {
        this.picCover = picCover;
    }

    public void setPoiId(Long poiId) {
        this.poiId = poiId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so the parcel needs no special contents
        // flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue adds a type tag, which lets the boxed Long and Double fields round-trip a
        // null; writeString handles null Strings on its own. Adding a field means inserting a
        // write here and a read at the same position in the Parcel constructor.
        dest.writeValue(this.id);
        dest.writeValue(this.poiId);
        dest.writeString(this.alias);
        dest.writeString(this.tag);
        dest.writeString(this.tagCode);
        // Latitude is written before longitude. The reader must keep that order, or the two
        // coordinates swap silently, since both are Doubles and no type check would catch it.
        dest.writeValue(this.entrLat);
        dest.writeValue(this.entrLng);
        dest.writeString(this.address);
        dest.writeString(this.areaName);
        dest.writeString(this.adCode);
        dest.writeString(this.border);
        dest.writeString(this.description);
        dest.writeString(this.rating);
        dest.writeString(this.star);
        dest.writeString(this.website);
        dest.writeString(this.tel);
        dest.writeString(this.picCover);
        dest.writeString(this.area);
        dest.writeString(this.openTime);
        dest.writeString(this.price);
        dest.writeString(this.mainPoi);
    }

    /**
     * readValue returns Object, so each boxed result is cast. If the write order drifts and a
     * different tagged type lands here, the cast throws ClassCastException, while a drift among
     * the String fields goes unnoticed and only shuffles values.
     */
    protected POIAmapDetail(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.poiId = (Long) in.readValue(Long.class.getClassLoader());
        this.alias = in.readString();
        this.tag = in.readString();
        this.tagCode = in.readString();
        this.entrLat = (Double) in.readValue(Double.class.getClassLoader());
        this.entrLng = (Double) in.readValue(Double.class.getClassLoader());
        this.address = in.readString();
        this.areaName = in.readString();
        this.adCode = in.readString();
        this.border = in.readString();
        this.description = in.readString();
        this.rating = in.readString();
        this.star = in.readString();
        this.website = in.readString();
        this.tel = in.readString();
        this.picCover = in.readString();
        this.area = in.readString();
        this.openTime = in.readString();
        this.price = in.readString();
        this.mainPoi = in.readString();
    }

    /**
     * Required by the Parcelable contract: Android looks up this static field to rebuild
     * instances, handing single objects to the Parcel constructor and array requests to newArray.
     */
    public static final Parcelable.Creator<POIAmapDetail> CREATOR = new Parcelable.Creator<POIAmapDetail>() {
        @Override
        public POIAmapDetail createFromParcel(Parcel source) {
            return new POIAmapDetail(source);
        }

        @Override
        public POIAmapDetail[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new POIAmapDetail[size];
        }
    };
}
