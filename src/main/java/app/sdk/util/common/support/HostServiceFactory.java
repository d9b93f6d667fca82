package app.sdk.util.common.support;

import android.app.Application;

/** Makes the screen facts of the app. */
public final class HostServiceFactory {
    public static HostService create(Application app) {
        return new HostService(app);
    }
}
