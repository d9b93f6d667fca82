/*
 * On API 28 and later it asks Application.getProcessName. Earlier versions scan the running
 * processes for this pid. If no name is found, name stays null and the result is false.
 */
package ads.sdk.manager.base.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/** Tells the app's main process (the one named after the package) from its other processes. */
public final class ProcessUtil {
    public static boolean isMainProcess(Application app) {
        String name = null;
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) name = info.processName;
            }
        }
        return app.getPackageName().equals(name);
    }
}
