/*
 * Carries the display data of one diary topic: cover key, URL and info, introduction, share image,
 * status and deleted flags, owner, and view, participant and article counts. Apart from plain
 * accessors, only getTypeName transforms its field, and setId has an int overload alongside the
 * long one.
 */
package zenvavik.bean;

import android.text.TextUtils;

import zenvavik.bean.nest.User;

/**
 * 日记专题
 */
public class DiaryTopic extends MultiItemBean {
    private long    creationTime;// 创建时间
    private String cover;// 封面image key
    private CoverInfo coverInfo;// 封面信息
    private String  coverUrl;// 封面image url
    private int  deleted;// 是否被删除 0删除
    private String  introduction;// 专题简介
    private long id;// 专题ID
    private String  shareImage;// 分享的图片
    private int    status;// 0启用1下线
    private String  title;// 专题名字
    private String typeName; //文本类型
    private User user;  // 用户信息
    private String  url;// 专题child类型跳转的url
    private int    viewCount;// 浏览次数

    private int participantCount;//参与人数
    private int textCount;//文章篇数

    /**
     * Keeps every field at its default: ids, flags and counts at 0 and references at null.
     */
    public DiaryTopic() {
    }

    public String getCover() {
        return cover;
    }

    public CoverInfo getCoverInfo() {
        return coverInfo;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public long getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getParticipantCount() {
        return participantCount;
    }

    public String getShareImage() {
        return shareImage;
    }

    public int getStatus() {
        return status;
    }

    public int getTextCount() {
        return textCount;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns '#name#' for a non-empty type name and null for null or empty, e.g. 'Poetry' gives
     * '#Poetry#'; unlike Diary.getTypeName, an empty value never comes back as an empty string.
     */
    public String getTypeName() {
        return TextUtils.isEmpty(typeName) ? null : "#" + typeName + "#";
    }

    public String getUrl() {
        return url;
    }

    public User getUser() {
        return user;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCoverInfo(CoverInfo coverInfo) {
        this.coverInfo = coverInfo;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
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

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setParticipantCount(int participantCount) {
        this.participantCount = participantCount;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTextCount(int textCount) {
        this.textCount = textCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    @Override
    public String toString() {
        // Prints only title, introduction, cover, id, the three counts and share image; creation
        // time, status, deleted, user, cover info, URLs and type name are left out.
        return "DiaryTopic{" +
                "title='" + title + '\'' +
                ", introduction='" + introduction + '\'' +
                ", cover='" + cover + '\'' +
                ", id=" + id +
                ", viewCount=" + viewCount +
                ", participantCount=" + participantCount +
                ", textCount=" + textCount +
                ", shareImageø=" + shareImage+
                '}';
    }

    /**
     * Overload for int ids: the value widens to the long field without loss, so setId(5) and
     * setId(5L) store the same id; an int argument binds here and a long one to the other setter.
     */
    public void setId(int id) {
        this.id = id;
    }
}
