/*
 * Describes one image and supports Gson, Java serialization and Android parcels. It holds a base
 * URL, pixel width and height, several sized variant URLs, and a list of identification results
 * attached to it. writeToParcel and the Parcel constructor must move the fields in the same order.
 * The nested list is handed to IdentificationInfo's own writeToParcel and CREATOR, so a change to
 * that class's parcel layout changes this one's too.
 */
package zenvavik.bean.nest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PictureInfo implements Parcelable, Serializable {

    /**
     * Only identificationInfo is annotated; Gson matches the other fields by their field names.
     */
    private String url;
    private int width;
    private int height;
    private String thumbnailUrl;
    private String smallUrl;
    private String extraSmallUrl;
    private String mediumUrl;
    private String largeUrl;
    private String extraLargeUrl;
    private String sourceUrl;
    private String thumbnailLoadingUrl;
    @SerializedName("identificationInfo")
    @Expose
    private List<IdentificationInfo> identificationInfo = null;

    public PictureInfo() {
    }

    public String getExtraLargeUrl() {
        return extraLargeUrl;
    }

    public String getExtraSmallUrl() {
        return extraSmallUrl;
    }

    public int getHeight() {
        return height;
    }

    public List<IdentificationInfo> getIdentificationInfo() {
        return identificationInfo;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public String getMediumUrl() {
        return mediumUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getThumbnailLoadingUrl() {
        return thumbnailLoadingUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setExtraLargeUrl(String extraLargeUrl) {
        this.extraLargeUrl = extraLargeUrl;
    }

    public void setExtraSmallUrl(String extraSmallUrl) {
        this.extraSmallUrl = extraSmallUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIdentificationInfo(List<IdentificationInfo> identificationInfo) {
        this.identificationInfo = identificationInfo;
    }

    public void setLargeUrl(String largeUrl) {
        this.largeUrl = largeUrl;
    }

    public void setMediumUrl(String mediumUrl) {
        this.mediumUrl = mediumUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setThumbnailLoadingUrl(String thumbnailLoadingUrl) {
        this.thumbnailLoadingUrl = thumbnailLoadingUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Includes the nested list, whose elements' own toString is called, so the output grows with
     * the number of identification results.
     */
    @Override
    public String toString() {
        return "PictureInfo{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", smallUrl='" + smallUrl + '\'' +
                ", extraSmallUrl='" + extraSmallUrl + '\'' +
                ", mediumUrl='" + mediumUrl + '\'' +
                ", largeUrl='" + largeUrl + '\'' +
                ", extraLargeUrl='" + extraLargeUrl + '\'' +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", thumbnailLoadingUrl='" + thumbnailLoadingUrl + '\'' +
                ", identificationInfo=" + identificationInfo +
                '}';
    }

    /**
     * No file descriptors are included, so the contents mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven scalar values and then the typed list; this order is the contract with the
     * Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.smallUrl);
        dest.writeString(this.extraSmallUrl);
        dest.writeString(this.mediumUrl);
        dest.writeString(this.largeUrl);
        dest.writeString(this.extraLargeUrl);
        dest.writeString(this.sourceUrl);
        dest.writeString(this.thumbnailLoadingUrl);
        // writeTypedList writes -1 for a null list, and otherwise the element count followed by
        // each element. For example, a list of two writes 2 and then two IdentificationInfo
        // bodies.
        dest.writeTypedList(this.identificationInfo);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Width and height come back as plain ints.
     */
    protected PictureInfo(Parcel in) {
        this.url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.thumbnailUrl = in.readString();
        this.smallUrl = in.readString();
        this.extraSmallUrl = in.readString();
        this.mediumUrl = in.readString();
        this.largeUrl = in.readString();
        this.extraLargeUrl = in.readString();
        this.sourceUrl = in.readString();
        this.thumbnailLoadingUrl = in.readString();
        // createTypedArrayList turns -1 back into null and 0 into an empty list, so null and empty
        // lists round-trip as distinct values.
        this.identificationInfo = in.createTypedArrayList(IdentificationInfo.CREATOR);
    }

    /**
     * Required static field that Android looks up by name; it delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<PictureInfo> CREATOR = new Creator<PictureInfo>() {
        @Override
        public PictureInfo createFromParcel(Parcel source) {
            return new PictureInfo(source);
        }

        @Override
        public PictureInfo[] newArray(int size) {
            return new PictureInfo[size];
        }
    };
}
