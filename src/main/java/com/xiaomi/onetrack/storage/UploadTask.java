package com.xiaomi.onetrack.storage;

import com.xiaomi.onetrack.storage.model.EventBatch;
import com.xiaomi.onetrack.storage.model.EventRecord;

import java.util.List;

/**
 * Writes the ping URLs of one event into the store, on the store's worker.
 */
public class UploadTask implements Runnable {
    public final EventDatabase database;
    public final EventBatch event;

    public UploadTask(EventDatabase database, EventBatch event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        List<EventRecord> records = event.getRecords();
        if (records == null) {
            return;
        }
        for (EventRecord record : records) {
            EventDatabase.insert(database, record);
        }
    }
}
