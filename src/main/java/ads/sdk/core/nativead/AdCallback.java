/*
 * Holds the Listener type NativeAd calls on a click. Its one method is a default no-op, so any
 * listener can be called safely.
 */
package ads.sdk.core.nativead;

/** Callbacks of a native ad. */
public interface AdCallback {
    /** Hears the clicks on a native ad; it may ignore them. */
    interface Listener {
        default void onAdClicked() {
        }
    }
}
