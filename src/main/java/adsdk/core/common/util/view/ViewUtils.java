/*
 * Detaches a view from its parent group so it can be added somewhere else.
 */
package adsdk.core.common.util.view;

import android.view.View;
import android.view.ViewGroup;

/** View helpers of the ad layer. */
public final class ViewUtils {
    /** Detaches the view from its parent; nothing for null or a detached view. */
    public static void removeView(View view) {
        // A view with no parent, or whose parent is not a ViewGroup, is left untouched.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
