/*
 * Runnable bound to one config name that passes the name to ConfigSyncManager.requestConfig when
 * executed, off the caller's thread.
 */
package com.xiaomi.onetrack.config;

/**
 * Fetches one config in the background, when the stored one is stale.
 */
public class ConfigRequestTask implements Runnable {
    public final String name;

    public ConfigRequestTask(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        ConfigSyncManager.requestConfig(name);
    }
}
