/*
 * Sends a "start" event with no parameters through DataCollectFactory, which drops it when
 * OneTrack has not been created yet.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;

import java.util.HashMap;

/** Starts the float-window report: reports its start event. */
public class ReportData {
    public static final String EVENT_START = "start";

    public static void startEvent() {
        DataCollectFactory.getInstance().track(EVENT_START, new HashMap<String, Object>());
    }
}
