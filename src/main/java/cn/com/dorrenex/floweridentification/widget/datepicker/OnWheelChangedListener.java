package cn.com.dorrenex.floweridentification.widget.datepicker;

/**
 * 滚轮改变的接口
 */
public interface OnWheelChangedListener {
    /**
     * 用在滚轮选项发生改变的时候
     *
     * @param wheel
     *            发生改变的滚轮
     * @param oldValue
     *            老的值
     * @param newValue
     *            新的值
     */
     void onChanged(WheelView wheel, int oldValue, int newValue);
}
