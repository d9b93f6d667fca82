/*
 * Tells whether an activity may still take views; a null activity counts as not valid.
 */
package app.sdk.util.common.ui;

import android.app.Activity;

/** Checks of an activity before ad views go into it. */
public final class ActivityChecks {
    /** True for an activity that is neither finishing nor destroyed. */
    public static boolean isValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
