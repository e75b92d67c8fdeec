/*
 * Generic RecyclerView adapter over a list of items that inflates one layout for every row and
 * leaves filling it to the subclass's bindItem. A click on a row's root turns its RecyclerView
 * position into a list index by subtracting positionOffset, which onBindViewHolder records. The
 * edit methods change items first and then send the matching notify call.
 */
package ptr.ptrview.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context context;
    protected List<T> items;
    protected OnItemClickListener<T> onItemClickListener;
    private int layoutId;
    /**
     * Row shift between the RecyclerView's adapter and this one; e.g. it is 1 when HFAdapter shows
     * a header, since item 0 then sits at position 1.
     */
    protected int positionOffset;

    /**
     * @param items may be null
     */
    public CommonAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
        // A null list becomes an empty one, so getItemCount and the edit methods never meet null.
        if (items == null) this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Null items are ignored; position must lie in 0..size or List.add throws.
     */
    public void insertItem(int position, T item) {
        if (item == null) {
            return;
        }
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addItem(T item) {
        if (item == null) {
            return;
        }

        items.add(item);
        notifyDataSetChanged();
        // indexOf finds the first equal element, so with duplicates the insert notice names the
        // earlier copy's index.
        notifyItemInserted(items.indexOf(item));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // NO_POSITION comes back while an update is pending; the last offset is kept then.
        int boundPosition = holder.getAdapterPosition();
        if (boundPosition != RecyclerView.NO_POSITION) {
            positionOffset = boundPosition - position;
        }
        bindItem(holder, position, items.get(position), null);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // The library's three-argument bind calls the two-argument one, so bindItem first runs
        // with null payloads and then again with this list.
        super.onBindViewHolder(holder, position, payloads);
        bindItem(holder, position, items.get(position), payloads);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder viewHolder = ViewHolder.createFromLayout(context, parent, layoutId);
        View rootView = viewHolder.getRootView();
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Maps back to a list index: with offset 1, a click at RecyclerView position 3
                    // selects items.get(2).
                    adapterPosition -= positionOffset;
                    if (adapterPosition < 0 || adapterPosition >= items.size()) {
                        return;
                    }
                    onItemClickListener.onItemClick(v, adapterPosition, items.get(adapterPosition));
                }
            }
        });
        return viewHolder;
    }

    protected abstract void bindItem(ViewHolder viewHolder, int position, T item, List<Object> payloads);

    public void removeItemAt(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void removeItem(T item) {
        if (item != null && items.contains(item)) {
            // The index is read before removal so the notice names where the item was; only the
            // first equal element is removed.
            int position = items.indexOf(item);
            items.remove(item);
            notifyItemRemoved(position);
        }
    }

    public void setItems(List<T> items) {
        if (items == null) {
            return;
        }
        // A previous list other than the one given is cleared before it is dropped, so any other
        // holder of it sees it empty.
        if (this.items != items) {
            this.items.clear();
        }
        // The given list itself is kept, not a copy.
        this.items = items;
        notifyDataSetChanged();
    }

    public void updateItem(int position, T item) {
        // The list is left unchanged; item only travels as a payload to bindItem through
        // onBindViewHolder.
        notifyItemChanged(position, item);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }
}
