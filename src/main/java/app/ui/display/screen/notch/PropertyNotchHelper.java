/*
 * Adapts the device package's property-based cutout helper to NotchHelper. Both overrides forward
 * the Context to one instance made with this object, and its answers, including any null bounds,
 * pass through unchanged.
 */
package app.ui.display.screen.notch;

import android.content.Context;
import android.graphics.Rect;

/** The vendor helper that reads the cutout from a system property (app.device...PropertyCutoutHelper). */
public class PropertyNotchHelper extends NotchHelper {
    private final app.device.screen.display.impl.PropertyCutoutHelper vendor = new app.device.screen.display.impl.PropertyCutoutHelper();

    @Override
    public boolean isSupported(Context context) {
        return vendor.isSupported(context);
    }

    @Override
    public Rect getBounds(Context context) {
        return vendor.getBounds(context);
    }
}
