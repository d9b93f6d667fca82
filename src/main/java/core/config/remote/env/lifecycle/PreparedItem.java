/*
 * Single-value enum sent along with a state change to say what became ready.
 */
package core.config.remote.env.lifecycle;

/** What the app's start has got ready. */
public enum PreparedItem {
    PRELOAD_CONFIG
}
