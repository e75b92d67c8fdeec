/*
 * Shows a list of SearchInfo articles, each row with a title and a delete icon. Tapping a title
 * logs an analytics event and opens the article's URL. Tapping the delete icon calls back into
 * this adapter through OnDataSetChangeCallback, which removes the entry and animates the row out.
 * The list is kept by reference, so removals change the caller's list too.
 */
package cn.com.dorrenex.floweridentification.presentation.answer;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.OnDataSetChangeCallback;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;

import java.util.AbstractMap;
import java.util.List;

import zenvavik.bean.SearchInfo;

public class AddArticleAdapter extends RecyclerView.Adapter<AddArticleAdapter.AddArticleViewHolder>
        implements OnDataSetChangeCallback {
    /**
     * May be null; the adapter then reports no rows and binds nothing.
     */
    private List<SearchInfo> articles;

    public AddArticleAdapter(List<SearchInfo> articles) {
        this.articles = articles;
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onItemRemoved(int position) {
        // The entry is removed before notifying, so the item count already matches what
        // RecyclerView expects after the removal: with 3 articles, removing position 1 leaves 2.
        articles.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemChanged(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    @Override
    public void onBindViewHolder(AddArticleAdapter.AddArticleViewHolder holder, int position) {
        if (articles != null) {
            SearchInfo article = articles.get(position);
            holder.bindTitle(article);
            holder.bindUrlClick(article);
            // The adapter passes itself, so a delete click ends in onItemRemoved above.
            holder.bindDeleteClick(this);
        }
    }

    @Override
    public AddArticleAdapter.AddArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to parent; RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_article, parent, false);
        return new AddArticleAdapter.AddArticleViewHolder(itemView);
    }

    static class AddArticleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.add_article_title_tv)
        TextView mArticleTitleTv;

        @BindView(R.id.add_article_delete_iv)
        ImageView mArticleDeleteIv;

        public AddArticleViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the AddArticleViewHolder_ViewBinding class.
            ButterKnife.bind(this, itemView);
        }

        public void bindTitle(SearchInfo article) {
            mArticleTitleTv.setText(article.getContent());
        }

        /**
         * Rebinding replaces the listener, so each row has only one.
         */
        public void bindDeleteClick(OnDataSetChangeCallback callback) {
            mArticleDeleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, so rows shifted by
                    // earlier deletions still remove the right entry; NO_POSITION (row being
                    // removed or layout pending) ignores the click.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        callback.onItemRemoved(position);
                    }
                }
            });
        }

        public void bindUrlClick(SearchInfo article) {
            mArticleTitleTv.setOnClickListener(new View.OnClickListener() {
                //macroID 是"article_entry_event" key 是:点击事件 value:发表页引用文章列表


                @Override
                public void onClick(View view) {
                    UmOnEvent.onEventWithEntries(UmOnEvent.ARTICLE_ENTRY_EVENT,
                            new AbstractMap.SimpleEntry<String, String>("\u70b9\u51fb\u4e8b\u4ef6",
                                    "\u53d1\u8868\u9875\u5f15\u7528\u6587\u7ae0\u5217\u8868"));
                    // The article's URL string is parsed and handed to ActivityUtils to open.
                    ActivityUtils.handleMessageUri(view.getContext(), Uri.parse(article.getUrl()));
                }

            });
        }
    }
}
