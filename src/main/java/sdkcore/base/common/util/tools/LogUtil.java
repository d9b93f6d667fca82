/*
 * Static pass-through that sends log lines to AppLog.log, which means they go out at DEBUG
 * priority.
 */
package sdkcore.base.common.util.tools;

import sdk.core.base.common.util.AppLog;

/** Log lines of the pay and account code, written through the app's log. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String tag, String message) {
        AppLog.log(tag, message);
    }
}
