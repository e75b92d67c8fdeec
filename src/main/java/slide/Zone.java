/*
 * A closed integer range that bounds the pull offset; contains includes both ends, so 0..300
 * contains both 0 and 300.
 */
package slide;

public class Zone {
    private int min;
    private int max;

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public boolean contains(int value) {
        return value >= min && value <= max;
    }

    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
