/*
 * Looks up a dimension resource by name, type and package through getIdentifier and returns its
 * size in pixels.
 */
package app.core.config.common.cache;

import android.content.Context;

import app.config.remote.net.resources.Decoder;

public class DimensionReader {
    public static int getDimensionSize(Context context) {
        int resourceId = context.getResources().getIdentifier(
                Decoder.name(new byte[]{}, 153),
                Decoder.name(new byte[]{}, 211),
                Decoder.name(new byte[]{}, 52)
        );
        // getIdentifier returns 0 when no such resource exists, so the method returns 0 instead of
        // throwing.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }
}
