/*
 * A single shared instance that reads endpoint URLs from the app's string resources on every call
 * and keeps the latest per-app settings object. getInstance and get return the same object.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;

import com.ss.hbxz.mi.R;
import com.xiaomi.onetrack.event.AppContext;

import org.json.JSONObject;

/**
 * The SDK's server endpoints, taken from the app's settings, and the per-app settings that the
 * server sends along with the SDK settings.
 */
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    /**
     * Replaced as a whole rather than edited in place, and volatile so that other threads see the
     * newest object.
     */
    private volatile JSONObject appConfig = new JSONObject();

    private ConfigStore() {
    }

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public static ConfigStore get() {
        return INSTANCE;
    }

    /**
     * Looks the string up on every call, so it needs AppContext to hold a context first.
     */
    private static String setting(int id) {
        Context context = AppContext.getContext();
        return context.getString(id);
    }

    /** Endpoint of the config requests. */
    public String getConfigUrl() {
        return setting(R.string.onetrack_config_url);
    }

    /** Endpoint of the event uploads. */
    public String getUploadUrl() {
        return setting(R.string.onetrack_upload_url);
    }

    /** Endpoint of the transport key exchange. */
    public String getKeyUrl() {
        return setting(R.string.onetrack_key_url);
    }

    public void updateAppConfig(JSONObject apps) {
        // A null argument is ignored and the previous settings stay in place.
        if (apps != null) {
            appConfig = apps;
        }
    }
}
