/*
 * Holds an int type, a title and an introduce text, and moves them through Android parcels. The
 * three fields are package-private, so code in the same package can set them directly as well as
 * through the setters.
 */
package zenvavik.bean.nest;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoIntroduce implements Parcelable {

    int type;
    String title;
    String introduce;


    public String getIntroduce() {
        return introduce;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes type, title and introduce in that order, which createFromParcel reads back one to
     * one.
     */
    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(type);
        p.writeString(title);
        p.writeString(introduce);
    }

    public static final Parcelable.Creator<UserInfoIntroduce>
            CREATOR = new Creator<UserInfoIntroduce>() {
        @Override
        public UserInfoIntroduce createFromParcel(Parcel p) {
            // Builds the object through the implicit no-argument constructor and the setters,
            // because the class declares no Parcel constructor.
            UserInfoIntroduce introduce = new UserInfoIntroduce();
            introduce.setType(p.readInt());
            introduce.setTitle(p.readString());
            introduce.setIntroduce(p.readString());
            return introduce;
        }

        @Override
        public UserInfoIntroduce[] newArray(int size) {
            return new UserInfoIntroduce[size];
        }
    };


}
