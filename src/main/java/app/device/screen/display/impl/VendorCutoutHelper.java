/*
 * Each method forwards unchanged to an inherited CutoutHelper method. createBounds is final, so a
 * subclass can replace isSupported and getBounds but never how bounds are built from a safe inset.
 */
package app.device.screen.display.impl;

import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;

/** Base of the vendor cutout helpers: the generic helper under the names they override. */
public class VendorCutoutHelper extends app.reflect.registry.common.display.CutoutHelper {
    public boolean isSupported(Context context) throws IllegalAccessException, InvocationTargetException {
        return hasCutout(context);
    }

    public Rect getBounds(Context context) {
        return getStatusBarInsets(context);
    }

    /**
     * Final, so every subclass gets the generic insets for a given safe inset.
     */
    public final Rect createBounds(Context context, int safeInset) {
        return getInsets(context, safeInset);
    }
}
