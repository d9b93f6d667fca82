/*
 * Thin static wrappers over android.util.Log. log, i and sendWithKey write at info level, d and
 * sendRaw at debug level, and w at warning level; tag and message pass through unchanged.
 */
package app.cache;

import android.util.Log;

/** The app's log writer; the several logger names of the code lead here. */
public class Logger {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void sendRaw(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void sendWithKey(String tag, String msg) {
        Log.i(tag, msg);
    }
}
