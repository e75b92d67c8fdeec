package cn.com.dorrenex.floweridentification.utils;

/**
 * Process-wide mutable search type, 0 until some caller sets it.
 */
public class SearchUtil {
    public  static int searchType = 0;
}
