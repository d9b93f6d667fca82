/*
 * Routes the splash ad's log lines to Logger2, keeping the tag: trace at debug level, log at info
 * level.
 */
package adsdk.core.common.util.log;

import ads.sdk.util.common.log.Logger2;

/** Log lines of the channel splash ad. */
public final class AdLog {
    public static void trace(String tag, String msg) {
        Logger2.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Logger2.i(tag, msg);
    }
}
