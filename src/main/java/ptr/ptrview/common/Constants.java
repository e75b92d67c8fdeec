/*
 * Holds default and fallback width, height and scale values; each fallback equals its matching
 * default.
 */
package ptr.ptrview.common;

public class Constants {
    public static final int defaultWidth = 350;
    public static final int defaultHeight = 600;
    public static final float defaultScale = 2.0f;

    public static final int fallbackWidth = 350;
    public static final int fallbackHeight = 600;
    public static final float fallbackScale = 2.0f;
}
