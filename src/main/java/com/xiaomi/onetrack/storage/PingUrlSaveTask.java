/*
 * Persists each ping URL parsed by a PingUrlEvent, one PingUrlDatabase.insert per entry in list
 * order. Being a Runnable, it runs wherever the caller submits it.
 */
package com.xiaomi.onetrack.storage;

import com.xiaomi.onetrack.storage.model.PingUrlEvent;
import com.xiaomi.onetrack.storage.model.PingUrl;

import java.util.List;

/**
 * Writes the ping URLs of one event into the store, on the store's worker.
 */
public class PingUrlSaveTask implements Runnable {
    public final PingUrlDatabase database;
    public final PingUrlEvent event;

    public PingUrlSaveTask(PingUrlDatabase database, PingUrlEvent event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        List<PingUrl> pingUrls = event.getPingUrls();
        // The event's list stays null when its JSON had no non-empty record list, so nothing is
        // written.
        if (pingUrls == null) {
            return;
        }
        for (PingUrl pingUrl : pingUrls) {
            PingUrlDatabase.insert(database, pingUrl);
        }
    }
}
