package app.sdk.util.common.support;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen that the ads are laid out on, in pixels. */
public class HostService {
    private final DisplayMetrics metrics;

    public HostService(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }

    /** The widest a banner may be: the screen's width ... */
    public int getAdId() {
        return getScreenWidth();
    }

    /** ... but no wider than the screen is high. */
    public int getLimit() {
        return getScreenHeight();
    }
}
