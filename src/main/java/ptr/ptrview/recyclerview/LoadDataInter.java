/*
 * Callbacks that RecyclerViewOnScrollListener checks through isLoading and hasMore before calling
 * loadMore.
 */
package ptr.ptrview.recyclerview;

public interface LoadDataInter {
    void loadMore();
    boolean hasMore();
    boolean isLoading();
    boolean isPullDownRefreshEnable();
}
