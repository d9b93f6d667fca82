/*
 * Converts dp to pixels by screen density, rounding to the nearest pixel: 10 dp at density 2.75 is
 * 27.5, which becomes 28.
 */
package app.ad.common.core.ui;

import android.content.Context;

/** Dimensions of the card and overlay views. */
public final class DisplayUtils {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
