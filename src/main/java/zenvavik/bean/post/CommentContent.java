/*
 * Request body carrying one comment's text, set by the constructor only.
 */
package zenvavik.bean.post;

/**
 * 评论内容
 */
public class CommentContent {
    private String contents;

    public CommentContent(String contents) {
        this.contents = contents;
    }
}
