/*
 * debug is a public static switch that starts false. log, d, i, info and logEvent write only while
 * it is on. warn, e, error and logError always write. The paired methods are aliases of one
 * another.
 */
package ads.sdk.util.common.log;

import android.util.Log;

/** The ad layer's log: debug lines only while debug logging is on, warnings and errors always. */
public final class Logger2 {
    public static boolean debug;

    public static void log(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void logEvent(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
