package app.cache.support.common.service;

import android.app.Application;

import app.sdk.util.common.support.ScreenMetrics;

/** Hands the banner the screen facts of the app. */
public final class HostServices {
    public static ScreenMetrics getHostService(Application app) {
        return new ScreenMetrics(app);
    }
}
