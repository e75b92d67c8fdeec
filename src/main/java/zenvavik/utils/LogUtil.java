/*
 * Two thin helpers: one writes a verbose Android log line, and the other returns an SLF4J logger
 * for a tag.
 */
package zenvavik.utils;

import android.util.Log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtil {
    public static void LogV(String tag, String message) {
        Log.v(tag, message);
    }

    public static Logger loggerForTag(String tag) {
        return LoggerFactory.getLogger(tag);
    }
}
