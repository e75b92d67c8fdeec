package cn.com.dorrenex.floweridentification.widget.datepicker;

/**
 * 滚轮滚动监听
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始
     * 
     * @param wheel
     *            滚轮的视图
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束
     * 
     * @param wheel
     *            滚轮的视图
     */
    void onScrollingFinished(WheelView wheel);
}
