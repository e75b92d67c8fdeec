package cn.com.dorrenex.floweridentification.utils;

import android.text.TextUtils;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式化：相对时间（刚刚、几分钟前……）、日期判断、EXIF 时间解析
 */
public class TimeFormatUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * Day format of the history list, e.g. "2019-05-01". Like every SimpleDateFormat it is not
     * thread-safe and is meant for the main thread.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    private static final SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MM-dd");
    /**
     * EXIF DateTime, e.g. "2019:05:01 13:45:10".
     */
    private static final SimpleDateFormat EXIF_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");

    /**
     * Time relative to now: under a minute (or in the future) "刚刚", under an hour "n分钟前",
     * under a day "n小时前", the previous calendar day "昨天", earlier this year "MM-dd", else
     * "yyyy-MM-dd".
     */
    public static String formatRelativeTime(long time, long now) {
        long elapsed = now - time;
        if (elapsed < MINUTE) {
            return MainApplication.getInstance().getString(R.string.time_just_now);
        }
        if (elapsed < HOUR) {
            return MainApplication.getInstance().getString(R.string.time_minutes_ago, elapsed / MINUTE);
        }
        if (elapsed < 24 * HOUR) {
            return MainApplication.getInstance().getString(R.string.time_hours_ago, elapsed / HOUR);
        }
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(time);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(now);
        nowCalendar.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(timeCalendar, nowCalendar)) {
            return MainApplication.getInstance().getString(R.string.time_yesterday);
        }
        nowCalendar.setTimeInMillis(now);
        if (timeCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
            return MONTH_DAY_FORMAT.format(new Date(time));
        }
        return DATE_FORMAT.format(new Date(time));
    }

    /**
     * formatRelativeTime against the current clock.
     */
    public static String formatTime(long time) {
        return formatRelativeTime(time, System.currentTimeMillis());
    }

    /**
     * Whether the time falls on today's calendar date in the default time zone; 0 (never set)
     * gives false.
     */
    public static boolean isToday(long time) {
        return isSameDay(time, System.currentTimeMillis());
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);
        return isSameDay(calendar1, calendar2);
    }

    private static boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Parses an EXIF DateTime value in the default time zone into epoch milliseconds. An empty or
     * malformed value gives null.
     */
    public static Long parseDateTime(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return null;
        }
        try {
            return EXIF_DATE_TIME_FORMAT.parse(dateTime.trim()).getTime();
        } catch (ParseException e) {
            return null;
        }
    }
}
