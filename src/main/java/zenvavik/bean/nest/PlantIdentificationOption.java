/*
 * Holds one named option with an id, a long vote count, three boolean markers, a flag byte and a
 * list of UserDetailInfo users. Equality and hashing use the id alone. It moves through Android
 * parcels field by field, with booleans as single bytes and the user list going through
 * UserDetailInfo.CREATOR.
 */
package zenvavik.bean.nest;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import zenvavik.bean.UserDetailInfo;

public class PlantIdentificationOption implements Parcelable {

    private long              id;
    private String            name;
    private long              votes;
    private boolean           vote;
    private boolean           authority;
    private boolean           publishBefore;
    private List<UserDetailInfo> users;
    /**
     * A new instance holds 0 here, which matches none of the FLAG_ constants. The value is written
     * and read as a raw byte, so any byte survives a parcel round trip.
     */
    private byte flag;

    public static final byte FLAG_DEFAULT  = 1;
    public static final byte FLAG_CORRECT  = 2;
    public static final byte FLAG_CORRECT2 = 3;

    public PlantIdentificationOption() {
    }

    /**
     * Two options with the same id are equal even if their name, votes or users differ, so set and
     * list lookups treat them as the same entry.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlantIdentificationOption that = (PlantIdentificationOption) o;

        return id == that.id;

    }

    /**
     * Folds the 64-bit id into 32 bits the way Long.hashCode does, which keeps hashCode consistent
     * with equals. For id 4294967301 (0x100000005) it XORs in 1 and returns 4.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    public byte getFlag() {
        return flag;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<UserDetailInfo> getUsers() {
        return users;
    }

    public long getVotes() {
        return votes;
    }

    public boolean isAuthority() {
        return authority;
    }

    public boolean isPublishBefore() {
        return publishBefore;
    }

    public boolean isVote() {
        return vote;
    }

    public void setAuthority(boolean authority) {
        this.authority = authority;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublishBefore(boolean publishBefore) {
        this.publishBefore = publishBefore;
    }

    public void setUsers(List<UserDetailInfo> users) {
        this.users = users;
    }

    public void setVote(boolean vote) {
        this.vote = vote;
    }

    public void setVotes(long votes) {
        this.votes = votes;
    }

    @Override
    public String toString() {
        return "PlantIdentificationOption{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", votes=" + votes +
                ", vote=" + vote +
                ", authority=" + authority +
                ", publishBefore=" + publishBefore +
                ", flag=" + flag +
                ", users=" + users +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the contract with the Parcel constructor; each boolean becomes byte 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.votes);
        dest.writeByte(this.vote ? (byte) 1 : (byte) 0);
        dest.writeByte(this.authority ? (byte) 1 : (byte) 0);
        dest.writeByte(this.publishBefore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flag);
        // A null users list is written as -1 and read back as null by createTypedArrayList.
        dest.writeTypedList(this.users);
    }

    protected PlantIdentificationOption(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.votes = in.readLong();
        // Any nonzero byte reads as true, though writeToParcel only writes 1 or 0.
        this.vote = in.readByte() != 0;
        this.authority = in.readByte() != 0;
        this.publishBefore = in.readByte() != 0;
        this.flag = in.readByte();
        this.users = in.createTypedArrayList(UserDetailInfo.CREATOR);
    }

    public static final Creator<PlantIdentificationOption> CREATOR = new Creator<PlantIdentificationOption>() {
        @Override
        public PlantIdentificationOption createFromParcel(Parcel source) {
            return new PlantIdentificationOption(source);
        }

        @Override
        public PlantIdentificationOption[] newArray(int size) {
            return new PlantIdentificationOption[size];
        }
    };
}
