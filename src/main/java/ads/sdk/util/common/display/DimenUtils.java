/*
 * Converts dp to pixels by multiplying by the display density and rounding. For example, 15 dp at
 * density 2.75 is 41.25, which rounds to 41 px.
 */
package ads.sdk.util.common.display;

import android.content.Context;

/** Dimensions of the native ad views. */
public final class DimenUtils {
    public static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
