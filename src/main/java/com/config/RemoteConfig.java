package com.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The remote settings of this run: values that the remote-config fetch hands in, read by key.
 * A key that was never set reads as "".
 */
public final class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    private final Map<String, String> values = new ConcurrentHashMap<String, String>();

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public static String getValue(String key) {
        return INSTANCE.getString(key);
    }

    public String getString(String key) {
        String value = key == null ? null : values.get(key);
        return value == null ? "" : value;
    }

    /** Takes in the fetched values; a null value removes its key. */
    public void update(Map<String, String> fetched) {
        for (Map.Entry<String, String> e : fetched.entrySet()) {
            if (e.getKey() == null) continue;
            if (e.getValue() == null) values.remove(e.getKey());
            else values.put(e.getKey(), e.getValue());
        }
    }
}
