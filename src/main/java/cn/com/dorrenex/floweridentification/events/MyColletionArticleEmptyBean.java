/*
 * Same shape as MyColletionArticleBean, with one Article and a getter and setter, so only the
 * distinct type tells the two apart.
 */
package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.Article;

/**
 *  article收藏传递的bean
 */
public class MyColletionArticleEmptyBean {
    private Article article;
    public MyColletionArticleEmptyBean(Article article){
        this.article=article;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }
}
