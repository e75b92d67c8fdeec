/*
 * Carries one identification result and moves it between JSON, Java serialization and Android
 * parcels. The result has ids, a name, a score, timestamps, several descriptive strings and a list
 * of sample pictures. Gson fills the fields by their @SerializedName keys. writeToParcel and the
 * Parcel constructor must walk the fields in the same order, and CREATOR connects that constructor
 * to the Parcelable machinery. PictureInfo in this package holds a list of these objects, so they
 * are also parcelled inside its writeToParcel.
 */
package zenvavik.bean.nest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IdentificationInfo implements Parcelable, Serializable {

    /**
     * The numeric fields use boxed types, so a missing JSON key stays null instead of becoming 0.
     * The parcel code keeps that null through writeValue.
     */
    @SerializedName("id")
    @Expose
    private Long                       id;
    @SerializedName("pictureId")
    @Expose
    private Long                       pictureId;
    @SerializedName("name")
    @Expose
    private String                     name;
    @SerializedName("score")
    @Expose
    private Double                     score;
    @SerializedName("creationTime")
    @Expose
    private Long                       creationTime;
    @SerializedName("lastModifiedTime")
    @Expose
    private Long                       lastModifiedTime;
    @SerializedName("pinyin")
    @Expose
    private String                     pinyin;
    @SerializedName("protectLevel")
    @Expose
    private String                     protectLevel;
    @SerializedName("toxicityInfo")
    @Expose
    private String                     toxicityInfo;
    @SerializedName("genus")
    private String                     genus;
    @SerializedName("alias")
    private String                     alias;
    @SerializedName("family")
    private String                     family;
    @SerializedName("latin")
    private String                     latin;
    /**
     * The element type is zenvavik.bean.PictureInfo, not the PictureInfo declared in this
     * package.
     */
    @SerializedName("sample_pic_urls")
    private List<zenvavik.bean.PictureInfo> samplePicUrls;

    public IdentificationInfo() {
    }

    public String getAlias() {
        return alias;
    }

    public Long getCreationTime() {
        return creationTime;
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

    public Long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public String getLatin() {
        return latin;
    }

    public String getName() {
        return name;
    }

    public Long getPictureId() {
        return pictureId;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getProtectLevel() {
        return protectLevel;
    }

    public List<zenvavik.bean.PictureInfo> getSamplePicUrls() {
        return samplePicUrls;
    }

    public Double getScore() {
        return score;
    }

    public String getToxicityInfo() {
        return toxicityInfo;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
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

    public void setLastModifiedTime(Long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setLatin(String latin) {
        this.latin = latin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPictureId(Long pictureId) {
        this.pictureId = pictureId;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setProtectLevel(String protectLevel) {
        this.protectLevel = protectLevel;
    }

    public void setSamplePicUrls(List<zenvavik.bean.PictureInfo> samplePicUrls) {
        this.samplePicUrls = samplePicUrls;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setToxicityInfo(String toxicityInfo) {
        this.toxicityInfo = toxicityInfo;
    }

    @Override
    public String toString() {
        return "IdentificationInfo{" +
                "id=" + id +
                ", pictureId=" + pictureId +
                ", name='" + name + '\'' +
                ", score=" + score +
                ", creationTime=" + creationTime +
                ", lastModifiedTime=" + lastModifiedTime +
                ", pinyin='" + pinyin + '\'' +
                ", protectLevel='" + protectLevel + '\'' +
                ", toxicityInfo='" + toxicityInfo + '\'' +
                ", genus='" + genus + '\'' +
                ", alias='" + alias + '\'' +
                ", family='" + family + '\'' +
                ", latin='" + latin + '\'' +
                ", samplePicUrls=" + samplePicUrls +
                '}';
    }

    /**
     * No file descriptors are written, so the contents mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fourteen values in a fixed order that the Parcel constructor reads back one to one.
     * Adding, removing or reordering a field here without doing the same there shifts every later
     * read. writeValue prefixes each value with a type tag, which lets null be written and read
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.pictureId);
        // Only name uses writeString, matched by readString in the constructor. That pair also
        // keeps null.
        dest.writeString(this.name);
        dest.writeValue(this.score);
        dest.writeValue(this.creationTime);
        dest.writeValue(this.lastModifiedTime);
        dest.writeValue(this.pinyin);
        dest.writeValue(this.protectLevel);
        dest.writeValue(this.toxicityInfo);
        dest.writeValue(this.genus);
        dest.writeValue(this.alias);
        dest.writeValue(this.family);
        dest.writeValue(this.latin);
        // The list goes through writeValue, so its elements are written as generic values rather
        // than through a typed CREATOR.
        dest.writeValue(this.samplePicUrls);
    }

    /**
     * The warning suppression covers the unchecked cast of the list that readValue returns.
     */
    @SuppressWarnings("unchecked")
    protected IdentificationInfo(Parcel in) {
        // Each cast must match the type written at the same position; a mismatch throws
        // ClassCastException here.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.pictureId = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.score = (Double) in.readValue(Double.class.getClassLoader());
        this.creationTime = (Long) in.readValue(Long.class.getClassLoader());
        this.lastModifiedTime = (Long) in.readValue(Long.class.getClassLoader());
        this.pinyin = (String) in.readValue(String.class.getClassLoader());
        this.protectLevel = (String) in.readValue(String.class.getClassLoader());
        this.toxicityInfo = (String) in.readValue(String.class.getClassLoader());
        this.genus = (String) in.readValue(String.class.getClassLoader());
        this.alias = (String) in.readValue(String.class.getClassLoader());
        this.family = (String) in.readValue(String.class.getClassLoader());
        this.latin = (String) in.readValue(String.class.getClassLoader());
        // The class loader passed is the one of zenvavik.bean.PictureInfo, used to resolve the
        // list's elements when they are read back.
        this.samplePicUrls = (List<zenvavik.bean.PictureInfo>) in.readValue(zenvavik.bean.PictureInfo.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel delegates
     * to the protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<IdentificationInfo> CREATOR = new Creator<IdentificationInfo>() {
        @Override
        public IdentificationInfo createFromParcel(Parcel source) {
            return new IdentificationInfo(source);
        }

        @Override
        public IdentificationInfo[] newArray(int size) {
            return new IdentificationInfo[size];
        }
    };
}
