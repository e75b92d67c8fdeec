package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.post.CommentContent;

/**
 * 微记录评论事件
 */
public class CommentToDiaryDetailEvent {
    public final long diaryId; // 微记录的ID
    public final long parentId; // 微记录评论的父ID
    public final CommentContent comment; // 微记录评论的内容

    /**
     * 构造方法
     *
     * @param diaryId  微记录的ID
     * @param parentId 微记录评论的父ID
     * @param comment  微记录评论的内容
     */
    public CommentToDiaryDetailEvent(long diaryId, long parentId, String comment) {
        this.diaryId = diaryId;
        this.parentId = parentId;
        // The raw text is wrapped in a new CommentContent here, so callers pass a plain String.
        this.comment = new CommentContent(comment);
    }
}
