/*
 * Keeps one process-wide started flag, guarded by the class lock. The two builders are helpers
 * that always copy into a new map and never hand back the caller's map.
 */
package app.analytics.umeng;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/** Starts the Umeng back end and builds the value maps that its event calls take. */
public final class AnalyticsReporter {
    private static boolean started;

    private AnalyticsReporter() {
    }

    public static synchronized void init(Context context) {
        // Because init is synchronized and checks the flag first, a second call or a call with a
        // null context returns without calling UMConfigure. The flag is set only after
        // UMConfigure.init returns.
        if (started || context == null) return;
        UMConfigure.init(context);
        started = true;
    }

    /** A new map of the event's values (none when null). */
    public static HashMap<String, Object> buildEventParams(HashMap<String, String> params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (params != null) map.putAll(params);
        return map;
    }

    /** A copy that the caller may keep changing. */
    public static HashMap<String, Object> buildEventInfo(HashMap<String, Object> info) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (info != null) {
            for (Map.Entry<String, Object> e : info.entrySet()) map.put(e.getKey(), e.getValue());
        }
        return map;
    }
}
