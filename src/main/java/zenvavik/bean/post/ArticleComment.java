/*
 * Carries a comment's text and region code, fixed in the constructor, with no getters or setters.
 */
package zenvavik.bean.post;

/**
 * 文章评论
 */
public class ArticleComment {
    private String contents;
    private String regionCode;

    public ArticleComment(String contents, String regionCode) {
        this.contents = contents;
        this.regionCode = regionCode;
    }
}
