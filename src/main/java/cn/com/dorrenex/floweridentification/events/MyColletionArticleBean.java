/*
 * Wraps one collected Article, and unlike the video bean it has a setter, so a receiver can swap
 * the article after construction.
 */
package cn.com.dorrenex.floweridentification.events;

import zenvavik.bean.Article;

/**
 *  article收藏传递的bean
 */
public class MyColletionArticleBean {
    private Article article;
    public MyColletionArticleBean(Article article){
        this.article=article;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }
}
