/*
 * A singleton that reads the application and front activity from AppContextHolder on each call. It
 * holds one alwaysInit flag of its own, which is true until setAlwaysInit changes it. getInstance
 * and get return the same instance.
 */
package ads.sdk.manager.base.model;

import android.app.Activity;
import android.app.Application;

import ads.sdk.manager.hook.entry.AppContextHolder;

/** The app as the ad layer sees it: its application, its front activity and its start options. */
public final class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    private boolean alwaysInit = true;

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public static AppInfo get() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return AppContextHolder.getInstance().getActivity();
    }

    public Application getApplication() {
        return AppContextHolder.getInstance().getApplication();
    }

    /** Whether the ad SDK starts with the app, rather than with the first activity. */
    public boolean isAlwaysInit() {
        return alwaysInit;
    }

    public void setAlwaysInit(boolean alwaysInit) {
        this.alwaysInit = alwaysInit;
    }
}
