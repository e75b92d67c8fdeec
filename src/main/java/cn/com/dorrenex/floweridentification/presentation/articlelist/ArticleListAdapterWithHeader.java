/*
 * Shows a special column's articles under a single header row in a RecyclerView. Position 0 is
 * always the header, filled from a SpecialColumnHeaderBean through AHHolder; position n maps to
 * articles index n-1 through AHolder. setHeader swaps the header later and redraws only position
 * 0, so the header data can arrive after the list. Article rows open the article on click, and a
 * row whose article id is -1 is hidden.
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

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.article.ArticleActivity;
import cn.com.dorrenex.floweridentification.utils.LoadImageUtils;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;

import java.util.List;

import zenvavik.bean.Article;
import zenvavik.bean.nest.PictureInfo;

class ArticleListAdapterWithHeader extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative, so it stays apart from the base class's default view type of 0, which every
     * article row returns.
     */
    private static final int VIEW_TYPE_HEADER = -1;
    private List<Article> articles;
    private SpecialColumnHeaderBean header;

    ArticleListAdapterWithHeader(List<Article> articles, SpecialColumnHeaderBean header) {
        this.articles = articles;
        this.header = header;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty articles list still yields one item.
        return articles.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        return super.getItemViewType(position);
    }

    public void setHeader(SpecialColumnHeaderBean header) {
        this.header = header;
        notifyItemChanged(0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ((AHHolder) holder).bind(header);
            return;
        }

        // Shift past the header: position 3 reads articles.get(2).
        Article article = articles.get(position - 1);
        ((AHolder) holder).bind(article);
        // The listener is reset on every bind so a recycled row opens the article now at its
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleActivity.start(v.getContext(), article.getId());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the header gets the article row layout.
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_header, parent, false);
            return new AHHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article2, parent, false);
        return new AHolder(view);
    }

    static class AHHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.iah_portrait)
        ImageView portraitImageView;
        @BindView(R.id.iah_summary)
        TextView summary;
        @BindView(R.id.iah_title)
        TextView title;

        AHHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(SpecialColumnHeaderBean bean) {
            // A null header, as before the column data is loaded, blanks both texts and loads an
            // empty PictureInfo into the portrait.
            if (bean == null) {
                title.setText("");
                summary.setText("");
                LoadImageUtils.loadPictureWithType(portraitImageView, new PictureInfo(), LoadImageUtils.TYPE_DEFAULT);
            } else {
                title.setText(bean.title);
                summary.setText(bean.summary);
                LoadImageUtils.loadPictureWithType(portraitImageView, bean.pictureInfo, LoadImageUtils.TYPE_DEFAULT);
            }
        }

    }

    static class AHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ia2_portrait) ImageView portrait;
        @BindView(R.id.ia2_title) TextView title;
        @BindView(R.id.ia2_time) TextView time;

        AHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(Article article) {
            // An id of -1 marks the hidden placeholder item
            if (article.getId() == -1) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
            title.setText(article.getTitle());
            // Uses the creation time, while ArticleListAdapter shows the last modified time.
            time.setText(TimeFormatUtils.formatRelativeTime(article.getCreationTime(), System.currentTimeMillis()));
            LoadImageUtils.loadPictureWithType(portrait, article.getHeaderPicture(), LoadImageUtils.TYPE_CIRCLE);
        }
    }

}
