/*
 * Makes a view visible, and skips the call when the view is null.
 */
package app.sdk.core.media;

import android.view.View;

/** Helpers of the ad's media views. */
public final class ViewHelper {
    public static void show(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }
}
