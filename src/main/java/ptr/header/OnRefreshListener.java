/*
 * One-method callback interface invoked to trigger a refresh.
 */
package ptr.header;

public interface OnRefreshListener {
    void onRefresh();
}
