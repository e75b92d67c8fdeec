/*
 * Describes one item a user has collected: a target id with a numeric target type, the owning
 * user, creation and follow timestamps, and optionally the collected content itself as a
 * BaseContent. The TYPE_ constants give codes 1 to 4 for targetType, but the setter accepts any
 * int without checking it against them.
 */
package zenvavik.bean;

/**
 * 收藏实体
 */
public class Collection {
    /**
     * 被收藏Id
     */
    private Long targetId;
    /**
     * 被收藏类型
     */
    private int targetType;

    /**
     * 问答
     */
    public static final int TYPE_QUESTION = 1;
    /**
     * 日志
     */
    public static final int TYPE_DIARY = 2;
    /**
     * 百科
     */
    public static final int TYPE_KNOWLEDGE = 3;
    /**
     * 最新新闻
     */
    public static final int TYPE_NEWS = 4;

    /**
     * Boxed, so an entry that has not been assigned an id holds null here.
     */
    private Long id;

    /**
     * 创建时间
     */
    private long creationTime;
    /**
     * 所属用户
     */
    private Long userId;

    /**
     * 被关注时间
     */
    private long followTime;

    /**
     * 被收藏实体
     */
    private BaseContent baseContent;

    public BaseContent getBaseContent() {
        return baseContent;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public long getFollowTime() {
        return followTime;
    }

    public Long getId() {
        return id;
    }

    public Long getTargetId() {
        return targetId;
    }

    /**
     * Returns the raw int code, 0 if never set, to be matched against the TYPE_ constants.
     */
    public int getTargetType() {
        return targetType;
    }

    public Long getUserId() {
        return userId;
    }

    public void setBaseContent(BaseContent baseContent) {
        this.baseContent = baseContent;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setFollowTime(long followTime) {
        this.followTime = followTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
