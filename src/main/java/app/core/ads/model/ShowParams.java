/*
 * Holds the Activity given at construction and hands it back unchanged.
 */
package app.core.ads.model;

import android.app.Activity;

/** Where an interstitial is shown. */
public class ShowParams {
    private final Activity activity;

    public ShowParams(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
