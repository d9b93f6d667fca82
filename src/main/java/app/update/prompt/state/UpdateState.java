/*
 * Reads two update flags from Prefs, each of which stays false until something stores true under
 * its key, and offers a sleep helper for waiting loops.
 */
package app.update.prompt.state;

import app.cache.Prefs;

/** The update state the app keeps: whether it was updated and whether its store updates it by itself. */
public final class UpdateState {
    public static final String KEY_UPDATED = "update_updated";
    public static final String KEY_AUTO_UPGRADE = "update_auto_upgrade";

    public static boolean hasUpdated() {
        return Prefs.getBoolean(KEY_UPDATED, false);
    }

    public static boolean isAutoUpgrade() {
        return Prefs.getBoolean(KEY_AUTO_UPGRADE, false);
    }

    // Waits, and takes an interrupt as the end of the wait.
    public static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again, because catching the exception clears it; callers
            // further up can still see that the thread was interrupted.
            Thread.currentThread().interrupt();
        }
    }
}
