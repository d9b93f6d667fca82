/*
 * Stores ints in the app's "ads_sdk" preferences file. The preferences are fetched again on every
 * call and are null until AppContextHolder has an application. Until then, reads return the
 * default and writes are dropped.
 */
package ads.sdk.core.common.util;

import android.app.Application;
import android.content.SharedPreferences;

import ads.sdk.manager.hook.entry.AppContextHolder;

/** The ad layer's saved numbers; without the app yet, nothing is saved and defaults are read. */
public final class SharedP {
    private static SharedPreferences prefs() {
        Application app = AppContextHolder.getInstance().getApplication();
        // Mode 0 is MODE_PRIVATE.
        return app == null ? null : app.getSharedPreferences("ads_sdk", 0);
    }

    public static int getInt(String key, int def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        SharedPreferences p = prefs();
        // apply commits to memory at once and writes to disk in the background, so a getInt right
        // after in the same process already sees the value.
        if (p != null) p.edit().putInt(key, value).apply();
    }
}
