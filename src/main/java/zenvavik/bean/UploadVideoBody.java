/*
 * Request body whose three fields are set once by the constructor and exposed by no getter.
 */
package zenvavik.bean;

/**
 * 获取视频上传凭证：标题、描述和本地文件名
 */
public class UploadVideoBody {
    private String title;
    private String description;
    private String fileName;

    public UploadVideoBody(String title, String description, String fileName) {
        this.title = title;
        this.description = description;
        this.fileName = fileName;
    }
}
