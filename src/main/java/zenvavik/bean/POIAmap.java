/*
 * Map point of interest with position, distance and counts, passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order.
 * Android rebuilds an instance through CREATOR. Equality and hash code use id alone, so two
 * instances with the same id count as one in sets and maps.
 */
package zenvavik.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 高德POI（景点）
 */
public class POIAmap implements Parcelable {
    private Long id;
    private String name;
    private Double lat;
    private Double lng;
    /**
     * 距离
     */
    private Double distance;
    /**
     * 识别记录数
     */
    private long logCount;
    /**
     * 植物种数
     */
    private int plantCount;
    private POIAmapDetail detail;

    public POIAmap() {
    }

    /**
     * Two instances are equal when their ids are equal, as for ClassifyLogPoi.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object == null || getClass() != object.getClass()) {
            return false;
        }
        POIAmap poiAmap = (POIAmap) object;

        return id.equals(poiAmap.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public Double getDistance() {
        return distance;
    }

    public long getLogCount() {
        return logCount;
    }

    public int getPlantCount() {
        return plantCount;
    }

    public POIAmapDetail getDetail() {
        return detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed fields go through writeValue so that a null survives the round trip; primitives
        // use writeLong and writeInt, and the reads below must keep this exact order.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeValue(this.lat);
        dest.writeValue(this.lng);
        dest.writeValue(this.distance);
        dest.writeLong(this.logCount);
        dest.writeInt(this.plantCount);
        dest.writeParcelable(this.detail, flags);
    }

    protected POIAmap(Parcel in) {
        // readValue returns Object, hence the casts; a null written above comes back as null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.lat = (Double) in.readValue(Double.class.getClassLoader());
        this.lng = (Double) in.readValue(Double.class.getClassLoader());
        this.distance = (Double) in.readValue(Double.class.getClassLoader());
        this.logCount = in.readLong();
        this.plantCount = in.readInt();
        this.detail = in.readParcelable(POIAmapDetail.class.getClassLoader());
    }

    /**
     * Android looks this field up by name, so it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<POIAmap> CREATOR = new Parcelable.Creator<POIAmap>() {
        @Override
        public POIAmap createFromParcel(Parcel source) {
            return new POIAmap(source);
        }

        @Override
        public POIAmap[] newArray(int size) {
            return new POIAmap[size];
        }
    };
}
