/*
 * Shows search results as rows with a title, thumbnail and checkbox, and tracks a selection capped
 * at maxNumber. items is the caller's list, shown as it is. selectedItems is the adapter's own
 * list: setSelectedItems fills it by copying, checkbox taps change it, and getSelectedItems hands
 * it out. Each bind sets the checkmark from selection membership, loads the first picture's small
 * image, and attaches handlers that open the article or toggle the selection.
 */
package cn.com.dorrenex.floweridentification.presentation.article;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.ActivityUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.SearchInfo;

public class CitedArticleAdapter extends RecyclerView.Adapter<CitedArticleAdapter.CiteArticleVH> {

    /**
     * Not copied: the caller changes this list and then notifies the adapter.
     */
    private List<SearchInfo> items;
    private List<SearchInfo> selectedItems = new ArrayList<>();
    /**
     * Stays 0 until setMaxNumber is called, and a limit of 0 refuses every pick.
     */
    private int maxNumber;

    public CitedArticleAdapter(List<SearchInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the internal list itself, so it reflects the selection at the moment it is read.
     */
    public List<SearchInfo> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public void onBindViewHolder(CiteArticleVH holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public CiteArticleVH onCreateViewHolder(ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cite_article, parent, false);
       return new CiteArticleVH(view);
    }


    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    /**
     * Copies the entries, so later changes to the passed list have no effect; null simply clears
     * the selection.
     */
    public void setSelectedItems(List<SearchInfo> selectedItems) {
        this.selectedItems.clear();
        if (selectedItems != null) {
            this.selectedItems.addAll(selectedItems);
        }
    }

    class CiteArticleVH extends RecyclerView.ViewHolder {
        @BindView(R.id.item_cite_article_title_tv)
        TextView mTitleTv;
        @BindView(R.id.item_cite_article_checkBox_fl)
        FrameLayout mCheckBoxLl;
        @BindView(R.id.item_cite_article_checkBox_selected_iv)
        ImageView mCheckBoxSelectedIv;
        @BindView(R.id.item_cite_article_image_iv)
        ImageView mImageIv;

        public CiteArticleVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(final SearchInfo searchInfo) {
            mTitleTv.setText(searchInfo.getContent());
            mCheckBoxSelectedIv.setVisibility(View.GONE);
            // Membership uses SearchInfo equality through contains, so cached picks match new
            // result objects only if equals says so.
            mCheckBoxSelectedIv.setVisibility(selectedItems.contains(searchInfo) ? View.VISIBLE : View.GONE);
            NbzGlide.releaseView(mImageIv);
            // The picture list must hold at least one entry; get(0) throws on an empty list.
            NbzGlide.withContext(itemView.getContext()).load(searchInfo.getPictureInfo().get(0).getSmallUrl()).centerCrop().into(mImageIv);
            // Listeners are created again on every bind so they capture this row's current item
            // rather than one from a recycled row.
            mTitleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmOnEvent.onEventWithEntries(UmOnEvent.ARTICLE_ENTRY_EVENT, new AbstractMap.SimpleEntry<>(UmOnEvent.ARTICLE_ENTRY_CLICK_KEY, "引用文章列表"));
                    ActivityUtils.handleMessageUri(v.getContext(), Uri.parse(searchInfo.getUrl()));
                }
            });
            mCheckBoxLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkmark's visibility serves as the row's selected state; unchecking is
                    // always allowed.
                    if (mCheckBoxSelectedIv.getVisibility() == View.VISIBLE) {
                        selectedItems.remove(searchInfo);
                        mCheckBoxSelectedIv.setVisibility(View.GONE);
                    } else {
                        // The limit is checked before adding: with maxNumber 3 and three picks, a
                        // fourth tap only shows the toast.
                        if (selectedItems.size() >= maxNumber) {
                            ToastUtils.showShortToast(itemView.getResources().getString(R.string.format_cite_article_max_number, maxNumber));
                            return;
                        }
                        selectedItems.add(searchInfo);
                        mCheckBoxSelectedIv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
