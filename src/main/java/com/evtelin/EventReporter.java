/*
 * Forwards analytics events to the AnalyticsHub singleton with the context from ChannelProvider,
 * and starts the hub once a context is there.
 */
package com.evtelin;

import android.content.Context;

import com.channel.ChannelProvider;
import com.evtelin.hub.AnalyticsHub;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's event front: hands each report to the analytics hub with the app's context.
 */
public final class EventReporter {
    private EventReporter() {
    }

    public static void reportEvent(String eventId) {
        AnalyticsHub.getInstance().event(ChannelProvider.getContext(), eventId);
    }

    public static void reportEventWithParams(String eventId, Map<String, ?> params) {
        // Copies the parameters into a string map. Each value goes through String.valueOf, so 3
        // becomes "3"; null values stay null, and a null map sends an empty one.
        HashMap<String, String> values = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                values.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        AnalyticsHub.getInstance().event(ChannelProvider.getContext(), eventId, values);
    }

    /** Makes sure the hub is started; its first start reports the launch events. */
    public static void startHub() {
        Context context = ChannelProvider.getContext();
        // Without a context the hub is not started, so this only takes effect after
        // ChannelProvider.setContext.
        if (context != null) {
            AnalyticsHub.getInstance().init(context);
        }
    }
}
