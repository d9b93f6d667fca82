/*
 * Adapts the inherited cutout helper to activities. Support checks pass the activity as a plain
 * context, and the visible frame is the inherited bounds. Reflective failures from the parent
 * propagate as checked exceptions.
 */
package app.ui.display.screen.notch;

import android.app.Activity;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;

/** Cutout helper for an activity: the generic one, or a vendor's when a subclass overrides it. */
public class NotchHelper extends app.device.screen.display.impl.VendorCutoutHelper {
    public boolean isSupported(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return isSupported((android.content.Context) activity);
    }

    public Rect getVisibleFrame(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return getBounds(activity);
    }
}
