/*
 * Carries one photo's record between Android components as a Parcelable. The record holds three
 * image paths, a user name and avatar string, a capture time and location, and a pixel width and
 * height. writeToParcel writes the ten fields in a fixed sequence, and the Parcel constructor
 * reads them back in that same sequence, so the two must always be changed together. CREATOR is
 * how the platform and other code rebuild instances from a Parcel. The getters and setters pass
 * each field through without checks or conversion.
 */
package zenvavik.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The only constructor is protected and takes a Parcel, so code outside this package and its
 * subclasses gets instances through CREATOR.
 */
public class PlantPhoto implements Parcelable {
    private long id;
    private String original_path;
    private String normal_path;
    private String thumbnail_path;
    private String userName;
    private String userAvatar;
    private long shootTime;
    private String shootLocation;
    private int width;
    private int height;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: a long, five strings, a
     * long, a string and two ints. Reading one out of order would shift every value after it.
     */
    protected PlantPhoto(Parcel in) {
        id = in.readLong();
        original_path = in.readString();
        normal_path = in.readString();
        thumbnail_path = in.readString();
        userName = in.readString();
        userAvatar = in.readString();
        shootTime = in.readLong();
        shootLocation = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    /**
     * createFromParcel hands off to the Parcel constructor, and newArray only allocates an array
     * filled with nulls.
     */
    public static final Creator<PlantPhoto> CREATOR = new Creator<PlantPhoto>() {
        @Override
        public PlantPhoto createFromParcel(Parcel in) {
            return new PlantPhoto(in);
        }

        @Override
        public PlantPhoto[] newArray(int size) {
            return new PlantPhoto[size];
        }
    };

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public String getNormal_path() {
        return normal_path;
    }

    public String getOriginal_path() {
        return original_path;
    }

    public String getShootLocation() {
        return shootLocation;
    }

    public long getShootTime() {
        return shootTime;
    }

    public String getThumbnail_path() {
        return thumbnail_path;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNormal_path(String normal_path) {
        this.normal_path = normal_path;
    }

    public void setOriginal_path(String original_path) {
        this.original_path = original_path;
    }

    public void setShootLocation(String shootLocation) {
        this.shootLocation = shootLocation;
    }

    public void setShootTime(long shootTime) {
        this.shootTime = shootTime;
    }

    public void setThumbnail_path(String thumbnail_path) {
        this.thumbnail_path = thumbnail_path;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "PlantPhoto{" +
                "id=" + id +
                ", original_path='" + original_path + '\'' +
                ", normal_path='" + normal_path + '\'' +
                ", thumbnail_path='" + thumbnail_path + '\'' +
                ", userName='" + userName + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", shootTime=" + shootTime +
                ", shootLocation='" + shootLocation + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    /**
     * Any field added here must also be read at the same position in the Parcel constructor;
     * otherwise unparcelling misreads all the data that follows it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(original_path);
        dest.writeString(normal_path);
        dest.writeString(thumbnail_path);
        dest.writeString(userName);
        dest.writeString(userAvatar);
        dest.writeLong(shootTime);
        dest.writeString(shootLocation);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
