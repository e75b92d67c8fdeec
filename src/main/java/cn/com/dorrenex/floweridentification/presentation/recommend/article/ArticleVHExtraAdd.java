/*
 * Holds a row view whose bind call accepts an article but changes nothing on screen.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.article;

import android.view.View;

import zenvavik.bean.Article;

import ptr.ptrview.HFRecyclerView;

public class ArticleVHExtraAdd extends HFRecyclerView.HFViewHolder {

    public ArticleVHExtraAdd(View view) {
        super(view);
    }

    public void bind(Article article) {

    }
}
