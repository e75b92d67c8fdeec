/*
 * Holds two booleans and two int totals, and moves them through Java serialization and Android
 * parcels. Parcelling writes four ints, and CREATOR rebuilds the object through the implicit
 * constructor and the setters in the same order.
 */
package zenvavik.bean.nest;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Vote implements Parcelable, Serializable {

    private boolean voted;
    private boolean followed;
    private int     totalPoints;
    private int     totalCommentsNum;

    public int getTotalCommentsNum() {
        return totalCommentsNum;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setTotalCommentsNum(int totalCommentsNum) {
        this.totalCommentsNum = totalCommentsNum;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    @Override
    public String toString() {
        return "Vote{" +
                "voted=" + voted +
                ", followed=" + followed +
                ", totalPoints=" + totalPoints +
                ", totalCommentsNum=" + totalCommentsNum +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // Booleans are written as int 1 or 0, taking a full int slot each in the parcel.
        p.writeInt(voted ? 1 : 0);
        p.writeInt(followed ? 1 : 0);
        p.writeInt(totalPoints);
        p.writeInt(totalCommentsNum);
    }

    /**
     * Required static field that Android looks up by name to rebuild Vote objects and arrays of
     * them.
     */
    public static final Parcelable.Creator<Vote> CREATOR = new Creator<Vote>() {
        @Override
        public Vote createFromParcel(Parcel p) {
            Vote vote = new Vote();
            // Only an int equal to 1 reads as true, so a value of 2 would come back false.
            // writeToParcel only ever writes 1 or 0 here.
            vote.setVoted(p.readInt() == 1);
            vote.setFollowed(p.readInt() == 1);
            vote.setTotalPoints(p.readInt());
            vote.setTotalCommentsNum(p.readInt());
            return vote;
        }

        @Override
        public Vote[] newArray(int size) {
            return new Vote[size];
        }
    };
}
