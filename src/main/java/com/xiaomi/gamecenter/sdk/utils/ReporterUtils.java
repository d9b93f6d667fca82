/*
 * Sends a "report" event whose only parameter is the given code, boxed as an Integer under the key
 * "code", through DataCollectFactory. The instance holds no state.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;

import java.util.HashMap;
import java.util.Map;

/** Reports numbered events (e.g. payment errors) to the event-tracking SDK. */
public class ReporterUtils {
    public static final String EVENT_REPORT = "report";
    private static final ReporterUtils INSTANCE = new ReporterUtils();

    public static ReporterUtils getInstance() {
        return INSTANCE;
    }

    public void report(int code) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        DataCollectFactory.getInstance().track(EVENT_REPORT, params);
    }
}
