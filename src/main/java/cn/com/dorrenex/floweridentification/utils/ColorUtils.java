package cn.com.dorrenex.floweridentification.utils;

import androidx.annotation.ColorInt;

/**
 * @description: 颜色处理工具类
 */

public class ColorUtils {

    /**
     * Changes the alpha of {@code color} by {@code newAlpha}. {@code newAlpha} is converted from [0, 1] to [0, 255].
     */
    public static int applyAlpha(@ColorInt int color, float newAlpha) {
        // Negative alpha gives 0, and alpha above 1 leaves the color unchanged. Example: 0.5 gives
        // alpha 127 (0x7F). XOR acts as OR because the alpha bits were cleared.
        if (newAlpha < 0) {
            color = 0x000000;
        } else if (!(newAlpha > 1)) {
            int colorAlpha = (int) (255 * newAlpha);
            color = (color & 0x00ffffff) ^ (colorAlpha << 24);
        }
        return color;
    }
}
