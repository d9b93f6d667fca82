/*
 * Requests one named config through ConfigSyncManager.requestConfigs, wrapped in a one-item list,
 * and then clears that name's waiting flag in the shared state map.
 */
package com.xiaomi.onetrack.config;

import java.util.ArrayList;

/**
 * Fetches a config that the server announced a newer version of, and ends its wait.
 */
public class ConfigUpdateTask implements Runnable {
    public final ConfigSyncManager.ConfigHandler handler;
    public final String name;

    public ConfigUpdateTask(ConfigSyncManager.ConfigHandler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public void run() {
        ArrayList<String> names = new ArrayList<>();
        names.add(name);
        ConfigSyncManager.requestConfigs(names);
        // Clearing the flag only after the request lets ConfigVersionCheckTask schedule this name
        // again; while the flag is true, new version announcements for the name are skipped.
        ConfigSyncManager.getStateMap().put(name, false);
    }
}
