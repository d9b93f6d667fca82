package com.evtelin;

import android.util.Log;

/** The app's analytics facade (issue 5 owns it; only the member that issue 4 calls). */
public final class EventReporter {
    public static void reportEvent(String event) {
        Log.i("EventReporter", event);
    }
}
