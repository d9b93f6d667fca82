/*
 * Carries one batch from queryDue to sendDue; count is the number of rows collected, and isLast is
 * true when the read ran out of rows or found none due.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.storage.model.PingUrl;

import java.util.ArrayList;

/**
 * One read of due ping URLs: the rows, and whether the read reached the end of the store.
 */
public class QueryResult {
    public final int count;
    public final ArrayList<PingUrl> pingUrls;
    public final boolean isLast;

    public QueryResult(int count, ArrayList<PingUrl> pingUrls, boolean isLast) {
        this.count = count;
        this.pingUrls = pingUrls;
        this.isLast = isLast;
    }
}
