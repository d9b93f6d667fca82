/*
 * Removes old rows from the event cache database and refreshes the flag that says whether the
 * cache is empty. run locks on the cache's database helper and builds a cutoff time. It queries
 * for rows matching the selection for that cutoff, deletes them with the same selection and
 * arguments, and then counts what is left.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.config.ReportConfig;
import com.xiaomi.onetrack.util.LogUtil;

import java.util.Calendar;

import stringguard.runtime.support.codec.internal.StubHolder;
import stringguard.runtime.support.codec.internal.StringDecoder;

/**
 * 清理七天前的事件记录
 */
public class ExpiredRecordCleanupTask implements Runnable {
    public final EventCache cache;

    public ExpiredRecordCleanupTask(EventCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        // Holding the helper's monitor makes this cleanup exclusive with any other block
        // synchronized on the same helper object.
        synchronized (EventCache.getDbHelper(this.cache)) {
            try {
                SQLiteDatabase writableDatabase = EventCache.getDbHelper(this.cache).getWritableDatabase();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The cutoff is local midnight seven days back: at 15:30 on day 100 it becomes day
                // 93 at 00:00:00, with milliseconds left uncleared. Early in January the day drops
                // below 1, and the lenient Calendar rolls it into the previous year.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long timeInMillis = calendar.getTimeInMillis();
                String selection = StubHolder.decode(new byte[]{}, 52);
                String[] selectionArgs = new String[]{Long.toString(timeInMillis)};
                cursor = writableDatabase.query(StubHolder.decode(new byte[]{}, 232),
                        new String[]{}, selection, selectionArgs, null, null,
                        StubHolder.decode(new byte[]{}, 239));
                // The delete only runs when the query found at least one matching row.
                if (cursor.getCount() != 0) {
                    int deletedCount = writableDatabase.delete(StubHolder.decode(new byte[]{}, 55), selection, selectionArgs);
                    LogUtil.debug(StringDecoder.decode(new byte[]{}, 87),
                            StubHolder.decode(new byte[]{}, 218) + deletedCount);
                }
                long count = EventCache.getInstance().count();
                // The count runs even when nothing was deleted, so the empty flag is refreshed on
                // every run.
                ReportConfig.setCacheEmpty(count == 0);
                LogUtil.debug(StringDecoder.decode(new byte[]{}, 136),
                        StubHolder.decode(new byte[]{}, 100) + count);
            } catch (Exception e) {
                LogUtil.warn(StubHolder.decode(new byte[]{}, 113),
                        StringDecoder.decode(new byte[]{}, 188) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
