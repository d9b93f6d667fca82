/*
 * Runnable that calls RemoteConfigManager.refreshIfNeeded on whichever thread executes it.
 */
package com.xiaomi.onetrack.config;

/**
 * Refreshes the SDK settings in the background when they are due.
 */
public class ConfigRefreshTask implements Runnable {
    @Override
    public void run() {
        RemoteConfigManager.refreshIfNeeded();
    }
}
