/*
 * Reads firstInstallTime from the package manager for the application AppContextHolder holds. Any
 * exception gives 0, including the NullPointerException when no application is set yet, because
 * the catch takes every Exception.
 */
package ads.sdk.core.common.util;

import android.app.Application;

import ads.sdk.manager.hook.entry.AppContextHolder;

/** When the app was installed. */
public final class InstallInfo {
    private static final InstallInfo INSTANCE = new InstallInfo();

    public static InstallInfo getInstance() {
        return INSTANCE;
    }

    /** The first install time in milliseconds, 0 when unknown. */
    public long getInfo() {
        Application app = AppContextHolder.getInstance().getApplication();
        try {
            // Flags 0 asks for no optional package details; firstInstallTime is filled in
            // regardless.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }
}
