/*
 * Converts dp to pixels by the display density, rounded; 10 dp at density 2.5 gives 25 pixels.
 */
package app.sdk.util.common.ui;

import android.content.Context;

/** Dimensions of the panel template. */
public final class Views {
    public static int toPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
