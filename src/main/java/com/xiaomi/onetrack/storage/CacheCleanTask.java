/*
 * Runs as a task that computes a cutoff at midnight seven days before now, queries a table with a
 * selection bound to that cutoff, and deletes the matching rows when the query finds any. All work
 * happens while holding the lock on the database's helper. Exceptions are caught and logged as
 * warnings, and the cursor is closed in the finally block.
 */
package com.xiaomi.onetrack.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.LogUtil;

import java.util.Calendar;

import protect.strings.runtime.decode.impl.StubHolder;
import protect.strings.runtime.decode.impl.StringDecoder;

/**
 * 删除7天前的数据
 */
public class CacheCleanTask implements Runnable {
    public final PingUrlDatabase database;

    public CacheCleanTask(PingUrlDatabase db) {
        this.database = db;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        // Any other code that synchronizes on the same helper object cannot run at the same time
        // as this cleanup.
        synchronized (PingUrlDatabase.getHelper(this.database)) {
            try {
                SQLiteDatabase db = PingUrlDatabase.getHelper(this.database).getWritableDatabase();

                // delete cache older than 7 days
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so subtracting 7 from DAY_OF_YEAR crosses year
                // boundaries: day 3 becomes day -4, which becomes late December of the previous
                // year.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                // Hour, minute and second are zeroed, but milliseconds keep their current value.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long timeInMillis = calendar.getTimeInMillis();
                String selection = StringDecoder.decode(new byte[]{}, 216);
                String[] selectionArgs = {Long.toString(timeInMillis)};
                cursor = db.query(StubHolder.decode(new byte[]{}, 83), new String[]{}, selection, selectionArgs, null, null,
                        StringDecoder.decode(new byte[]{}, 2));
                // The query and the delete use the same selection and cutoff argument, so the
                // delete runs only when the query found at least one row.
                if (cursor.getCount() != 0) {
                    int nRows = db.delete(StringDecoder.decode(new byte[]{}, 198), selection, selectionArgs);
                    LogUtil.debug(StubHolder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 98)
                            + nRows);
                }

                if (LogUtil.DEBUG) {
                    // database.count() is only called when DEBUG is set.
                    LogUtil.debug(StubHolder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 158) + database.count());
                }
            } catch (Exception e) {
                LogUtil.warn(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 115) + e);
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
    }
}
