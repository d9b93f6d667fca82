/*
 * Each call fetches the SharedPreferences file again through AppContextHolder, so nothing is
 * cached here. Writes use apply(), which commits to disk in the background while the in-memory
 * value is visible to later reads at once. Reads go through getAll() and an instanceof test
 * instead of the typed getters, which throw ClassCastException on a type mismatch.
 */
package app.reflect.registry.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.core.common.AppContextHolder;

/**
 * Small settings store: (key, file, value), each file a SharedPreferences file of the app, ""
 * the default one. A value read as another type than it was stored gives the default.
 */
public final class SettingsStore {
    private static final String DEFAULT_FILE = "settings";

    private static SharedPreferences prefs(String file) {
        Context context = AppContextHolder.getInstance().getContext();
        // Null also selects the default file, and MODE_PRIVATE keeps the file to this app.
        return context.getSharedPreferences(file == null || file.isEmpty() ? DEFAULT_FILE : file, Context.MODE_PRIVATE);
    }

    private static Object get(String key, String file) {
        // A missing key gives null, which fails every instanceof test below and so yields the
        // default.
        return prefs(file).getAll().get(key);
    }

    public static void putLong(String key, String file, long value) {
        prefs(file).edit().putLong(key, value).apply();
    }

    public static void putString(String key, String file, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, String file, boolean value) {
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, String file) {
        return getBoolean(key, file, false);
    }

    public static boolean getBoolean(String key, String file, boolean defaultValue) {
        Object v = get(key, file);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public static long getLong(String key, String file, long defaultValue) {
        Object v = get(key, file);
        return v instanceof Long ? (Long) v : defaultValue;
    }

    public static String getString(String key, String file, String defaultValue) {
        Object v = get(key, file);
        return v instanceof String ? (String) v : defaultValue;
    }
}
