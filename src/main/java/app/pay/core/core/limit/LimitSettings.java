/*
 * A single process-wide instance holding one public switch that any code can set; it starts false
 * and is read through isEnabled.
 */
package app.pay.core.core.limit;

/** Whether the payment limit for minors is switched on. */
public final class LimitSettings {
    private static final LimitSettings INSTANCE = new LimitSettings();

    public boolean enabled;

    public static LimitSettings getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
