/*
 * Scroll listener that asks its LoadDataInter for more data when a downward scroll leaves the
 * adapter's last position completely visible.
 */
package ptr.ptrview.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener{

    private LoadDataInter loadListener;

    public void setLoadListener(LoadDataInter loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // dy > 0 为向下滚动
        if(loadListener != null && layoutManager != null
                && !loadListener.isLoading() && dy > 0 && loadListener.hasMore()) {
            // Compared with the full adapter count, so under HFAdapter a footer is the last
            // position: 20 rows plus a footer fire at position 20. loadMore should make isLoading
            // true, or each further scroll event calls it again.
            int lastVisibleItemPosition = RecyclerViewPositionUtil.findLastCompletelyVisiblePosition(layoutManager);
            if (lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1) {
                loadListener.loadMore();
            }
        }
    }

}
