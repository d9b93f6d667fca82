/*
 * Static wrappers that forward tag and message unchanged to Logger2's log, d and e.
 */
package ads.sdk.core.common.util;

import ads.sdk.util.common.log.Logger2;

/** Log lines of the ad stats and managers. */
public final class LogUtil {
    public static void log(String tag, String msg) {
        Logger2.log(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger2.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.e(tag, msg);
    }
}
