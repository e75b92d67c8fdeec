/*
 * Formats epoch-millisecond timestamps and Date objects into fixed text patterns through shared
 * static SimpleDateFormat instances. The long overloads wrap the value in a Date, and the dot and
 * dash versions then delegate to their Date overloads.
 */
package cn.com.dorrenex.floweridentification.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期格式化工具类
 */
public class DateUtils {
    /**
     * SimpleDateFormat is not thread-safe, so these shared instances must not be used from several
     * threads at once. They use the default locale, and the default time zone except timeFormat, which uses UTC.
     */
    private static SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private static SimpleDateFormat dashDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM-dd");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    private static SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    static {
        // Without this, a duration in milliseconds would be shifted by the local offset. Example:
        // 125000 ms gives "02:05". Hours are not shown, so 3725000 ms (62 min 5 s) also gives
        // "02:05".
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static String formatDateTime(long timestamp) {
        // Example output: "03-14 09:05", with no year.
        return dateTimeFormat.format(new Date(timestamp));
    }

    public static String formatDuration(long duration) {
        return timeFormat.format(new Date(duration));
    }

    public static String formatShortDate(Date date) {
        return shortDateFormat.format(date);
    }

    public static String formatFullDateTime(long timestamp) {
        return fullDateTimeFormat.format(new Date(timestamp));
    }

    public static String formatDotDate(long timestamp) {
        return formatDotDate(new Date(timestamp));
    }

    public static String formatDotDate(Date date) {
        return dotDateFormat.format(date);
    }

    public static String formatDashDate(long timestamp) {
        return formatDashDate(new Date(timestamp));
    }

    public static String formatDashDate(Date date) {
        return dashDateFormat.format(date);
    }
}
