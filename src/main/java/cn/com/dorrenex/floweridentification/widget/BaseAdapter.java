package cn.com.dorrenex.floweridentification.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list kept by reference: each row's holder binds its item through
 * bindData, and with a listener set a tap on the row reports its position.
 */
public abstract class BaseAdapter<T, VH extends BaseAdapter.BaseViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The caller's list itself, not a copy, so changes made through it show after a notify.
     */
    protected List<T> data;
    private RecycleOnItemClickListener onItemClickListener;

    public interface RecycleOnItemClickListener {
        void onItemClick(View view, int position);
    }

    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Shows one item of the adapter's list in this row.
         */
        public abstract void bindData(Object data);
    }

    public BaseAdapter(List<T> data) {
        this.data = data;
    }

    /**
     * Replaces the list (by reference) and redraws every row.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Set before the rows are bound; rows bound earlier keep their click handling.
     */
    public void setOnItemClickListener(RecycleOnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        holder.bindData(data.get(position));
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so rows moved since binding report where
                    // they are now.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION && onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, adapterPosition);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
