package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.storage.model.EventRecord;

import java.util.ArrayList;

/**
 * One read of due ping URLs: the rows, and whether the read reached the end of the store.
 */
public class QueryResult {
    public final int count;
    public final ArrayList<EventRecord> records;
    public final boolean isLast;

    public QueryResult(int count, ArrayList<EventRecord> records, boolean isLast) {
        this.count = count;
        this.records = records;
        this.isLast = isLast;
    }
}
