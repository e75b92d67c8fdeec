package cn.com.dorrenex.floweridentification.callback;

/**
 * Lets a view holder tell its adapter that the data changed.
 */
public interface OnDataSetChangeCallback {
    void onDataSetChanged();

    void onItemRemoved(int position);

    void onItemChanged(int position);
}
