package sdkcore.base.common.util.tools;

import sdk.core.base.common.util.Logger2;

/** Log lines of the pay and account code, written through the app's log. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void name(String tag, String message) {
        Logger2.log(tag, message);
    }

    public static void log(String tag, String message) {
        Logger2.log(tag, message);
    }
}
