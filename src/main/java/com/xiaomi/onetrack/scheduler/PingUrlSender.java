/*
 * Sends stored ping URLs that are due and keeps the store in step with the outcome. sendDue first
 * passes checkPreconditions, then repeats a cycle against the PingUrlDatabase singleton: run
 * deleteExpired, read a batch through queryDue, request each URL with HttpUtil.checkUrl, delete
 * the rows that were reached and pass the rest to markFailed. The run ends on an empty batch, when
 * queryDue reports it reached the end of the table, or at the batch cap.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.storage.PingUrlDatabase;
import com.xiaomi.onetrack.storage.model.PingUrl;
import com.xiaomi.onetrack.util.LogUtil;
import com.xiaomi.onetrack.util.ConfigHelper;

import java.util.ArrayList;

import u6b1au77d8u6b1au8070u8975u8975.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a;
import u6b1au77d8u6b1au8070u8975u8975.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2;

public class PingUrlSender {
    private static final String TAG = null;

    /**
     * Any Throwable from the checks, the database or the requests is caught and logged, so a
     * failing run just ends and rows not yet deleted stay for a later run.
     */
    public static void sendDue() {
        try {
            if (!checkPreconditions()) {
                return;
            }
            LogUtil.log(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 245), u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 175));
            // handles at most 21 non-empty batches per run
            int i = 0;
            while (i <= 20) {
                // Runs before every read, so each batch is taken from what deleteExpired leaves
                // behind.
                PingUrlDatabase.getInstance().deleteExpired();
                QueryResult queryResult = PingUrlDatabase.getInstance().queryDue();
                // A null result, which queryDue returns after a database error, is handled like an
                // empty batch and ends the run.
                if (queryResult != null && queryResult.pingUrls != null && queryResult.pingUrls.size() > 0) {
                    ArrayList<Integer> reachedIds = new ArrayList<Integer>();
                    ArrayList<Integer> failedIds = new ArrayList<Integer>();
                    for (PingUrl pingUrl : queryResult.pingUrls) {
                        boolean reached = HttpUtil.checkUrl(pingUrl.getUrl());
                        int id = pingUrl.getId();
                        if (reached) {
                            reachedIds.add(id);
                        } else {
                            failedIds.add(id);
                        }
                    }
                    // Reached rows are deleted, so the next queryDue, which scans the whole table
                    // again, sees only what remains; rows passed to markFailed stay in the table.
                    if (reachedIds.size() > 0) {
                        PingUrlDatabase.getInstance().deleteByIds(reachedIds);
                    }
                    if (failedIds.size() > 0) {
                        PingUrlDatabase.getInstance().markFailed(failedIds);
                    }
                    i ++;
                    // isLast is false when queryDue stopped at its 100-row limit: 150 due rows
                    // that are all reached give a batch of 100 with isLast false, then a batch of
                    // 50 with isLast true, ending the run after two cycles.
                    if (queryResult.isLast) {
                        LogUtil.log(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 174), u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 142));
                        return;
                    }
                } else {
                    LogUtil.log(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{122, 113, 72, 78, 111, 99, 105, 109, 119, 90, 84, 107, 105, 79, 101, 71, 52, 111, 102, 49, 10}, 158), u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 28));
                    return;
                }
            }
        } catch (Throwable t) {
            LogUtil.log(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 11), u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 229) + t.getMessage());

        }
    }

    /**
     * Checks in order: the ConfigHelper flag, which skips the run when set; a connected network;
     * then a non-empty table, the only check that touches the database.
     */
    private static boolean checkPreconditions() {
        if (ConfigHelper.getBoolean(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 219))) {
            LogUtil.log(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 173), u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 250));
            return false;
        } else if (!NetworkUtils.isNetworkAvailable()) {
            LogUtil.log(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 113), u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 30));
            return false;
        } else if (PingUrlDatabase.getInstance().count() == 0L) {
            LogUtil.log(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 0), u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 159));
            return false;
        } else {
            return true;
        }
    }
}
