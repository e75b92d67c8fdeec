/*
 * Request body for publishing an uploaded video, filled only through setters with the title,
 * description, file name, aliVideoId and cover; it has no getters.
 */
package zenvavik.bean;

/**
 * 发布视频：标题、描述、文件名、视频id和封面
 */
public class SavePublishVideoBody {
    private String title;
    private String description;
    private String fileName;
    private String aliVideoId;
    private String cover;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setAliVideoId(String aliVideoId) {
        this.aliVideoId = aliVideoId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
