package ads.sdk.manager.base.util;

import android.app.Application;

/** Tells the app's main process from its other processes. */
public final class ProcessUtil {
    public static boolean isMainProcess(Application app) {
        return app.getPackageName().equals(Application.getProcessName());
    }
}
