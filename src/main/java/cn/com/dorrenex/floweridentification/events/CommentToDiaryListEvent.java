package cn.com.dorrenex.floweridentification.events;

import cn.com.dorrenex.floweridentification.presentation.recommend.PageType;

import zenvavik.bean.post.CommentContent;

/**
 * 微记录列表评论事件
 */
public class CommentToDiaryListEvent {
    public final long diaryId; // 微记录ID
    public final long parentId; // 微记录评论父ID
    public final CommentContent comment; // 微记录评论内容
    /**
     * The page type travels with the comment; all four fields are final.
     */
    public final PageType pageType; // 页面类型

    /**
     * 构造方法
     *
     * @param diaryId  微记录ID
     * @param parentId 微记录评论父ID
     * @param comment  微记录评论内容
     * @param pageType 页面类型
     */
    public CommentToDiaryListEvent(long diaryId, long parentId, String comment, PageType pageType) {
        this.diaryId = diaryId;
        this.parentId = parentId;
        // Wraps the plain text in a fresh CommentContent, the same as the detail-page comment
        // event.
        this.comment = new CommentContent(comment);
        this.pageType = pageType;
    }
}
