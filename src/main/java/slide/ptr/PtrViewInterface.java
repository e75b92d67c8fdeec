/*
 * Contract for a refresh view that takes a float progress value, a PTR_VIEW_TYPE and reset calls.
 */
package slide.ptr;

public interface PtrViewInterface {
    /**
     * 刷新view属性
     */
    public void setProgress(float per);

    /**
     * 设置刷新类型
     */
    public void setViewType(PTR_VIEW_TYPE type);

    /**
     *刷新状态重置
     */
    public void reset();
}
