package app.cache.support.common.service;

import android.app.Application;

import app.sdk.util.common.support.HostService;

/** Hands the banner the screen facts of the app. */
public final class Encoding {
    public static HostService getHostService(Application app) {
        return new HostService(app);
    }
}
