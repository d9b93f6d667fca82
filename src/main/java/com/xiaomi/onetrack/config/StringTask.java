package com.xiaomi.onetrack.config;

/**
 * Fetches one config in the background, when the stored one is stale.
 */
public class StringTask implements Runnable {
    public final String key;

    public StringTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        ConfigSyncManager.requestConfig(key);
    }
}
