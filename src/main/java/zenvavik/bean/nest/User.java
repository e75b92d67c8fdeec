/*
 * Holds a user's profile: id, nickname, avatar, signature, gender, type, honor and vip markers,
 * follow relations and identification counts. The class implements Serializable and Parcelable.
 * The parcel form carries nine of the fifteen instance fields, so the other six come back at their
 * defaults after a round trip.
 */
package zenvavik.bean.nest;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class User implements Parcelable, Serializable {

    /**
     * These are values for the type field; a new User has type 0, which matches none of them.
     */
    public static final int    TYPE_NORMAL        = 0x01;
    public static final int    TYPE_EXPERT        = 0x02;
    public static final int    TYPE_ADMIN         = 0x03;

    /**
     * HONOR_TOTAL and HONOR_MONTH are plain int constants, while honor is a nullable Integer, so
     * comparing the two needs a null check before unboxing.
     */
    public static final int    HONOR_TOTAL = 1;

    public static final int    HONOR_MONTH = 2;

    public static final String UID = "guagua.zenvavik.bean.nest.userId";

    private boolean            relationFollow;
    private boolean            relationFollower;
    /**
     * honor and vip are boxed so they can be null; unboxing either one while it is null throws
     * NullPointerException.
     */
    private Integer honor;
    private Integer vip;
    private int     relationFollowCount;
    private int     relationFollowerCount;
    private int     correctIdentificationCount;
    private int     totalIdentificationCount;
    private int                gender;
    private int                type;
    private String             regionFullName;
    private long               id;
    private String             nickname;
    private String             avatar;
    private String             signature;

    public User() {
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCorrectIdentificationCount() {
        return correctIdentificationCount;
    }

    public int getGender() {
        return gender;
    }

    public Integer getHonor() {
        return honor;
    }

    public long getId() {
        return id;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so either case returns the
     * fixed placeholder string instead. The field itself keeps the raw value.
     */
    public String getNickname() {
        return TextUtils.isEmpty(nickname) ? "\u7528\u6237\u540d" : nickname;
    }

    public String getRegionFullName() {
        return regionFullName;
    }

    public int getRelationFollowCount() {
        return relationFollowCount;
    }

    public int getRelationFollowerCount() {
        return relationFollowerCount;
    }

    public String getSignature() {
        return signature;
    }

    public int getTotalIdentificationCount() {
        return totalIdentificationCount;
    }

    public int getType() {
        return type;
    }

    public Integer getVip() {
        return vip;
    }

    public boolean isRelationFollow() {
        return relationFollow;
    }

    public boolean isRelationFollower() {
        return relationFollower;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCorrectIdentificationCount(int correctIdentificationCount) {
        this.correctIdentificationCount = correctIdentificationCount;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHonor(Integer honor) {
        this.honor = honor;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRegionFullName(String regionFullName) {
        this.regionFullName = regionFullName;
    }

    public void setRelationFollow(boolean relationFollow) {
        this.relationFollow = relationFollow;
    }

    public void setRelationFollowCount(int relationFollowCount) {
        this.relationFollowCount = relationFollowCount;
    }

    public void setRelationFollower(boolean relationFollower) {
        this.relationFollower = relationFollower;
    }

    public void setRelationFollowerCount(int relationFollowerCount) {
        this.relationFollowerCount = relationFollowerCount;
    }

    public void setTotalIdentificationCount(int totalIdentificationCount) {
        this.totalIdentificationCount = totalIdentificationCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    /**
     * Prints the raw nickname field, so it can show null where getNickname would return the
     * placeholder. Only five fields are included.
     */
    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine fields in an order the Parcel constructor mirrors exactly. relationFollow,
     * relationFollower, their two counts, vip and regionFullName are not written, so a copy made
     * from a parcel has false, 0 or null for them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.signature);
        dest.writeInt(this.gender);
        dest.writeInt(this.type);
        // writeValue tags the value, so a null honor is read back as null rather than 0.
        dest.writeValue(this.honor);
        dest.writeInt(this.correctIdentificationCount);
        dest.writeInt(this.totalIdentificationCount);
    }

    /**
     * Reads in the same order as writeToParcel; inserting a field in one method without the other
     * shifts every following read.
     */
    protected User(Parcel in) {
        this.id = in.readLong();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.signature = in.readString();
        this.gender = in.readInt();
        this.type = in.readInt();
        this.honor = (Integer) in.readValue(Integer.class.getClassLoader());
        this.correctIdentificationCount = in.readInt();
        this.totalIdentificationCount = in.readInt();
    }

    /**
     * Required static field that Android looks up by name; createFromParcel delegates to the
     * protected constructor.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
