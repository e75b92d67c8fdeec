/*
 * Holds the footer's load-more state and leaves the display to subclasses through showState.
 * setLoadMoreState stores the state, updates the view, and then fires the listener only for
 * LOADING. Entering LOADING starts a load; DEFAULT or LOAD_FAIL is set when the load ends.
 */
package ptr.ptrview.recyclerview.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Footer of a list that loads more: shows its state, and asks the listener for more when it
 * turns to LOADING.
 */
public abstract class BaseLoadMoreView extends FrameLayout {

    public enum LOAD_MORE_STATE {
        DEFAULT,
        LOADING,
        LOAD_FAIL
    }

    private LOAD_MORE_STATE loadMoreState = LOAD_MORE_STATE.DEFAULT;
    private OnLoadMoreListener onLoadMoreListener;

    public BaseLoadMoreView(Context context) {
        super(context);
    }

    public BaseLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LOAD_MORE_STATE getLoadMoreState() {
        return loadMoreState;
    }

    public void setLoadMoreState(LOAD_MORE_STATE state) {
        loadMoreState = state;
        showState(state);
        // Setting LOADING while already loading calls the listener again, because repeats are not
        // filtered.
        if (state == LOAD_MORE_STATE.LOADING && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    protected abstract void showState(LOAD_MORE_STATE state);
}
