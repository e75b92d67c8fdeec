/*
 * String helpers that measure width by counting ASCII letters and digits as 1 and every other char
 * as 2, and that cut text to such a width. They also trim leading and trailing ordinary and
 * full-width spaces, and pull the first scheme-prefixed URL out of a message.
 */
package cn.com.dorrenex.floweridentification.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * For example, "ab中!" gives 1+1+2+2 = 6.
     */
    public static int getDisplayWidth(String tag) {
        int length = 0;

        for ( char ch : tag.toCharArray()) {
            boolean isLetterOrDigit = isAsciiAlphanumeric(ch);

            length = isLetterOrDigit ? length + 1 : length + 2;
        }
        return length;
    }

    public static String trimFullWidthSpaces(String src) {
        // Null or empty input returns null rather than an empty string.
        if (TextUtils.isEmpty(src)) return null;
        return src.replaceAll("^[　 ]*", "").replaceAll("[　 ]*$", "");
    }

    public static String extractUrl(String srcMessage) {
        // Matches letters, then "://", then everything up to the next whitespace; only the first
        // match is returned.
        Pattern pattern = Pattern.compile("[a-zA-Z]+://[^\\s]*");
        Matcher matcher = pattern.matcher(srcMessage);
        if (matcher.find()) {
            return matcher.group(0);
        } else {
            return null;
        }
    }

    public static String truncateToWidth(String src, int limitWidth) {
        int displayWidth = 0;
        char[] srcChars = src.toCharArray();

        int index = 0;
        // Width is added before the comparison, so the char that would pass the limit is excluded:
        // "ab中" with limit 3 stops at index 2 and gives "ab", and a limit of 0 or below gives "".
        while ((index < srcChars.length) && (displayWidth += (isAsciiAlphanumeric(srcChars[index]) ? 1 : 2)) <= limitWidth) {
            index++;
        }
        return src.substring(0, index);
    }

    private static boolean isAsciiAlphanumeric(char ch) {
        return (ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
    }

}
