/*
 * Describes one gallery picture: display and original picture info, painter, uploader, vote
 * summary, download count, status flags and item width and height, plus a type flag that separates
 * mock entries from real ones. Each related object is stored next to its id (painterId with
 * painter, pictureId with pictureInfo, userId with user), and the setters do not keep these pairs
 * in step. Unlike Diary, the class is not Serializable.
 */
package zenvavik.bean;

import zenvavik.bean.nest.Painter;
import zenvavik.bean.nest.User;
import zenvavik.bean.nest.Vote;

/**
 * 画廊数据
 *
 */
public class Gallery {

    private long creationTime;
    private long downloadCount;
    private long height;
    private long id;
    private long lastModifiedTime;
    private int online;
    /**
     * Kept apart from pictureInfo, so the original and the display picture can differ; either may
     * be null.
     */
    private zenvavik.bean.nest.PictureInfo originalPictureInfo; // 原始图片信息
    private Painter painter;  // 画家信息
    private long painterId;
    private long pictureId;  // 图片id
    private zenvavik.bean.nest.PictureInfo pictureInfo;  // 图片信息
    private int status;
    /**
     * user and vote below have no null fallback, unlike Diary.getUser, so their getters can return
     * null.
     */
    private User user;
    private Vote vote; // 点赞数
    private long userId;  // 用户id

    private long width;  // 每个item的宽度
    /**
     * Defaults to 0, so an item counts as mock data until setType(1) is called.
     */
    private int type = 0;  // 0模拟数据  1正式数据

    public long getCreationTime() {
        return creationTime;
    }

    public long getDownloadCount() {
        return downloadCount;
    }

    public long getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public int getOnline() {
        return online;
    }

    public zenvavik.bean.nest.PictureInfo getOriginalPictureInfo() {
        return originalPictureInfo;
    }

    public Painter getPainter() {
        return painter;
    }

    public long getPainterId() {
        return painterId;
    }

    public long getPictureId() {
        return pictureId;
    }

    public zenvavik.bean.nest.PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public long getUserId() {
        return userId;
    }

    public Vote getVote() {
        return vote;
    }

    public long getWidth() {
        return width;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setDownloadCount(long downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setOriginalPictureInfo(zenvavik.bean.nest.PictureInfo originalPictureInfo) {
        this.originalPictureInfo = originalPictureInfo;
    }

    public void setPainter(Painter painter) {
        this.painter = painter;
    }

    public void setPainterId(long painterId) {
        this.painterId = painterId;
    }

    public void setPictureId(long pictureId) {
        this.pictureId = pictureId;
    }

    public void setPictureInfo(zenvavik.bean.nest.PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVote(Vote vote) {
        this.vote = vote;
    }

    public void setWidth(long width) {
        this.width = width;
    }
}
