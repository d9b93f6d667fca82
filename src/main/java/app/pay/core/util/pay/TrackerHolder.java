/*
 * Static slot for a PayTracker; it stays null until some code assigns it.
 */
package app.pay.core.util.pay;

import app.pay.core.util.pay.order.PayTracker;

/** The tracker of the month's paid amount, when one is set. */
public final class TrackerHolder {
    public static PayTracker tracker;
}
