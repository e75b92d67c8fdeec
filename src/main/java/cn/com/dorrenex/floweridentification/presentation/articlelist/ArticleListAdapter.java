/*
 * Shows a list of articles in a RecyclerView, one row per article, inflating item_article and
 * filling it through AHolder. A row click opens the article by id. A click on the row's user area
 * opens ArticleListActivity for the article's special column, using the article the holder last
 * bound.
 */
package cn.com.dorrenex.floweridentification.presentation.articlelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.article.ArticleActivity;
import cn.com.dorrenex.floweridentification.utils.LoadImageUtils;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;

import java.util.List;

import zenvavik.bean.Article;

class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.AHolder> {

    /**
     * Only the reference is stored, so the caller's list and this adapter share content;
     * getItemCount reads its size directly.
     */
    private List<Article> articles;

    ArticleListAdapter(List<Article> articles) {
        this.articles = articles;
    }

    @Override public int getItemCount() {
        return articles.size();
    }

    @Override public void onBindViewHolder(AHolder holder, int position) {
        Article article = articles.get(position);
        holder.bind(article);
        // A new listener is set on every bind, replacing the one a recycled row carried, so a
        // click opens the article now at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ArticleActivity.start(v.getContext(), article.getId());
            }
        });
    }

    @Override public AHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, parent, false);
        return new AHolder(view);
    }

    static class AHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ia_head_portrait) ImageView headPortrait;
        @BindView(R.id.ia_summary_img) ImageView summaryImg;
        @BindView(R.id.ia_title) TextView title;
        @BindView(R.id.ia_name) TextView name;
        @BindView(R.id.ia_time) TextView time;
        /**
         * Set in bind and read by launchSepcialColumn, so the column click depends on bind having
         * run.
         */
        private Article article;

        AHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(Article article) {
            this.article = article;
            title.setText(article.getTitle());
            // The name and the portrait both come from the article's special column.
            name.setText(article.getSpecialColumn().getTitle());
            // The relative time is computed against the clock at bind time, so it changes only
            // when the row is rebound.
            time.setText(TimeFormatUtils.formatRelativeTime(article.getLastModifiedTime(), System.currentTimeMillis()));
            LoadImageUtils.loadPictureWithType(summaryImg, article.getHeaderPicture(), LoadImageUtils.TYPE_CIRCLE);
            LoadImageUtils.loadPictureWithType(headPortrait, article.getSpecialColumn().getPictureInfo(), LoadImageUtils.TYPE_DEFAULT);
        }

        @OnClick(R.id.ia_user_layout)
        void launchSepcialColumn() {
            ArticleListActivity.launch(itemView.getContext(), article.getSpecialColumn().getId());
        }

    }

}
