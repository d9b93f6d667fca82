/*
 * Holds one process-wide settings object; its public close-button mode field starts at 0 until
 * something assigns it.
 */
package app.sdk.util.runtime.config;

/** Settings of the ad templates: 0 closes a panel with its close button, 1 with its action bar. */
public final class AdSettings {
    private static final AdSettings INSTANCE = new AdSettings();

    public int closeButtonMode;

    public static AdSettings getInstance() {
        return INSTANCE;
    }

    public int getCloseButtonMode() {
        return closeButtonMode;
    }
}
