/*
 * Represents a comment posted by a user on some target, identified by target id and target type,
 * optionally replying to another comment through targetCommentId. It also carries the author as a
 * User, a Vote, and the replied-to comment itself, so one object can hold a short reply chain.
 * Implementing Serializable lets it be written with Java serialization, which walks into user,
 * vote and targetComment as well.
 */
package zenvavik.bean;

import java.io.Serializable;

import zenvavik.bean.nest.User;
import zenvavik.bean.nest.Vote;

/**
 * 评论实体
 */
public class Comment implements Serializable {
    public static final String ID = "guagua.zenvavik.bean.id";

    /**
     * ID
     */
    private Long id;
    /**
     * 推送用户
     */
    private Long userId;
    /**
     * 所属目标Id
     */
    private Long targetId;
    /**
     * 目标类型
     */
    private int targetType;
    /**
     * 回复对象
     */
    private Long targetCommentId;
    /**
     * 评论内容
     */
    private String contents;
    /**
     * 地区码
     */
    private String regionCode;

    private String regionFullName;

    /**
     * 创建时间
     */
    private long creationTime;
    /**
     * 被删除标记
     */
    private int deleted;

    /**
     * When user, vote or targetComment is non-null, it must itself be Serializable, or writing
     * this Comment throws NotSerializableException.
     */
    private User user;

    private Vote vote;

    /**
     * Has the same type as the enclosing class, so a reply can embed the comment it answers, which
     * may in turn embed another.
     */
    private Comment targetComment;

    /**
     * Exposed through isTopic and setTopic, so bean-style property naming sees it as a property
     * called topic.
     */
    private boolean isTopic;

    public String getContents() {
        return contents;
    }

    public long getCreationTime() {
        return creationTime;
    }

    /**
     * There is no setter for this field or for targetType, so their values are set only when the
     * object is filled by deserialization or reflection.
     */
    public int getDeleted() {
        return deleted;
    }

    public Long getId() {
        return id;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionFullName() {
        return regionFullName;
    }

    public Comment getTargetComment() {
        return targetComment;
    }

    public Long getTargetCommentId() {
        return targetCommentId;
    }

    public Long getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public User getUser() {
        return user;
    }

    public Long getUserId() {
        return userId;
    }

    public Vote getVote() {
        return vote;
    }

    public boolean isTopic() {
        return isTopic;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setRegionFullName(String regionFullName) {
        this.regionFullName = regionFullName;
    }

    public void setTargetComment(Comment targetComment) {
        this.targetComment = targetComment;
    }

    public void setTargetCommentId(Long targetCommentId) {
        this.targetCommentId = targetCommentId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public void setTopic(boolean topic) {
        isTopic = topic;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setVote(Vote vote) {
        this.vote = vote;
    }

    /**
     * String fields are quoted. targetComment is printed through its own toString, so a reply
     * chain yields nested Comment{...} text, and user and vote print through their own methods.
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder("Comment{");
        sb.append("id=").append(id);
        sb.append(", userId=").append(userId);
        sb.append(", targetId=").append(targetId);
        sb.append(", targetType=").append(targetType);
        sb.append(", targetCommentId=").append(targetCommentId);
        sb.append(", contents='").append(contents).append('\'');
        sb.append(", regionCode='").append(regionCode).append('\'');
        sb.append(", regionFullName='").append(regionFullName).append('\'');
        sb.append(", creationTime=").append(creationTime);
        sb.append(", deleted=").append(deleted);
        sb.append(", user=").append(user);
        sb.append(", vote=").append(vote);
        sb.append(", targetComment=").append(targetComment);
        sb.append(", isTopic=").append(isTopic);
        sb.append('}');
        return sb.toString();
    }
}
