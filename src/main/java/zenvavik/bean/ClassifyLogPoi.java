/*
 * Models one point record linked to a classification log: ids, a plant name, the user, creation
 * time and date, coordinates, a score, and a picture with an optional PictureInfo. It can be
 * flattened into an Android Parcel. writeToParcel writes the fields in a fixed order, and CREATOR
 * rebuilds an object through the protected Parcel constructor, which reads them back in that same
 * order. Identity rests on id alone, so equals and hashCode agree with each other and ignore every
 * other field.
 */
package zenvavik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import zenvavik.bean.nest.PictureInfo;

public class ClassifyLogPoi implements Parcelable {

    public static final Float MIN_SCORE = 40F;

    /**
     * Boxed, so it can be null. equals and hashCode both dereference it, so set it before using
     * either, for example before putting the record in a HashSet.
     */
    private Long id;
    private Long classifyLogId;
    private Long poiId;
    private String plant;
    private Long userId;
    private long creationTime;
    private long creationDate;
    /**
     * The boxed coordinates and score may be null. writeValue tags each value with its type, so a
     * null survives the parcel round trip.
     */
    private Double lat;
    private Double lng;
    private Float score;
    private String picture;
    private PictureInfo pictureInfo;

    public ClassifyLogPoi() {
    }

    /**
     * Two records with the same id are equal even if every other field differs. Comparing getClass
     * means a subclass instance never equals a plain ClassifyLogPoi.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ClassifyLogPoi logPoi = (ClassifyLogPoi) object;

        // Throws NullPointerException when this record's id is null; a null id on the other record
        // just yields false.
        return id.equals(logPoi.id);
    }

    public Long getClassifyLogId() {
        return classifyLogId;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public Long getId() {
        return id;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getPicture() {
        return picture;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public String getPlant() {
        return plant;
    }

    public Long getPoiId() {
        return poiId;
    }

    public Float getScore() {
        return score;
    }

    public Long getUserId() {
        return userId;
    }

    public int hashCode() {
        return id.hashCode();
    }

    public void setClassifyLogId(Long classifyLogId) {
        this.classifyLogId = classifyLogId;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public void setPlant(String plant) {
        this.plant = plant;
    }

    public void setPoiId(Long poiId) {
        this.poiId = poiId;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder("ClassifyLogPoi{");
        sb.append("id=").append(id);
        sb.append(", classifyLogId=").append(classifyLogId);
        sb.append(", poiId=").append(poiId);
        sb.append(", plant='").append(plant).append('\'');
        sb.append(", userId=").append(userId);
        sb.append(", creationTime=").append(creationTime);
        sb.append(", creationDate=").append(creationDate);
        sb.append(", lat=").append(lat);
        sb.append(", lng=").append(lng);
        sb.append(", score=").append(score);
        sb.append(", picture='").append(picture).append('\'');
        sb.append(", pictureInfo=").append(pictureInfo);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format. The Parcel constructor reads in exactly this sequence, so a
     * new field must go at the same position in both methods.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.classifyLogId);
        dest.writeValue(this.poiId);
        dest.writeString(this.plant);
        dest.writeValue(this.userId);
        dest.writeLong(this.creationTime);
        dest.writeLong(this.creationDate);
        dest.writeValue(this.lat);
        dest.writeValue(this.lng);
        dest.writeValue(this.score);
        dest.writeString(this.picture);
        // A null pictureInfo is written as a null marker and read back as null.
        dest.writeParcelable(this.pictureInfo, flags);
    }

    /**
     * Reads in writeToParcel's order and casts each readValue back to the boxed type that was
     * written; any change in order shifts every later read onto the wrong value.
     */
    protected ClassifyLogPoi(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.classifyLogId = (Long) in.readValue(Long.class.getClassLoader());
        this.poiId = (Long) in.readValue(Long.class.getClassLoader());
        this.plant = in.readString();
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.creationTime = in.readLong();
        this.creationDate = in.readLong();
        this.lat = (Double) in.readValue(Double.class.getClassLoader());
        this.lng = (Double) in.readValue(Double.class.getClassLoader());
        this.score = (Float) in.readValue(Float.class.getClassLoader());
        this.picture = in.readString();
        this.pictureInfo = in.readParcelable(PictureInfo.class.getClassLoader());
    }

    /**
     * Android rebuilds instances through this static CREATOR field. createFromParcel delegates to
     * the protected constructor, and newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<ClassifyLogPoi> CREATOR = new Parcelable.Creator<ClassifyLogPoi>() {
        @Override
        public ClassifyLogPoi createFromParcel(Parcel source) {
            return new ClassifyLogPoi(source);
        }

        @Override
        public ClassifyLogPoi[] newArray(int size) {
            return new ClassifyLogPoi[size];
        }
    };
}
