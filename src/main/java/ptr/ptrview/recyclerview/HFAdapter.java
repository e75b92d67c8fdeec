/*
 * Wraps another adapter and adds an optional header view before its rows and an optional footer
 * view after them, so the count is header plus inner rows plus footer. Header and footer get their
 * own view types and a plain holder around the given view; every other position is shifted back by
 * one when a header exists and handed to the inner adapter. An HFDataObserver on the inner adapter
 * forwards its change notices here with the same shift; it is unregistered on detach and
 * registered again on the next attach.
 */
package ptr.ptrview.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class HFAdapter extends RecyclerView.Adapter {
    /**
     * Reserved types; no view type returned by the inner adapter may equal either value.
     */
    static final int headerViewType = -301;
    static final int footerViewType = -302;

    private View headerView, footerView;

    private RecyclerView.Adapter innerAdapter;

    private RecyclerView.AdapterDataObserver dataObserver = new HFDataObserver(this);

    /**
     * Tracks whether dataObserver is on innerAdapter, so attach does not register it a second time
     * after setInnerAdapter.
     */
    private boolean observerRegistered;

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header if set, else the inner adapter's first row, else the footer
        // when the inner list is empty.
        if (position == 0) {
            if (headerView != null) {
                return headerViewType;
            } else if (innerAdapter.getItemCount() > 0) {
                return innerAdapter.getItemViewType(position);
            } else {
                return footerViewType;
            }
        } else if (position == getItemCount() - 1 && footerView != null) {
            return footerViewType;
        } else {
            // Middle rows: with a header, position 3 asks the inner adapter for row 2; an empty
            // inner adapter gives -1.
            return innerAdapter.getItemCount() > 0
                    ? (headerView != null ? innerAdapter.getItemViewType(position - 1) : innerAdapter.getItemViewType(position))
                    : -1;
        }
    }

    public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public View getFooterView() {
        return footerView;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setInnerAdapter(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
        innerAdapter.registerAdapterDataObserver(dataObserver);
        observerRegistered = true;
    }

    @Override
    public int getItemCount() {
        // E.g. header, 5 inner rows and footer give 7; with no inner adapter only header and
        // footer count.
        int count = 0;

        if (headerView != null) {
            ++count;
        }
        if (innerAdapter != null) {
            count += innerAdapter.getItemCount();
        }
        if (footerView != null) {
            ++count;
        }

        return count;
    }

    /**
     * Passing null removes the footer; the whole list is redrawn, as in setHeaderView.
     */
    public void setFooterView(View footer) {
        this.footerView = footer;
        notifyDataSetChanged();
    }

    public void setHeaderView(View header) {
        this.headerView = header;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (innerAdapter != null && dataObserver != null && !observerRegistered) {
            innerAdapter.registerAdapterDataObserver(dataObserver);
            observerRegistered = true;
        }

        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header and footer holders wrap fixed views and need no binding.
        if (viewHolder.getItemViewType() == headerViewType || viewHolder.getItemViewType() == footerViewType)
            return;

        if (innerAdapter != null) {
            if (headerView != null) {
                position--;
            }
            // Skips a position past the inner rows.
            if (position < innerAdapter.getItemCount())
                innerAdapter.onBindViewHolder(viewHolder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        // Payloads from the inner adapter's partial updates go on to it at its own position.
        if (payloads.isEmpty() || viewHolder.getItemViewType() == headerViewType || viewHolder.getItemViewType() == footerViewType) {
            onBindViewHolder(viewHolder, position);
            return;
        }
        // Needs innerAdapter set; the header shift matches the two-argument path.
        innerAdapter.onBindViewHolder(viewHolder, headerView != null ? position - 1 : position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == headerViewType)
            return new HeaderFooterViewHolder(headerView);
        else if (viewType == footerViewType) {
            return new HeaderFooterViewHolder(footerView);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Requires innerAdapter to be set; clearing the flag lets the next attach register again.
        innerAdapter.unregisterAdapterDataObserver(dataObserver);
        observerRegistered = false;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Only holders made by the inner adapter are forwarded to it.
        if (!(holder instanceof HeaderFooterViewHolder)) {
            if (innerAdapter != null)
                innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (!(holder instanceof HeaderFooterViewHolder)) {
            if (innerAdapter != null)
                innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        if (!(holder instanceof HeaderFooterViewHolder)) {
            if (innerAdapter != null) {
                innerAdapter.onViewRecycled(holder);
            }
        }
    }
}
