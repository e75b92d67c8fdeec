/*
 * Parcelable record for one image to upload: its path, an enabled flag, its UploadState, the
 * server's UploadResult and the Uploader doing the work. UploadBeanUtil reads and changes these
 * fields. The parcel carries everything except the Uploader, so a restored bean has none until a
 * new one is attached.
 */
package cn.com.dorrenex.floweridentification.manager.upload;

import android.os.Parcel;
import android.os.Parcelable;

import zenvavik.bean.UploadResult;

public class UploadBean implements Parcelable {
    /**
     * Stays DEFAULT until an upload outcome is recorded.
     */
    private UploadState state = UploadState.DEFAULT;
    /**
     * UploadBeanUtil's start, cancel and state-update helpers skip disabled beans.
     */
    private boolean enabled = true;

    private String filePath;
    private UploadResult result;
    /**
     * Not written to the parcel, so it exists only in this process.
     */
    private Uploader uploader;

    public UploadBean(String filePath) {
        this.filePath = filePath;
    }


    public String getFilePath() {
        return filePath;
    }

    public UploadState getState() {
        return state;
    }

    public UploadResult getResult() {
        return result;
    }

    public Uploader getUploader() {
        return uploader;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setState(UploadState state) {
        this.state = state;
    }

    public void setResult(UploadResult result) {
        this.result = result;
    }

    public void setUploader(Uploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the parcel constructor below: state, filePath, result,
        // then enabled as one byte.
        dest.writeParcelable(this.state, flags);
        dest.writeString(this.filePath);
        dest.writeParcelable(this.result, flags);
        dest.writeByte((byte) (this.enabled ? 1 : 0));
    }

    public static final Parcelable.Creator<UploadBean> CREATOR = new Parcelable.Creator<UploadBean>() {
        @Override
        public UploadBean createFromParcel(Parcel source) {
            return new UploadBean(source);
        }

        @Override
        public UploadBean[] newArray(int size) {
            return new UploadBean[size];
        }
    };

    protected UploadBean(Parcel in) {
        this.state = in.readParcelable(UploadState.class.getClassLoader());
        this.filePath = in.readString();
        this.result = in.readParcelable(UploadResult.class.getClassLoader());
        // Any nonzero byte reads as true, mirroring the 1 or 0 written above.
        this.enabled = in.readByte() != 0;
    }
}
