/*
 * Forwards the native ad views' log lines to Logger2, keeping the tag: d at debug level, w as a
 * warning, e as an error.
 */
package app.ad.common.core.log;

import ads.sdk.util.common.log.Logger2;

/** Log lines of the native ad views. */
public final class Logger {
    public static void d(String tag, String msg) {
        Logger2.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger2.warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.e(tag, msg);
    }
}
