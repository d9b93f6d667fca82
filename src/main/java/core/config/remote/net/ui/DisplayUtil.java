/*
 * Converts dp to whole pixels with the activity's density, rounding half up: 10 dp at density 2.75
 * gives 28 px.
 */
package core.config.remote.net.ui;

import android.app.Activity;

public final class DisplayUtil {
    public static int dpToPx(Activity activity, float dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
