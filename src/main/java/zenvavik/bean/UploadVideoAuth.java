/*
 * Read-only answer for a video upload: the credential and address to upload to, and the video's
 * id.
 */
package zenvavik.bean;

/**
 * 视频上传凭证：上传授权、上传地址和视频id
 */
public class UploadVideoAuth {
    private String uploadAuth;
    private String uploadAddress;
    private String videoId;

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public String getVideoId() {
        return videoId;
    }
}
