package cn.com.dorrenex.floweridentification.callback;

/**
 * The answer to the dialog that offers to restore the history.
 */
public interface HistoryRestoreCallback {
    void onConfirm();

    void onCancel();
}
