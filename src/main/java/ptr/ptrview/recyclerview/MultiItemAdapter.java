/*
 * CommonAdapter variant in which every row picks a view type with getItemType and a layout for
 * that type with getLayoutId, so one list can mix layouts. It reuses CommonAdapter's list, edit
 * methods and positionOffset, and repeats its click handling on each created row.
 */
package ptr.ptrview.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class MultiItemAdapter<T> extends CommonAdapter<T> {

    public MultiItemAdapter(Context context, List<T> items) {
        // -1 is never inflated, since onCreateViewHolder here takes the layout from getLayoutId.
        super(context, -1, items);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        bindItem(holder, position, items.get(position), payloads);
    }

    protected abstract int getItemType(int position);

    /**
     * Receives a view type from getItemType, not a position.
     */
    protected abstract int getLayoutId(int viewType);

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        int layoutId = getLayoutId(viewType);
        final ViewHolder viewHolder = ViewHolder.createFromLayout(context, parent, layoutId);
        View rootView = viewHolder.getRootView();
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Same mapping as in CommonAdapter: subtracting the wrapper's offset gives the
                    // index into items.
                    adapterPosition -= positionOffset;
                    if (adapterPosition < 0 || adapterPosition >= items.size()) {
                        return;
                    }
                    onItemClickListener.onItemClick(view, adapterPosition, items.get(adapterPosition));
                }
            }
        });
        return viewHolder;
    }
}
