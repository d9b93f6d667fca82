/*
 * Wraps a Context to report the screen width in pixels from its display metrics. Nothing is
 * cached, so each call reads the current metrics.
 */
package app.pay.core.util.common;

import android.content.Context;

/** Screen facts of a context. */
public final class ScreenSize {
    private final Context context;

    private ScreenSize(Context context) {
        this.context = context;
    }

    public static ScreenSize from(Context context) {
        return new ScreenSize(context);
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
