/*
 * Gives one shared entry point to the current activity and the application context. Each call is
 * forwarded to AppContextHolder, so nothing is cached here.
 */
package app.sdk.util.runtime.core;

import android.app.Activity;
import android.content.Context;

import ads.sdk.manager.hook.entry.AppContextHolder;

/** The front activity and the app's context for the panel template. */
public final class RuntimeHost {
    private static final RuntimeHost INSTANCE = new RuntimeHost();

    public static RuntimeHost getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return AppContextHolder.getInstance().getActivity();
    }

    public Context getContext() {
        return AppContextHolder.getInstance().getApplication();
    }
}
