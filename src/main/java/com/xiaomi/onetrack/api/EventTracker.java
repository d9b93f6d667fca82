/*
 * Callback that receives a cached event's name and data text; OneTrack passes one to
 * EventFileCache.upload.
 */
package com.xiaomi.onetrack.api;

/**
 * Takes events back from the file cache to track them.
 */
public interface EventTracker {
    void track(String event, String data);
}
