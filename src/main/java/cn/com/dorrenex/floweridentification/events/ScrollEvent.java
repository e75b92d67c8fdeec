/*
 * Carries one immutable scroll offset, set once and read through getOffset.
 */
package cn.com.dorrenex.floweridentification.events;

public class ScrollEvent {

    private final int offset;

    public ScrollEvent(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

}
