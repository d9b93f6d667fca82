/*
 * Runnable queued by EventFileCache.saveEventAsync. run hands the event and data to cacheEvent,
 * whose writes are serialized under the class lock.
 */
package com.xiaomi.onetrack.cache;

/**
 * Writes one event to the file cache.
 */
public class CacheWriteTask implements Runnable {
    public final String event;
    public final String data;

    public CacheWriteTask(String event, String data) {
        this.event = event;
        this.data = data;
    }

    @Override
    public void run() {
        EventFileCache.cacheEvent(event, data);
    }
}
