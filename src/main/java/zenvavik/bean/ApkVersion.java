/*
 * Describes one app release: its latest version code, the highest version that must update, the
 * download URL, a description, a status and a creation time. Implementing Parcelable lets Android
 * pass it between components: writeToParcel flattens the fields, and the Parcel constructor,
 * reached through CREATOR, reads them back. Both sides must use the same field order and types, or
 * every later read picks up the wrong bytes.
 */
package zenvavik.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ApkVersion implements Parcelable {

    private long id;
    private String type;
    private int latestVersion;
    private String versionName;
    private int forceUpdateMaxVersion;
    private String updateUrl;
    private String description;
    private long creationTime;
    private int status;

    public long getCreationTime() {
        return creationTime;
    }

    public String getDescription() {
        return description;
    }

    public int getForceUpdateMaxVersion() {
        return forceUpdateMaxVersion;
    }

    public long getId() {
        return id;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setForceUpdateMaxVersion(int forceUpdateMaxVersion) {
        this.forceUpdateMaxVersion = forceUpdateMaxVersion;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLatestVersion(int latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * versionName is left out of this text even though it is parcelled.
     */
    @Override
    public String toString() {
        return "ApkVersion{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", latestVersion=" + latestVersion +
                ", forceUpdateMaxVersion=" + forceUpdateMaxVersion +
                ", updateUrl='" + updateUrl + '\'' +
                ", description='" + description + '\'' +
                ", creationTime=" + creationTime +
                ", status=" + status +
                '}';
    }

    /**
     * Returns zero because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes long, String, int, String, int, String, String, long, int in that order; a new field
     * must be added at the same place here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.type);
        dest.writeInt(this.latestVersion);
        dest.writeString(this.versionName);
        dest.writeInt(this.forceUpdateMaxVersion);
        dest.writeString(this.updateUrl);
        dest.writeString(this.description);
        dest.writeLong(this.creationTime);
        dest.writeInt(this.status);
    }

    /**
     * Lets callers build an empty instance and fill it through the setters; the Parcel constructor
     * is protected.
     */
    public ApkVersion() {
    }

    /**
     * Reads in exactly the write order; reading status before creationTime, for example, would
     * misread both values.
     */
    protected ApkVersion(Parcel in) {
        this.id = in.readLong();
        this.type = in.readString();
        this.latestVersion = in.readInt();
        this.versionName = in.readString();
        this.forceUpdateMaxVersion = in.readInt();
        this.updateUrl = in.readString();
        this.description = in.readString();
        this.creationTime = in.readLong();
        this.status = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances; newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<ApkVersion> CREATOR = new Creator<ApkVersion>() {
        @Override
        public ApkVersion createFromParcel(Parcel source) {
            return new ApkVersion(source);
        }

        @Override
        public ApkVersion[] newArray(int size) {
            return new ApkVersion[size];
        }
    };
}
