/*
 * Listens to HFAdapter's inner adapter and repeats each change notice on HFAdapter, moving
 * positions down one when a header is shown.
 */
package ptr.ptrview.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

public class HFDataObserver extends RecyclerView.AdapterDataObserver {

    HFAdapter adapter;

    HFDataObserver(HFAdapter adapter_) {
        this.adapter = adapter_;
    }

    /**
     * E.g. inner row 4 becomes position 5 with a header and stays 4 without one.
     */
    private int offsetPosition(int position) {
        if (adapter.getHeaderView() != null) {
            position += 1;
        }
        return position;
    }

    @Override
    public void onChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        adapter.notifyItemRangeChanged(offsetPosition(positionStart), itemCount, payload);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(offsetPosition(positionStart), itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        // Only the two start positions are forwarded, as a single notifyItemMoved; itemCount is
        // not used.
        adapter.notifyItemMoved(offsetPosition(fromPosition), offsetPosition(toPosition));
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        adapter.notifyItemRangeRemoved(offsetPosition(positionStart), itemCount);
    }
}
