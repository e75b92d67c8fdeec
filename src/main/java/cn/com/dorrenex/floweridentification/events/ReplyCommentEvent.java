package cn.com.dorrenex.floweridentification.events;

/**
 * 回复评论内容
 */
public class ReplyCommentEvent {
    /**
     * The constructor takes the content first, then the comment ID; both fields are final.
     */
    public final String content; // 评论内容
    public final long commentId; // 评论ID

    /**
     * 构造方法
     *
     * @param content   评论内容
     * @param commentId 评论ID
     */
    public ReplyCommentEvent(String content, long commentId) {
        this.content = content;
        this.commentId = commentId;
    }
}
