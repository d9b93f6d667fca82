package com.xiaomi.onetrack.config;

import java.util.ArrayList;

/**
 * Fetches a config that the server announced a newer version of, and ends its wait.
 */
public class ResponseTask implements Runnable {
    public final ConfigSyncManager.ConfigHandler handler;
    public final String key;

    public ResponseTask(ConfigSyncManager.ConfigHandler handler, String key) {
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void run() {
        ArrayList<String> keys = new ArrayList<>();
        keys.add(key);
        ConfigSyncManager.requestConfigs(keys);
        ConfigSyncManager.getStateMap().put(key, false);
    }
}
