/*
 * Scenic spot picture with its vote info, passed between Android components as a Parcelable. After
 * creation, only vote can be replaced, through setVote. The id, picture and vote are written and
 * read back in the same order, and the nested objects are parcelled themselves.
 */
package zenvavik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.Vote;

/**
 * 景点图片及其点赞信息
 */
public class ScenicPicture implements Parcelable {
    private long id;
    private PictureInfo pictureInfo;
    private Vote vote;

    public ScenicPicture() {
    }

    public long getId() {
        return id;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public Vote getVote() {
        return vote;
    }

    public void setVote(Vote vote) {
        this.vote = vote;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so reading in any other order than this one would
        // scramble the fields.
        dest.writeLong(this.id);
        dest.writeParcelable(this.pictureInfo, flags);
        dest.writeParcelable(this.vote, flags);
    }

    protected ScenicPicture(Parcel in) {
        this.id = in.readLong();
        // Each nested object is read back using its own class loader, which matches the class
        // written in writeToParcel.
        this.pictureInfo = in.readParcelable(PictureInfo.class.getClassLoader());
        this.vote = in.readParcelable(Vote.class.getClassLoader());
    }

    public static final Parcelable.Creator<ScenicPicture> CREATOR = new Parcelable.Creator<ScenicPicture>() {
        @Override
        public ScenicPicture createFromParcel(Parcel source) {
            return new ScenicPicture(source);
        }

        @Override
        public ScenicPicture[] newArray(int size) {
            return new ScenicPicture[size];
        }
    };
}
