/*
 * Maps the current configuration's orientation to an ActivityInfo constant, reading the held
 * activity's context first and the application's when there is no activity.
 */
package app.core.base.runtime.config;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import ads.sdk.manager.hook.entry.AppContextHolder;

/** The screen's orientation as an ActivityInfo.SCREEN_ORIENTATION_* value: 0 landscape, 1 portrait. */
public final class ScreenConfig {
    private static final ScreenConfig INSTANCE = new ScreenConfig();

    public static ScreenConfig getInstance() {
        return INSTANCE;
    }

    public int getOrientation() {
        Context c = AppContextHolder.getInstance().getActivity();
        if (c == null) c = AppContextHolder.getInstance().getApplication();
        // Anything but landscape, including an undefined orientation or no context at all, is
        // reported as portrait.
        boolean landscape = c != null && c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
