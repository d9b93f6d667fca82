package app.cache.support.common.view;

import android.app.Activity;

/** Widths for the banner. */
public final class ScreenUtil {
    /** The width of the activity's window, but no more than max pixels. */
    public static int getWidth(Activity activity, int max) {
        int width = activity.getWindow().getDecorView().getWidth();
        if (width <= 0) width = activity.getResources().getDisplayMetrics().widthPixels;
        return Math.min(width, max);
    }
}
