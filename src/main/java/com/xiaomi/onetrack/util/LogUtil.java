/*
 * Every method prefixes the tag and hands off to android.util.Log. The aliases d, debug, error and
 * logThrowable all funnel into log or e, so gating changed in those two methods changes every
 * caller.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * Logging of the event-tracking SDK: debug output only while the debug switch is on,
 * warnings and errors always.
 */
public class LogUtil {
    private static final String PREFIX = "OneTrack-";

    /** Debug logging on (the names used by the SDK's classes). */
    public static boolean debug = false;
    public static boolean DEBUG = false;
    public static boolean debugEnabled = false;
    public static boolean debugMode = false;
    /** Quick-upload mode: retry and dispatch delays drop to zero. */
    public static boolean VERBOSE = false;

    /**
     * For example "Upload" becomes "OneTrack-Upload", and all levels use this prefixed tag.
     */
    public static String makeTag(String tag) {
        return PREFIX + tag;
    }

    public static String tag(String tag) {
        return makeTag(tag);
    }

    public static void log(String tag, String msg) {
        // Only the field named debug gates output here and in info.
        if (debug) {
            Log.d(makeTag(tag), msg);
        }
    }

    /**
     * The same gate applies, and the throwable's stack trace is added to the message.
     */
    public static void log(String tag, String msg, Throwable t) {
        if (debug) {
            Log.d(makeTag(tag), msg, t);
        }
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        log(tag, msg, t);
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(makeTag(tag), msg);
        }
    }

    public static void warn(String tag, String msg) {
        // Warnings bypass the debug switch and are always written.
        Log.w(makeTag(tag), msg);
    }

    public static void e(String tag, String msg) {
        // Errors bypass the debug switch and are always written.
        Log.e(makeTag(tag), msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(makeTag(tag), msg, t);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }
}
