/*
 * Callback that BaseLoadMoreView calls when its state becomes LOADING.
 */
package ptr.ptrview.recyclerview.loadmore;

public interface OnLoadMoreListener {
    void onLoadMore();
}
