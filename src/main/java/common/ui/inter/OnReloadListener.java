/*
 * Callback run when the user asks to retry a failed load.
 */
package common.ui.inter;

/**
 * Description:    加载数据错误,重新加载
 */

public interface OnReloadListener {
    void onReload();
}
