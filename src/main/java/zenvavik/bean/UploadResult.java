/*
 * Carries an uploaded file's name, token and URL, and can be passed between Android components as
 * a Parcelable. CREATOR is what Parcel uses to rebuild single instances and arrays of them.
 */
package zenvavik.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上传文件的结果：服务器上的文件名、文件token和访问地址
 */
public class UploadResult implements Parcelable {
    private String fileName;
    private String fileToken;
    private String url;

    public UploadResult() {
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileToken() {
        return fileToken;
    }

    public String getUrl() {
        return url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileToken(String fileToken) {
        this.fileToken = fileToken;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is fileName, fileToken, url, and the Parcel constructor must read
        // in that same order.
        dest.writeString(this.fileName);
        dest.writeString(this.fileToken);
        dest.writeString(this.url);
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them. Reordering either side
     * would swap the values, for example putting the token into fileName.
     */
    protected UploadResult(Parcel in) {
        this.fileName = in.readString();
        this.fileToken = in.readString();
        this.url = in.readString();
    }

    public static final Creator<UploadResult> CREATOR = new Creator<UploadResult>() {
        @Override
        public UploadResult createFromParcel(Parcel source) {
            return new UploadResult(source);
        }

        @Override
        public UploadResult[] newArray(int size) {
            return new UploadResult[size];
        }
    };
}
