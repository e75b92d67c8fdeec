/*
 * Contract a wheel reads for item text, item count and widest text length.
 */
package cn.com.dorrenex.floweridentification.widget.datepicker;

public interface WheelAdapter {
    // 得到这个值
    public String getItem(int index);

    // 返回项目的数量
    public int getItemsCount();

    // 返回要显示的字段的最大宽度（最长的文本）
    public int getMaximumLength();
}
