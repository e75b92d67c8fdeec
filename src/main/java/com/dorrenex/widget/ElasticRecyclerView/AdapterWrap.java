/*
 * Wraps a caller's RecyclerView adapter and appends exactly one footer row after its items.
 * Positions below the wrapped item count are passed straight through for view type, binding and
 * recycling, and creation is delegated for every view type except FOOTER_VIEW_TYPE. The position
 * equal to that count gets FOOTER_VIEW_TYPE, inflates layout_footer and binds the click listener
 * stored by setFooterClickListener. For example, with 3 wrapped items the count is 4, positions 0
 * to 2 are delegated and 3 is the footer.
 */
package com.dorrenex.widget.ElasticRecyclerView;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrenex.widget.R;

/**
 * ElasticRecyclerView 的 Adapter 包裹类，在真正设置的adapter的值的末尾加一个位置，
 * 尾部为加载视图 FooterView
 */
final class AdapterWrap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AdapterWrap";

    /**
     * 尾部 View 的 ViewType
     */
    private static final int FOOTER_VIEW_TYPE = 38183;

    /**
     * 被包裹的 Adapter
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;

    /**
     * 尾部 View 的点击事件
     */
    private View.OnClickListener footerClickListener;

    /**
     * Static, so it counts holders created by all instances together; it is only read for the
     * debug log in onCreateViewHolder.
     */
    private static int createdViewHolderCount;

    AdapterWrap(@NonNull RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    @Override
    public int getItemCount() {
        // The extra position is the footer, so an empty wrapped adapter still yields 1, with the
        // footer alone at position 0.
        return wrappedAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position  < wrappedAdapter.getItemCount()) {
            return wrappedAdapter.getItemViewType(position);
        }

        if (position == wrappedAdapter.getItemCount()) {
            return FOOTER_VIEW_TYPE;
        }

        return super.getItemViewType(position);
    }

    /**
     * 设置 footerView 的点击事件
     *
     * @param listener 点击事件监听
     */
    void setFooterClickListener(View.OnClickListener listener) {
        footerClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every position at or past the wrapped count is bound as the footer, so the cast relies
        // on getItemCount allowing only one extra position. Footer text is not set here;
        // ElasticRecyclerView.setLoadState writes it.
        if(position < wrappedAdapter.getItemCount()) {
            wrappedAdapter.onBindViewHolder(holder, position);
        } else {
            ((FooterViewHolder) holder).itemView.setOnClickListener(footerClickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder: " + createdViewHolderCount ++);
        // If the wrapped adapter ever used this same view type number, its rows would be inflated
        // as footers instead of its own holders.
        if(viewType == FOOTER_VIEW_TYPE) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer, parent, false);
            return new FooterViewHolder(view);
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Footer holders stay here, so the wrapped adapter's onViewRecycled only receives
        // holders it created.
        if (!(holder instanceof FooterViewHolder)) {
            wrappedAdapter.onViewRecycled(holder);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        FooterViewHolder(View itemView) {
            super(itemView);
            // layout_footer must contain footerTextView, otherwise textView is null and setText
            // throws.
            textView = itemView.findViewById(R.id.footerTextView);
        }

        void setText(String text) {
            textView.setText(text);
        }
    }
}
