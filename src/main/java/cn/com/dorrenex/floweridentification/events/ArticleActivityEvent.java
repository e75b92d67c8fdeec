package cn.com.dorrenex.floweridentification.events;

/**
 * 文章事件
 */
public class ArticleActivityEvent {
    /**
     * Both fields are final and set once by the constructor below.
     */
    public final HANDLER handler; // 事件
    public final long articleId; // 文章ID

    /**
     * 构造方法
     *
     * @param handler   事件
     * @param articleId 文章ID
     */
    public ArticleActivityEvent(HANDLER handler, long articleId) {
        this.handler = handler;
        this.articleId = articleId;
    }
}
