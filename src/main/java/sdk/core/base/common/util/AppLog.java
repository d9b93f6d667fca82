/*
 * Static log helpers that pass the tag and message to LogBridge with an android.util.Log priority.
 * log and debug both send DEBUG, info sends INFO and warn sends WARN.
 */
package sdk.core.base.common.util;

import android.util.Log;

import com.dorronex.LogBridge;

/** The app's log: every line goes to the pluggable log sink, by level. */
public final class AppLog {
    private AppLog() {
    }

    public static void log(String tag, String message) {
        // Same priority as debug, so callers of log and debug land at one level.
        LogBridge.logMessage(Log.DEBUG, tag, message);
    }

    public static void debug(String tag, String message) {
        LogBridge.logMessage(Log.DEBUG, tag, message);
    }

    public static void info(String tag, String message) {
        LogBridge.logMessage(Log.INFO, tag, message);
    }

    public static void warn(String tag, String message) {
        LogBridge.logMessage(Log.WARN, tag, message);
    }
}
