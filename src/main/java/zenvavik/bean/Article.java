/*
 * Holds one article for Gson: ids, title, summary, body, thumbnails, timestamps, view count, vote,
 * the column it belongs to and an optional advertisement. Two fields take their JSON names from
 * SerializedName rather than from their field names. Accessors pass values through unchanged, and
 * some fields have getters but no setters, so only reflection such as Gson's fills them.
 */
package zenvavik.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.Vote;
import zenvavik.bean.post.Advertising;

public class Article {
    /**
     * String tags for news and knowledge articles; nothing in this class reads them.
     */
    public final static String TYPE_NEWS = "news";// 新闻
    public final static String TYPE_KNOWLEDGE = "knowledge";// 知识

    private long id;
    private String title;
    private String summary;
    private String contents;
    private String thumbnail;
    private String thumbnailMedium;
    private List<PictureInfo> thumbnailPictureInfos;
    /**
     * Gson reads and writes this field under the key thumbnailPictureInfo; Expose matters only
     * when Gson is built to skip fields that lack it.
     */
    @SerializedName("thumbnailPictureInfo")
    @Expose
    private PictureInfo headerPicture;
    /**
     * deleted and online are ints rather than booleans, and this class gives no meaning to their
     * values.
     */
    private int deleted;
    private long creationTime;
    private long lastModifiedTime;
    private int online;
    private int viewCount;
    /**
     * Starts at -1, so an article whose JSON lacks lineStyle keeps -1 when Gson builds it through
     * the implicit no-argument constructor.
     */
    private byte lineStyle = -1;
    private int type;
    private Vote vote;
    /**
     * Mapped from the JSON key feature; it has no setter, so only reflection fills it.
     */
    @SerializedName("feature")
    @Expose
    private SpecialColumn specialColumn;
    /**
     * showAdvertising is a separate flag, so callers may find advertising set while the flag is
     * false, or the reverse.
     */
    private Advertising advertising;
    private boolean showAdvertising;
    private String url;

    public Advertising getAdvertising() {
        return advertising;
    }

    public String getContents() {
        return contents;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public PictureInfo getHeaderPicture() {
        return headerPicture;
    }

    public long getId() {
        return id;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public byte getLineStyle() {
        return lineStyle;
    }

    public int getOnline() {
        return online;
    }

    public SpecialColumn getSpecialColumn() {
        return specialColumn;
    }

    public String getSummary() {
        return summary;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailMedium() {
        return thumbnailMedium;
    }

    public List<PictureInfo> getThumbnailPictureInfos() {
        return thumbnailPictureInfos;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getViewCount() {
        return viewCount;
    }

    public Vote getVote() {
        return vote;
    }

    public boolean isShowAdvertising() {
        return showAdvertising;
    }

    public void setAdvertising(Advertising advertising) {
        this.advertising = advertising;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    /**
     * Takes a byte, so values outside -128 to 127 need a cast and wrap when narrowed.
     */
    public void setLineStyle(byte lineStyle) {
        this.lineStyle = lineStyle;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setShowAdvertising(boolean showAdvertising) {
        this.showAdvertising = showAdvertising;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailPictureInfos(List<PictureInfo> thumbnailPictureInfos) {
        this.thumbnailPictureInfos = thumbnailPictureInfos;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setVote(Vote vote) {
        this.vote = vote;
    }

    /**
     * Leaves out thumbnailMedium, the picture fields, lineStyle, viewCount, specialColumn,
     * advertising, showAdvertising and url; null strings print as null.
     */
    @Override
    public String toString() {
        return "Article{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", contents='" + contents + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", deleted=" + deleted +
                ", creationTime=" + creationTime +
                ", lastModifiedTime=" + lastModifiedTime +
                ", online=" + online +
                ", type=" + type +
                ", vote=" + vote +
                '}';
    }
}
