package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.post.CommentContent;

/**
 * 微记录详情评论事件
 */
public class DiaryCommentToDiaryDetailEvent {
    public final long diaryId; // 微记录ID
    public final CommentContent comment; // 微记录评论内容

    /**
     * 构造方法
     *
     * @param diaryId 微记录ID
     * @param content 微记录评论内容
     */
    public DiaryCommentToDiaryDetailEvent(long diaryId, String content) {
        this.diaryId = diaryId;
        // Wraps the text in CommentContent; unlike CommentToDiaryDetailEvent, there is no parent
        // ID.
        this.comment = new CommentContent(content);
    }
}
