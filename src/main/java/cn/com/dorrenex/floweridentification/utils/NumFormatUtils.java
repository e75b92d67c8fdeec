/*
 * Shortens counts for display with one decimal: "k" for thousands and "w" for ten-thousands.
 */
package cn.com.dorrenex.floweridentification.utils;

import java.text.DecimalFormat;

public class NumFormatUtils {
    public static String formatCount(long count) {
        String target = "";
        DecimalFormat df = new DecimalFormat("0.0");

        if (count < 1000) {
            target = String.valueOf(count);
        } else if (count < 10000) {
            // Example: 1234 becomes 1.234, formatted as "1.2k"; 56789 goes to the "w" branch and
            // becomes "5.7w".
            target = df.format(count / 1000f) + "k";
        } else if (count < 100000) {
            target = df.format(count / 10000f) + "w";
        }

        return target;
    }
}
