package cn.com.dorrenex.floweridentification.callback;

/**
 * What a list adapter asks of the detail page that holds it.
 */
public interface HandlerPageCallBack {
    /**
     * Brings the item at the adapter position back into view, e.g. after it was collapsed.
     */
    void scrollToAnswer(int position);

    /**
     * Loads the page again.
     */
    void refreshData();
}
