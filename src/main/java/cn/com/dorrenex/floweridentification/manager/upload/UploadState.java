/*
 * Lifecycle states of an upload, written to a Parcel as their ordinal.
 */
package cn.com.dorrenex.floweridentification.manager.upload;

import android.os.Parcel;
import android.os.Parcelable;

public enum UploadState implements Parcelable {
    DEFAULT,
    UPLOADING,
    UPLOAD_FAIL,
    UPLOAD_SUCCESS,
    DELETE;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ordinal-based, so reordering or inserting constants changes what existing parcels read
        // back; an out-of-range int makes createFromParcel throw ArrayIndexOutOfBoundsException.
        dest.writeInt(ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UploadState> CREATOR =
            new Parcelable.Creator<UploadState>() {
                @Override
                public UploadState createFromParcel(Parcel source) {
                    return UploadState.values()[source.readInt()];
                }

                @Override
                public UploadState[] newArray(int size) {
                    return new UploadState[size];
                }
            };
}
