/*
 * A RecyclerView adapter base that adds one extra footer row while hasMore is true and builds that
 * row as a LoadMoreViewHolder. Subclasses supply the data count, the item view types, and create
 * and bind for ordinary rows; the final overrides send each position either to the footer or to
 * them. Item view types must differ from getDefaultLoadMoreViewType, which is 1 by default, or
 * ordinary rows are handled as the footer.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 上拉加载更多
 */
public abstract class LoadMoreAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "LoadMoreAdapter";
    private boolean hasMore;


    @Override
    public final int getItemViewType(int position) {
        // For example, with 10 data items and hasMore true, positions 0 to 9 use getItemType and
        // position 10 is the footer.
        if (hasMore && position == getItemCount() - 1) {//还有更多时，最后一项显示加载更多的view
            return getLoadMoreViewType();
        } else {
            return getItemType(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is never bound. The unchecked cast relies on every other holder having come
        // from onCreateItemViewHolder.
        if (getItemViewType(position) != getLoadMoreViewType()) {//不是加载更多项，就绑定正常样式的view
            this.onBindItemViewHolder((VH) holder, position);
        }
    }

    private int getLoadMoreViewType() {
        return getDefaultLoadMoreViewType();
    }

    /**
     * 返回显示数据的数量
     * 由各adapter自定义
     *
     * @return 数据长度
     */
    public abstract int getDataCount();

    /**
     * Overridable. Its value reaches every routing method through getLoadMoreViewType.
     */
    public int getDefaultLoadMoreViewType() {
        return 1;
    }

    @Override
    public final int getItemCount() {
        //如果需要加载更多，一直比列表长度多返回一个
        return getDataCount() + (hasMore ? 1 : 0);
    }

    /**
     * 获取viewType，与getItemViewType 类似
     * 只有需要传viewType的时候，才重写该方法
     *
     * @param pos 索引
     * @return viewType
     */
    public int getItemType(int pos) {
        // The default 0 puts all ordinary rows in a single type.
        return 0;
    }

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(VH holder, int position);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == getLoadMoreViewType()) {//如果是加载更多的view，则走这里
            return new LoadMoreViewHolder(viewGroup);
        }
        //如果不是则继续进行创建view
        return onCreateItemViewHolder(viewGroup, viewType);
    }


    /**
     * 返回SpanSizeLookup
     * 加载更多项占满一行（span数量），其余返回 1
     *
     * @return
     */
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup(final GridLayoutManager layoutManager) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //判断是否是加载更多项
                return getItemViewType(position) == getLoadMoreViewType() ? layoutManager.getSpanCount() : 1;
            }
        };
    }

    /**
     * 设置是否还可以继续加载更多
     *
     * @param more
     */
    public void setHasMore(boolean more) {
        // Only sets the flag; the adapter must still be notified for the footer row to appear or
        // disappear on screen.
        hasMore = more;
    }

    /**
     * 更新hasMore标识
     *
     * @param curPosition 当前位置
     * @param count       总长度
     */
    public void updateHasMore(int curPosition, int count) {
        // True while curPosition is before the last index: position 2 with count 5 gives 2 < 4,
        // true, and position 4 gives false.
        setHasMore(curPosition < count - 1);
    }

}
