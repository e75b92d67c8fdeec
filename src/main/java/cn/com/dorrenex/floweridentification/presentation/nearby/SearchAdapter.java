/*
 * Shows search results in a RecyclerView. Each row inflates item_search, and its views are bound
 * through ButterKnife in the holder constructor. bind then fills them from a SearchInfo: the first
 * picture's small image, the content text and a type label. The adapter keeps the list it was
 * given by reference, so the owner's later edits to that list are what getItemCount and
 * onBindViewHolder read.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;

import java.util.List;

import zenvavik.bean.SearchInfo;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.utils.RequestConstants;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchVH> {

    /**
     * Shared with the caller; a null list makes getItemCount throw.
     */
    List<SearchInfo> items;

    public SearchAdapter(List<SearchInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SearchVH holder, int position) {
        holder.bind(items.get(position));
        // A new listener is set on every bind, replacing the one left from the row's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public SearchVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        return new SearchVH(view);
    }

    static class SearchVH extends RecyclerView.ViewHolder {

        @BindView(R.id.is_imageContainer)
        View imageViewContainer;

        @BindView(R.id.is_imageView)
        ImageView imageView;

        @BindView(R.id.is_markImage)
        View markView;

        @BindView(R.id.is_textView)
        TextView textView;

        @BindView(R.id.is_type)
        TextView typeView;

        public SearchVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null or empty list hides the whole image area. One picture loads only that picture and
         * keeps the mark hidden. Two or more also show the mark; for example, three pictures give
         * a visible container loading picture 0, plus a visible mark.
         */
        void bindPictures(List<PictureInfo> pictures) {
            boolean hasMultiple = false;
            if (pictures == null || pictures.isEmpty()) {
                imageViewContainer.setVisibility(View.GONE);
            } else {
                hasMultiple = pictures.size() > 1;
                imageViewContainer.setVisibility(View.VISIBLE);

                NbzGlide.withContext(itemView.getContext())
                        .load(pictures.get(0).getSmallUrl())
                        .into(imageView);
            }
            // Set on every bind, including the empty case, so a recycled row never keeps a mark
            // from its earlier item.
            markView.setVisibility(hasMultiple ? View.VISIBLE : View.GONE);
        }

        void bind(SearchInfo info) {
            // Logs the whole SearchInfo at verbose level on each bind.
            Log.v("info",info.toString());
            bindPictures(info.getPictureInfo());
            textView.setText(info.getContent());
            bindType(info.getType());
        }

        void bindType(int type) {
            // A type outside the four cases leaves the text empty and both ids at 0.
            String text = "";
            int resource = 0;
            int color = 0;
            switch (type) {
                case RequestConstants.TYPE_QUESTION:
                    text = "问答";
                    resource = R.drawable.search_label_question;
                    color = R.color.search_label_question;
                    break;

                case RequestConstants.TYPE_EXPERT:
                    text = "专家";
                    resource = R.drawable.search_label_expert;
                    color = R.color.search_label_expert;
                    break;

                case RequestConstants.TYPE_BAIKE:
                    text = "百科";
                    resource = R.drawable.search_label_baike;
                    color = R.color.search_label_baike;
                    break;

                case RequestConstants.TYPE_IDENTIFY:
                    text = "识别";
                    resource = R.drawable.search_label_identify;
                    color = R.color.search_label_identify;
                    break;
            }

            typeView.setText(text);
            // A 0 id means no case matched, so the background and text color are left as the
            // recycled view already had them.
            if (resource > 0)
                typeView.setBackgroundResource(resource);
            if (color > 0)
                typeView.setTextColor(itemView.getContext().getResources().getColor(color));
        }
    }

}
