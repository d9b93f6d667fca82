/*
 * Keeps the SDK's settings, key, timestamp and instance id in one private SharedPreferences file.
 * The helpers read strings with "" as the default and write with apply. Only the instance id is
 * written with commit, under a lock, so that it is created once and is on disk before its first
 * use.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.event.AppContext;

import java.util.UUID;

/**
 * The SDK's persistent values, kept in the app's SharedPreferences.
 */
public class Preferences {
    /**
     * Name of the preferences file. Renaming it would orphan every value already stored.
     */
    private static final String FILE = "onetrack";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_CONFIG_ID = "config_id";
    private static final String KEY_CONFIG_EXPIRE = "config_expire";
    private static final String KEY_EVENT_TIME = "event_time";
    private static final String KEY_KEYS = "keys";
    private static final String KEY_KEYS_TIME = "keys_time";
    private static final String KEY_INSTANCE_ID = "instance_id";
    private static final String KEY_HOST_PACKAGE = "host_package";
    private static final String KEY_HOST_APP_ID = "host_app_id";

    /**
     * Looked up on every call rather than cached, so AppContext must hold a context before any
     * read or write.
     */
    static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        // A missing key reads as "", never null, which is what getInstanceId's isEmpty check
        // relies on.
        return prefs().getString(key, "");
    }

    private static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a crash right
        // after can lose the write.
        prefs().edit().putString(key, value).apply();
    }

    private static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** The SDK settings (JSON) last sent by the server. */
    public static String getConfig() {
        return getString(KEY_CONFIG);
    }

    public static void setConfig(String config) {
        putString(KEY_CONFIG, config);
    }

    public static void setConfigId(String id) {
        putString(KEY_CONFIG_ID, id);
    }

    public static long getConfigExpireTime() {
        // Reads 0 when no expiry was ever stored.
        return prefs().getLong(KEY_CONFIG_EXPIRE, 0);
    }

    public static void setConfigExpireTime(long time) {
        putLong(KEY_CONFIG_EXPIRE, time);
    }

    public static void updateEventTime(long time) {
        putLong(KEY_EVENT_TIME, time);
    }

    /** The transport credentials, wrapped by the key store. */
    public static String getStoredKeys() {
        return getString(KEY_KEYS);
    }

    public static void setStoredKeys(String value) {
        putString(KEY_KEYS, value);
    }

    public static void setKeysTime(long time) {
        putLong(KEY_KEYS_TIME, time);
    }

    /** A random id of this install, made once. */
    public static synchronized String getInstanceId() {
        // synchronized so that two threads cannot each see "" and store different ids.
        String id = getString(KEY_INSTANCE_ID);
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is on disk before it is handed out.
            prefs().edit().putString(KEY_INSTANCE_ID, id).commit();
        }
        return id;
    }

    /** The app that hosts this one, when it runs inside another. */
    public static String getHostPackageName() {
        // Reads "" when no host package was stored.
        return getString(KEY_HOST_PACKAGE);
    }

    public static String getHostAppId() {
        return getString(KEY_HOST_APP_ID);
    }
}
