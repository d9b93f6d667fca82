package sdk.core.base.main.common;

import com.evtelin.EventReporter;

/** Event reports of the consent screens. */
public final class AdController {
    private AdController() {
    }

    public static void reportEvent(String eventId) {
        EventReporter.reportEvent(eventId);
    }
}
