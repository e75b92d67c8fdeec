/*
 * Describes one plant species: names in several forms, taxonomy, picture references, care
 * conditions, a description and record timestamps, plus a check flag for selection state. Identity
 * is by name only, because equals and hashCode ignore id and every other field. Instances move
 * between Android components as Parcelables, with writeToParcel and the protected Parcel
 * constructor mirroring each other field for field. The class is also Serializable for Java object
 * streams.
 */
package zenvavik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 植物信息
 */
public class Plant implements Parcelable, Serializable {

    /**
     * Boxed Long, so an absent id stays null; it plays no part in equality.
     */
    private Long id;
    private String name;
    private String alias;
    private String category;
    private String scientificName;
    private String nameEn;
    private String latinName;
    private String family;
    private String genus;
    private String latinFamily;
    private String latinGenus;
    private String pictureFile;
    private String pictureUrl;
    private String distributeArea;
    private String light;
    private String temperature;
    private String watering;
    private String soil;
    private String implication;
    private String description;
    private String wikiUrl;
    /**
     * Boxed Integer written with writeValue, so null survives parcelling; this class never
     * interprets its values.
     */
    private Integer deleted;
    /**
     * Both timestamps are Longs kept as given; this class does no time conversion.
     */
    private Long creationTime;
    private Long lastModifiedTime;
    /**
     * Parcelled with writeList, which sends each element through writeValue, so each entry must be
     * a type Parcel can marshal or writeToParcel throws a RuntimeException.
     */
    private List<PictureInfo> pictures;

    /**
     * Not parcelled and left out of equals, hashCode and toString, so a copy rebuilt from a Parcel
     * always starts with check false.
     */
    private boolean check;//选中状态
    /**
     * The ideographic comma "、". The alias field itself stays one unsplit string in this class.
     */
    public static final String ALIAS_SEPARATOR = "、";

    public Plant() {
    }

    @Override
    public boolean equals(Object o) {
        // Equality ignores every field but name. Two records with different ids but the same name
        // are equal, and two records whose names are both null are equal too. This matters when
        // Plants sit in a HashSet or are matched with List.contains.
        if (this == o) return true;
        // Using getClass rather than instanceof means a subclass instance never equals a plain
        // Plant, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        Plant plant = (Plant) o;

        return name != null ? name.equals(plant.name) : plant.name == null;

    }

    @Override
    public int hashCode() {
        // Mirrors equals by hashing only name, with 0 for null, so equal Plants always share a
        // hash code. Changing name while a Plant is inside a hash-based collection leaves it filed
        // under its old hash.
        return name != null ? name.hashCode() : 0;
    }

    public String getAlias() {
        return alias;
    }

    public String getCategory() {
        return category;
    }

    public Long getCreationTime() {
        return creationTime;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public String getDescription() {
        return description;
    }

    public String getDistributeArea() {
        return distributeArea;
    }

    public String getFamily() {
        return family;
    }

    public String getGenus() {
        return genus;
    }

    public Long getId() {
        return id;
    }

    /**
     * @return 花语
     */
    public String getImplication() {
        return implication;
    }

    public Long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public String getLatinFamily() {
        return latinFamily;
    }

    public String getLatinGenus() {
        return latinGenus;
    }

    public String getLatinName() {
        return latinName;
    }

    public String getLight() {
        return light;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getPictureFile() {
        return pictureFile;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public List<PictureInfo> getPictures() {
        return pictures;
    }

    public String getScientificName() {
        return scientificName;
    }

    public String getSoil() {
        return soil;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWatering() {
        return watering;
    }

    public String getWikiUrl() {
        return wikiUrl;
    }

    public boolean isCheck() {
        return check;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistributeArea(String distributeArea) {
        this.distributeArea = distributeArea;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setGenus(String genus) {
        this.genus = genus;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImplication(String implication) {
        this.implication = implication;
    }

    public void setLastModifiedTime(Long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setLatinFamily(String latinFamily) {
        this.latinFamily = latinFamily;
    }

    public void setLatinGenus(String latinGenus) {
        this.latinGenus = latinGenus;
    }

    public void setLatinName(String latinName) {
        this.latinName = latinName;
    }

    public void setLight(String light) {
        this.light = light;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setPictureFile(String pictureFile) {
        this.pictureFile = pictureFile;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setPictures(List<PictureInfo> pictures) {
        this.pictures = pictures;
    }

    public void setScientificName(String scientificName) {
        this.scientificName = scientificName;
    }

    public void setSoil(String soil) {
        this.soil = soil;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setWatering(String watering) {
        this.watering = watering;
    }

    public void setWikiUrl(String wikiUrl) {
        this.wikiUrl = wikiUrl;
    }

    @Override
    public String toString() {
        // Lists every persistent field, including pictures through each element's own toString;
        // check is left out.
        return "Plant{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", category='" + category + '\'' +
                ", scientificName='" + scientificName + '\'' +
                ", nameEn='" + nameEn + '\'' +
                ", latinName='" + latinName + '\'' +
                ", family='" + family + '\'' +
                ", genus='" + genus + '\'' +
                ", latinFamily='" + latinFamily + '\'' +
                ", latinGenus='" + latinGenus + '\'' +
                ", pictureFile='" + pictureFile + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", distributeArea='" + distributeArea + '\'' +
                ", light='" + light + '\'' +
                ", temperature='" + temperature + '\'' +
                ", watering='" + watering + '\'' +
                ", soil='" + soil + '\'' +
                ", implication='" + implication + '\'' +
                ", description='" + description + '\'' +
                ", wikiUrl='" + wikiUrl + '\'' +
                ", deleted=" + deleted +
                ", creationTime=" + creationTime +
                ", lastModifiedTime=" + lastModifiedTime +
                ", pictures=" + pictures +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format, and the Parcel constructor reads in exactly
        // this sequence. Boxed numbers use writeValue so null is preserved; Strings use
        // writeString, which also handles null.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.alias);
        dest.writeString(this.category);
        dest.writeString(this.scientificName);
        dest.writeString(this.nameEn);
        dest.writeString(this.latinName);
        dest.writeString(this.family);
        dest.writeString(this.genus);
        dest.writeString(this.latinFamily);
        dest.writeString(this.latinGenus);
        dest.writeString(this.pictureFile);
        dest.writeString(this.pictureUrl);
        dest.writeString(this.distributeArea);
        dest.writeString(this.light);
        dest.writeString(this.temperature);
        dest.writeString(this.watering);
        dest.writeString(this.soil);
        dest.writeString(this.implication);
        dest.writeString(this.description);
        dest.writeString(this.wikiUrl);
        dest.writeValue(this.deleted);
        dest.writeValue(this.creationTime);
        dest.writeValue(this.lastModifiedTime);
        // If pictures is null, writeList records a length of -1 and the reader's loop adds
        // nothing, so the field comes back as an empty list rather than null.
        dest.writeList(this.pictures);
    }

    /**
     * Reads back in write order. A drift among the String fields silently shifts values between
     * fields; a drift that puts another type under one of the casts throws ClassCastException.
     */
    protected Plant(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.alias = in.readString();
        this.category = in.readString();
        this.scientificName = in.readString();
        this.nameEn = in.readString();
        this.latinName = in.readString();
        this.family = in.readString();
        this.genus = in.readString();
        this.latinFamily = in.readString();
        this.latinGenus = in.readString();
        this.pictureFile = in.readString();
        this.pictureUrl = in.readString();
        this.distributeArea = in.readString();
        this.light = in.readString();
        this.temperature = in.readString();
        this.watering = in.readString();
        this.soil = in.readString();
        this.implication = in.readString();
        this.description = in.readString();
        this.wikiUrl = in.readString();
        this.deleted = (Integer) in.readValue(Integer.class.getClassLoader());
        this.creationTime = (Long) in.readValue(Long.class.getClassLoader());
        this.lastModifiedTime = (Long) in.readValue(Long.class.getClassLoader());
        // A fresh ArrayList is needed because readList appends into an existing list.
        // PictureInfo's class loader lets readValue resolve each element's class.
        this.pictures = new ArrayList<>();
        in.readList(this.pictures, PictureInfo.class.getClassLoader());
    }

    /**
     * Required by Parcelable: the platform uses this static field to rebuild Plants from a Parcel
     * and to allocate typed arrays.
     */
    public static final Creator<Plant> CREATOR = new Creator<Plant>() {
        @Override
        public Plant createFromParcel(Parcel source) {
            return new Plant(source);
        }

        @Override
        public Plant[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new Plant[size];
        }
    };
}
