package com.config;

import java.util.HashMap;
import java.util.Map;

/** The remote config store (issue 5 owns it; only the member that issue 4 calls). */
public final class RemoteConfig {
    private static final Map<String, String> VALUES = new HashMap<>();

    public static String getValue(String key) {
        String value = VALUES.get(key);
        return value == null ? "" : value;
    }
}
