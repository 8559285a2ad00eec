/*
 * Every public method ends in print, which formats the message, appends the stack trace and writes
 * a single println under TAG; the aliases only choose the level and fill in a null throwable.
 */
package skeleton.log;

import java.util.Arrays;
import java.util.IllegalFormatException;

/**
 * Logging through android.util.Log under one tag. A message is a String.format format, formatted
 * only when arguments are given; a throwable, when not null, is logged with its stack trace.
 * debug/d, info, warn/warning/w/log and error/e name the levels.
 */
public final class Log {

    public static final String TAG = "skeleton";

    private Log() {
    }

    public static void debug(String format, Object... args) {
        print(android.util.Log.DEBUG, null, format, args);
    }

    public static void d(String format, Object... args) {
        debug(format, args);
    }

    public static void info(String format, Object... args) {
        print(android.util.Log.INFO, null, format, args);
    }

    /**
     * No arguments are passed on, so a '%' in the message is printed literally rather than
     * formatted.
     */
    public static void warn(String message) {
        warn(null, message);
    }

    public static void warn(Throwable throwable, String format, Object... args) {
        print(android.util.Log.WARN, throwable, format, args);
    }

    public static void warning(Throwable throwable, String message) {
        warn(throwable, message);
    }

    public static void w(String format, Object... args) {
        warn(null, format, args);
    }

    public static void w(Throwable throwable, String format, Object... args) {
        warn(throwable, format, args);
    }

    public static void log(Throwable throwable, String format, Object... args) {
        warn(throwable, format, args);
    }

    /**
     * A null format becomes the empty string, so the output is a leading newline followed by the
     * stack trace.
     */
    public static void error(Throwable throwable) {
        error(throwable, null);
    }

    public static void error(Throwable throwable, String format, Object... args) {
        print(android.util.Log.ERROR, throwable, format, args);
    }

    public static void e(Throwable throwable, String format, Object... args) {
        error(throwable, format, args);
    }

    private static void print(int priority, Throwable throwable, String format, Object... args) {
        String message = format(format, args);
        // A newline separates the message from the stack trace.
        if (throwable != null)
            message = message + '\n' + android.util.Log.getStackTraceString(throwable);
        android.util.Log.println(priority, TAG, message);
    }

    private static String format(String format, Object... args) {
        if (format == null)
            format = "";
        // Without arguments the text does not go through String.format, so a string such as "50%
        // off" is logged literally.
        if (args == null || args.length == 0)
            return format;
        try {
            return String.format(format, args);
        } catch (IllegalFormatException x) {
            return format + " " + Arrays.toString(args);
        }
    }
}
