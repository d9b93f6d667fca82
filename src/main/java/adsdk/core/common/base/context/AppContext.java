/*
 * A singleton whose activity and application are read from AppContextHolder on every call.
 * getCurrentActivity is the same as getActivity. path is a public mutable field that is empty
 * until set, and getPath returns it.
 */
package adsdk.core.common.base.context;

import android.app.Activity;
import android.app.Application;

import ads.sdk.manager.hook.entry.AppContextHolder;

/** The front activity for the ad views, and the placement path the splash is opened for. */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    public String path = "";

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return AppContextHolder.getInstance().getActivity();
    }

    public Activity getCurrentActivity() {
        return getActivity();
    }

    public Application getApplication() {
        return AppContextHolder.getInstance().getApplication();
    }

    public String getPath() {
        return path;
    }
}
