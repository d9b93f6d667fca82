package com.xiaomi.onetrack.cache;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * One batch of cached events to upload: the events, their row ids, and whether no more rows of
 * the batch's priority follow it.
 */
public class EventBatch {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean isLast;

    public EventBatch(JSONArray events, int count, ArrayList<Long> ids, boolean isLast) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.isLast = isLast;
    }
}
