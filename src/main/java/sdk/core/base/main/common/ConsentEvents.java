/*
 * Thin static pass-through that sends a consent-screen event id to EventReporter.
 */
package sdk.core.base.main.common;

import com.evtelin.EventReporter;

/** Event reports of the consent screens. */
public final class ConsentEvents {
    private ConsentEvents() {
    }

    public static void reportEvent(String eventId) {
        EventReporter.reportEvent(eventId);
    }
}
