/*
 * A single method, called by the promotion dialog after it starts an item's link.
 */
package app.main.feature.ads.app;

/** Told the result of a promoted item's click. */
public interface AdResultCallback {
    void notifyResult(String result);
}
