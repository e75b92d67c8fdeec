package cn.com.dorrenex.floweridentification.listener;

/**
 * Reports the answer to the dialog that asks whether to remove a collection; true means confirmed.
 */
public interface DeleteCollectionListner {
    public void onDeleteResult(boolean confirmed);
}
