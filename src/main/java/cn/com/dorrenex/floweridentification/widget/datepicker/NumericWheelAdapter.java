/*
 * Presents the consecutive integers from minValue to maxValue inclusive as wheel items, index 0
 * being minValue, each rendered with the optional format pattern.
 */
package cn.com.dorrenex.floweridentification.widget.datepicker;

/**
 * 适配器
 */
public class NumericWheelAdapter implements WheelAdapter {

    /** 默认最大值 */
    public static final int DEFAULT_MAX = 9;

    /** 默认最小值 */
    private static final int DEFAULT_MIN = 0;

    // 最小的值
    private int minValue;
    // 最大的值
    private int maxValue;

    // 可选的格式
    private String format;

    /**
     * Default constructor
     */
    public NumericWheelAdapter() {
        this(DEFAULT_MIN, DEFAULT_MAX);
    }

    /**
     * Constructor
     *
     * @param minValue
     *            最小的值
     * @param maxValue
     *            最大的值
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    /**
     * 构造器
     *
     * @param minValue
     *            最小的值
     * @param maxValue
     *            最大的值
     * @param format
     *            值的format
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes give null; with 1..12 and format "%02d", index 0 gives "01" and
        // index 11 gives "12".
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer
                    .toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The count is inclusive, so 1..12 gives 12; a maxValue below minValue gives zero or less,
        // and getItem then returns null for every index.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        // Ignores format: counts the digits of the larger magnitude and adds one for a minus sign,
        // so -5..12 gives 2 + 1 = 3.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0) {
            maxLen++;
        }
        return maxLen;
    }
}
