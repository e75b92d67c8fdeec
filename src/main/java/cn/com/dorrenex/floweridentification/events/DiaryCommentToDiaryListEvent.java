package cn.com.dorrenex.floweridentification.events;

import cn.com.dorrenex.floweridentification.presentation.recommend.PageType;

/**
 * 微记录列表评论事件
 */
public class DiaryCommentToDiaryListEvent {
    public final long diaryId; // 微记录ID
    /**
     * Keeps the comment as a plain String, unlike CommentToDiaryListEvent, which wraps it in
     * CommentContent.
     */
    public final String content; // 微记录评论内容
    public final PageType pageType; // 页面类型

    /**
     * 构造方法
     *
     * @param diaryId  微记录ID
     * @param content  微记录评论内容
     * @param pageType 页面类型
     */
    public DiaryCommentToDiaryListEvent(long diaryId, String content, PageType pageType) {
        this.diaryId = diaryId;
        this.content = content;
        this.pageType = pageType;
    }
}
