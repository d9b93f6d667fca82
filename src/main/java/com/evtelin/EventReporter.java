package com.evtelin;

import android.util.Log;

import java.util.Map;

/** The app's analytics facade (issue 5 owns it; only the members that issue 3 calls). */
public final class EventReporter {
    public static void reportEventWithParams(String eventId, Map<String, ?> params) {
        Log.i("EventReporter", eventId + " " + params);
    }

    public static void checkEnabled() {
    }
}
