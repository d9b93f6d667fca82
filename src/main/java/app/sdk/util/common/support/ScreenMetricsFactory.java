/*
 * Builds a screen metrics object with the application as its context.
 */
package app.sdk.util.common.support;

import android.app.Application;

/** Makes the screen facts of the app. */
public final class ScreenMetricsFactory {
    public static ScreenMetrics create(Application app) {
        return new ScreenMetrics(app);
    }
}
