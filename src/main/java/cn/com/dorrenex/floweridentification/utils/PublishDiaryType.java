/*
 * Process-wide mutable publishing flag that any code can read or set.
 */
package cn.com.dorrenex.floweridentification.utils;

public class PublishDiaryType {
    public static boolean isPublishing = false;
}
