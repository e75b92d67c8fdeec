/*
 * Turns a list of Article objects into RecyclerView rows and picks one of five holder layouts for
 * each item from the article's line style. getItemViewType maps each article to a type code,
 * onCreateViewHolder inflates the matching layout and builds its holder, and onBindViewHolder
 * computes the same code again to cast the holder back and give it the article. The delete flag is
 * copied into the three picture holders only when they are created, so holders built earlier keep
 * the value they were given.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.article;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.recommend.AdOnePictureBigViewHolder;

import java.util.List;

import zenvavik.bean.Article;

import ptr.ptrview.HFRecyclerView;

public class ArticleAdapter extends RecyclerView.Adapter<HFRecyclerView.HFViewHolder> {
    private static final int VIEW_TYPE_ONE_PICTURE = 1;
    private static final int VIEW_TYPE_ONE_PICTURE_BIG = 2;
    private static final int VIEW_TYPE_THREE_PICTURES = 3;
    private static final int VIEW_TYPE_EMPTY = 6;
    private static final int VIEW_TYPE_AD_ONE_PICTURE_BIG = 11;
    /**
     * The caller's list is stored as given, not copied, so changes the caller makes to it are seen
     * here once RecyclerView is notified.
     */
    private List<Article> articles;
    /**
     * Read only in onCreateViewHolder, which copies it into each new picture holder.
     */
    private boolean deleteEnabled;

    public ArticleAdapter(List<Article> articles) {
        this.articles = articles;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * Maps line style to a type code: 1, 2 and 3 go to the three picture layouts, 6 to the empty
     * row, and 0 to the ad row only when advertising is shown. Any other style falls back to the
     * one-picture layout, including 0 without advertising; for example style 4, or style 0 with
     * advertising off, both yield VIEW_TYPE_ONE_PICTURE.
     */
    @Override
    public int getItemViewType(int position) {
        Article article = articles.get(position);
        int lineStyle = article.getLineStyle();
        if (lineStyle == 1) {
            return VIEW_TYPE_ONE_PICTURE;
        } else if (lineStyle == 2) {
            return VIEW_TYPE_ONE_PICTURE_BIG;
        } else if (lineStyle == 3) {
            return VIEW_TYPE_THREE_PICTURES;
        } else if (lineStyle == 0 && article.isShowAdvertising()) {
            return VIEW_TYPE_AD_ONE_PICTURE_BIG;
        } else if (lineStyle == 6) {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_ONE_PICTURE;
    }

    public boolean getDeleteEnabled() {
        return deleteEnabled;
    }

    /**
     * Computes the type from the position rather than reading it off the holder, so each cast
     * depends on onCreateViewHolder having built that same holder class for that code. The empty
     * row takes setArticle and the ad row takes bindArticle instead of bind.
     */
    @Override
    public void onBindViewHolder(HFRecyclerView.HFViewHolder holder, int position) {
        Article article = articles.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_ONE_PICTURE:
                ArticleVHOnePicture vhOnePicture = (ArticleVHOnePicture) holder;
                vhOnePicture.bind(article);
                break;
            case VIEW_TYPE_ONE_PICTURE_BIG:
                ArticleVHOnePictureBig vhOnePictureBig = (ArticleVHOnePictureBig) holder;
                vhOnePictureBig.bind(article);
                break;
            case VIEW_TYPE_THREE_PICTURES:
                ArticleVHThreePictures vhThreePictures = (ArticleVHThreePictures) holder;
                vhThreePictures.bind(article);
                break;
            case VIEW_TYPE_EMPTY:
                ArticleEmptyViewHolder articleEmptyViewHolder = (ArticleEmptyViewHolder) holder;
                articleEmptyViewHolder.setArticle(article);
                break;
            case VIEW_TYPE_AD_ONE_PICTURE_BIG:
                AdOnePictureBigViewHolder adOnePictureBigViewHolder = (AdOnePictureBigViewHolder) holder;
                adOnePictureBigViewHolder.bindArticle(article);
                break;
            default:
                break;
        }
    }

    /**
     * Each layout is inflated against the parent without being attached, and RecyclerView adds it
     * later. The switch has a case for every code getItemViewType can return. Only the three
     * picture holders receive the delete flag; the empty and ad rows never get it.
     */
    @Override
    public HFRecyclerView.HFViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HFRecyclerView.HFViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_ONE_PICTURE:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_article_image, parent, false);
                ArticleVHOnePicture vhOnePicture = new ArticleVHOnePicture(v1);
                vhOnePicture.setDeleteEnabled(deleteEnabled);
                holder = vhOnePicture;
                break;
            case VIEW_TYPE_ONE_PICTURE_BIG:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_one_picture_big, parent, false);
                ArticleVHOnePictureBig vhOnePictureBig = new ArticleVHOnePictureBig(v2);
                vhOnePictureBig.setDeleteEnabled(deleteEnabled);
                holder = vhOnePictureBig;
                break;
            case VIEW_TYPE_THREE_PICTURES:
                View v3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_article_images, parent, false);
                ArticleVHThreePictures articleVHThreePictures = new ArticleVHThreePictures(v3);
                articleVHThreePictures.setDeleteEnabled(deleteEnabled);
                holder = articleVHThreePictures;
                break;
            case VIEW_TYPE_EMPTY:
                View emptyItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_empty, parent, false);
                ArticleEmptyViewHolder emptyViewHolder = new ArticleEmptyViewHolder(emptyItem);
                holder = emptyViewHolder;
                break;
            case VIEW_TYPE_AD_ONE_PICTURE_BIG:
                View v5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_one_picture_big, parent, false);
                AdOnePictureBigViewHolder adOnePictureBigViewHolder = new AdOnePictureBigViewHolder(v5);
                holder = adOnePictureBigViewHolder;
                break;
        }
        return holder;
    }

    /**
     * Changes only holders created after this call, because rows already built keep the flag they
     * were given.
     */
    public void setDeleteEnabled(boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
    }

}
