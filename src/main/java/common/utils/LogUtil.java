package common.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.Timestamp;

/**
 * Static wrapper over android.util.Log. Output is switched by the compile-time flags below.
 */
public class LogUtil {

    private static final String LOG_FILE_NAME = "huabanlv.txt";

    // change me and re-run to turn on/off logging
    private static final boolean CONSOLE_ENABLED = true;
    /**
     * Read only by debug and verbose, and only when their console branch is not taken.
     */
    private static final boolean FILE_ENABLED = false;

    // change me and re-run to turn on/off logging on different levels
    private static final boolean DEBUG_ENABLED = true;
    private static final boolean ERROR_ENABLED = true;
    private static final boolean WARN_ENABLED = true;
    private static final boolean INFO_ENABLED = true;
    private static final boolean VERBOSE_ENABLED = true;

    /**
     * A constant to use with println to indicate that even verbose logging is
     * enabled.
     */
    public static final int VERBOSE = 2;
    /**
     * A constant to use with println to indicate that debug or higher logging
     * is enabled.
     */
    public static final int DEBUG = 3;
    /**
     * A constant to use with println to indicate that info or higher logging is
     * enabled.
     */
    public static final int INFO = 4;
    /**
     * A constant to use with println to indicate that warning or higher logging
     * is enabled.
     */
    public static final int WARN = 5;
    /**
     * A constant to use with println to indicate that only error or assert
     * logging is enabled.
     */
    public static final int ERROR = 6;
    /**
     * A constant to use with println to indicate that only assert logging is
     * enabled.
     */
    public static final int ASSERT = 7;

    /**
     * Static methods only; not meant to be instantiated.
     */
    private LogUtil() {
    }

    /**
     * Send a debug log message.
     *
     * @param tag TAG
     * @param msg MESSGAE
     * @return 0 if the message was not loggable; according to
     * {@link #isLoggable(String, int)}.
     */
    public static int debug(String tag, String msg) {
        // Console and file output never both happen: the file is written only when console debug
        // output is off.
        if (DEBUG_ENABLED && CONSOLE_ENABLED) {
            return Log.d(tag, msg);
        } else if (FILE_ENABLED) {
            writeToFile(tag, msg);
        }
        // Also returns 0 after a file write, since nothing went to the console.
        return 0;
    }

    /**
     * Send a debug log message and log the exception.
     *
     * @param tag TAG
     * @param msg MESSAGE
     * @param tr  Throwable
     * @return 0 if the message was not loggable; according to
     * {@link #isLoggable(String, int)}.
     */
    public static int debugWithThrowable(String tag, String msg, Throwable tr) {
        // The Throwable variants have no file fallback.
        if (DEBUG_ENABLED && CONSOLE_ENABLED) {
            return Log.d(tag, msg, tr);
        }
        return 0;
    }

    /**
     * Send a error log message.
     *
     * @param tag TAG
     * @param msg MESSGAE
     * @return 0 if the message was not loggable; according to
     * {@link #isLoggable(String, int)}.
     */
    public static int error(String tag, String msg) {
        // CONSOLE_ENABLED off silences every level, whatever the per-level flags say.
        if (!CONSOLE_ENABLED) {
            return 0;
        }
        if (ERROR_ENABLED) {
            return Log.e(tag, msg);
        }
        return 0;
    }

    /**
     * Send a error log message and log the exception.
     *
     * @param tag TAG
     * @param msg MESSAGE
     * @param tr  Throwable
     * @return 0 if the message was not loggable; according to
     * {@link #isLoggable(String, int)}.
     */
    public static int errorWithThrowable(String tag, String msg, Throwable tr) {
        if (!CONSOLE_ENABLED) {
            return 0;
        }
        if (ERROR_ENABLED) {
            return Log.e(tag, msg, tr);
        }
        return 0;
    }

    /**
     * 写日志
     *
     * @param tag
     * @param msg
     */
    public static void writeToFile(String tag, String msg) {
        // With no mounted external storage the message is dropped without notice.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        try {
            // One shared file in the external storage root, created on first write.
            File file = new File(Environment.getExternalStorageDirectory(), LOG_FILE_NAME);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Append mode; the file is opened and closed on every call, so no writer is held
            // between calls.
            BufferedWriter bw = new BufferedWriter(new FileWriter(file, true));
            try {
                // One line per call, e.g. "<timestamp>----MyTag----hello". Any exception while writing
                // is swallowed.
                bw.append(new Timestamp(System.currentTimeMillis()).toString()).append("----").append(tag).append("----")
                        .append(msg).
                        append("\n");
            } finally {
                bw.close();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Handy function to get a loggable stack trace from a Throwable
     *
     * @param tr An exception to log
     * @return String log stack trace
     */
    public static String getStackTraceString(Throwable tr) {
        // Not gated by CONSOLE_ENABLED; always delegates.
        return Log.getStackTraceString(tr);
    }

    /**
     * Send an info log message.
     *
     * @param tag TAG
     * @param msg MESSGAE
     * @return 0 if the message was not loggable; according to
     * {@link #isLoggable(String, int)}.
     */
    public static int info(String tag, String msg) {
        if (!CONSOLE_ENABLED) {
            return 0;
        }
        if (INFO_ENABLED) {
            return Log.i(tag, msg);
        }
        return 0;
    }

    /**
     * Send a information log message and log the exception.
     *
     * @param tag TAG
     * @param msg MESSAGE
     * @param tr  Throwable
     * @return 0 if the message was not loggable; according to
     * {@link #isLoggable(String, int)}.
     */
    public static int infoWithThrowable(String tag, String msg, Throwable tr) {
        if (!CONSOLE_ENABLED) {
            return 0;
        }
        if (INFO_ENABLED) {
            return Log.i(tag, msg, tr);
        }
        return 0;
    }

    /**
     * Checks to see whether or not a log for the specified tag is loggable at
     * the specified level.
     *
     * @param tag   TAG
     * @param level LEVEL
     * @return true, if is loggable
     */
    public static boolean isLoggable(String tag, int level) {
        if (!CONSOLE_ENABLED) {
            return false;
        }
        // Only CONSOLE_ENABLED is checked here; the per-level flags such as DEBUG_ENABLED are not
        // consulted.
        return Log.isLoggable(tag, level);
    }

    /**
     * Low-level logging call.
     *
     * @param priority The priority/type of this log message
     * @param tag      Used to identify the source of a log message. It usually identifies
     *                 the class or activity where the log call occurs.
     * @param msg      The message you would like logged.
     * @return int 0 if the message was not loggable; according to
     * {@link #isLoggable(String, int)}.
     */
    public static int println(int priority, String tag, String msg) {
        if (!CONSOLE_ENABLED) {
            return 0;
        }
        // The priority constants in this class have the same values as android.util.Log's, so
        // either set can be passed.
        return Log.println(priority, tag, msg);
    }

    /**
     * Send a verbose log message.
     *
     * @param tag TAG
     * @param msg MESSGAE
     * @return 0 if the message was not loggable; according to
     * {@link #isLoggable(String, int)}.
     */
    public static int verbose(String tag, String msg) {
        // Gated by DEBUG_ENABLED, so turning debug off also silences verbose console output.
        if (DEBUG_ENABLED && CONSOLE_ENABLED) {
            return Log.v(tag, msg);
        } else if (FILE_ENABLED) {
            writeToFile(tag, msg);
        }
        return 0;
    }

    /**
     * Send a verbose log message and log the exception.
     *
     * @param tag TAG
     * @param msg MESSAGE
     * @param tr  Throwable
     * @return 0 if the message was not loggable; according to
     * {@link #isLoggable(String, int)}.
     */
    public static int verboseWithThrowable(String tag, String msg, Throwable tr) {
        if (DEBUG_ENABLED && CONSOLE_ENABLED) {
            return Log.v(tag, msg, tr);
        }
        return 0;
    }

    /**
     * Send a warn log message.
     *
     * @param tag TAG
     * @param msg MESSGAE
     * @return 0 if the message was not loggable; according to
     * {@link #isLoggable(String, int)}.
     */
    public static int warn(String tag, String msg) {
        if (!CONSOLE_ENABLED) {
            return 0;
        }
        if (WARN_ENABLED) {
            return Log.w(tag, msg);
        }
        return 0;
    }

    /**
     * Send a warn log message and log the exception.
     *
     * @param tag TAG
     * @param msg MESSAGE
     * @param tr  Throwable
     * @return 0 if the message was not loggable; according to
     * {@link #isLoggable(String, int)}.
     */
    public static int warnWithThrowable(String tag, String msg, Throwable tr) {
        if (!CONSOLE_ENABLED) {
            return 0;
        }
        if (WARN_ENABLED) {
            return Log.w(tag, msg, tr);
        }
        return 0;
    }

    /**
     * Send a warn log message for an exception.
     *
     * @param tag TAG
     * @param tr  An exception to log
     * @return int 0 if the message was not loggable; see {@link #isLoggable}.
     */
    public static int warnThrowable(String tag, Throwable tr) {
        if (!CONSOLE_ENABLED) {
            return 0;
        }
        if (WARN_ENABLED) {
            return Log.w(tag, tr);
        }
        return 0;
    }
}
