/*
 * Reads the display metrics of the given context's resources once, at construction, and answers
 * the width and height in pixels from that held object.
 */
package app.sdk.util.common.support;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen that the ads are laid out on, in pixels. */
public class ScreenMetrics {
    private final DisplayMetrics metrics;

    public ScreenMetrics(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }
}
