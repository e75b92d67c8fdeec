package cn.com.dorrenex.floweridentification.listener;

/**
 * Reports whether a collection delete succeeded; false means it failed.
 */
public interface DeleteCollectionListner {
    public void onDeleteResult(boolean isSuccess);
}
