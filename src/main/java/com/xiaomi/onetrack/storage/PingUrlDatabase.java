/*
 * Keeps ping URLs in one SQLite table and serves the upload loop in PingUrlSender. A single lazily
 * created instance owns a DatabaseHelper, and the methods that insert, list, update or delete rows
 * synchronize on that helper, so background saves and the sender's calls never interleave. Rows
 * are handed in through insert or PingUrlSaveTask, read in batches of at most BATCH_SIZE by
 * queryDue using isDue, and removed through deleteByIds, deleteExpired, or clearAll when a row is
 * too big to read. Creating the instance also queues CacheCleanTask on BackgroundWorker.
 */
package com.xiaomi.onetrack.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.config.ReportConfig;
import com.xiaomi.onetrack.storage.model.PingUrlEvent;
import com.xiaomi.onetrack.storage.model.PingUrl;
import com.xiaomi.onetrack.scheduler.QueryResult;
import com.xiaomi.onetrack.storage.thread.BackgroundWorker;
import com.xiaomi.onetrack.util.LogUtil;

import java.util.ArrayList;

import u6b1au77d8u6b1au8070u8975u8975.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a;
import u6b1au77d8u6b1au8070u8975u8975.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2;

public class PingUrlDatabase {

    private static final String LOG_TAG = null;

    /**
     * Created on first use by getInstance or init; getInstance calls init with the application
     * context while it is still null.
     */
    private static PingUrlDatabase instance;
    /**
     * Its monitor is the lock shared by every synchronized block in this class; getHelper exposes
     * the same object to other code.
     */
    private final DatabaseHelper dbHelper;


    private static final int MAX_DB_SIZE = 200 * 1024;


    public static PingUrlDatabase getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    /**
     * 初始化单例（幂等）
     */
    public static void init(Context context) {
        // The outer test skips locking once the instance exists, and the inner test under the
        // class lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (PingUrlDatabase.class) {
                if (instance == null) {
                    instance = new PingUrlDatabase();
                }
            }
        }
    }

    /**
     * Takes its Context from AppContext.getContext() rather than from a caller, and queues cleanup
     * only after dbHelper is set, because the cleanup task is handed this instance through
     * BackgroundWorker.
     */
    private PingUrlDatabase() {
        // 先初始化 DatabaseHelper
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
        scheduleCleanup();
    }

    /**
     * Static entry to the private insert; returns the new row id, or -1 when the row is invalid or
     * the insert fails.
     */
    public static long insert(PingUrlDatabase database, PingUrl pingUrl) {
        return database.insertPingUrl(pingUrl);
    }

    /**
     * 异步写入事件
     */
    public void savePingUrlsAsync(PingUrlEvent event) {
        // Only the hand-off to BackgroundWorker is guarded here; if it throws, the failure is
        // logged and the event is dropped, and failures inside PingUrlSaveTask never reach the
        // caller.
        try {
            BackgroundWorker.execute(new PingUrlSaveTask(this, event));
        } catch (Throwable e) {
            LogUtil.debug(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 106),
                    u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 117) + e.getMessage());
        }
    }

    /**
     * 异步写入一个事件所带的 URL
     */
    public void savePingUrls(com.xiaomi.onetrack.event.Event event) {
        // String.valueOf turns the event data into text for PingUrlEvent, and the save is queued
        // through savePingUrlsAsync.
        savePingUrlsAsync(new PingUrlEvent(event.getPackageName(), event.getCategory(), event.getEventName(),
                String.valueOf(event.getData())));
    }

    private long insertPingUrl(PingUrl pingUrl) {
        synchronized (dbHelper) {
            try {
                // An invalid PingUrl is rejected with -1 before the database is opened.
                if (!pingUrl.isValid()) {
                    LogUtil.warn(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 195),
                            u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 212) + pingUrl.getEventId());
                    return -1;
                }
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 185), pingUrl.getPackageName());
                cv.put(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 22), pingUrl.getCategory());
                cv.put(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 112), pingUrl.getEventId());
                cv.put(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 120), pingUrl.getTimestamp());
                cv.put(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 217), pingUrl.getUrl());

                // SQLiteDatabase.insert returns -1 on its own failure rather than throwing, so -1
                // can come from here as well as from the catch below.
                long rowId = db.insert(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 118), null, cv);
                LogUtil.debug(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 53),
                        u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 146) + rowId);

                // The row total costs an extra query, so it is computed only when debug logging is
                // on.
                if (LogUtil.debugEnabled) {
                    LogUtil.debug(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 57),
                            u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 120) + count());
                }
                return rowId;
            } catch (Throwable e) {
                LogUtil.debug(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 17),
                        u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 229) + e.getMessage());
            }
            return -1;
        }
    }


    public void markFailed(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            try {
                // Null or empty lists return before any database work.
                if (ids == null || ids.size() <= 0) {
                    return;
                }
                u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 35);
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    // All per-id statements share one transaction: setTransactionSuccessful is
                    // reached only after every id succeeds, so an exception part-way lets
                    // endTransaction roll the whole list back.
                    db.beginTransaction();
                    for (Integer id : ids) {
                        // Each id is formatted straight into the SQL text, one statement per id;
                        // three ids run three statements inside the same transaction.
                        String sql = String.format(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 57),
                                u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 20),
                                u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 82),
                                u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 163),
                                u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 197), id);
                        db.execSQL(sql);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // An Exception ends the transaction without the success mark, which discards
                    // every update from this call, then closes the database and returns.
                    LogUtil.error(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 243),
                            u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 144) + e.getMessage());
                    // db is still null when getWritableDatabase itself threw, so there is no
                    // transaction to end.
                    if (db == null) {
                        return;
                    }
                    try {
                        db.endTransaction();
                        db.close();
                    } catch (Exception e1) {
                        LogUtil.error(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 160),
                                u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 97) + e1.getMessage());
                    }
                    return;
                } catch (Throwable e) {
                    // Errors and other non-Exception throwables get the same cleanup and are then
                    // rethrown to the outer catch, which logs them.
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception e1) {
                            LogUtil.error(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 18),
                                    u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 202) + e1.getMessage());
                        }
                    }
                    throw e;
                }
                // Normal path: ending the transaction after setTransactionSuccessful commits the
                // updates, then the database is closed; getWritableDatabase reopens it on the next
                // call.
                try {
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    LogUtil.error(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 68),
                            u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 53) + e.getMessage());
                }

            } catch (Throwable e) {
                LogUtil.debug(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 131),
                        u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 16) + e.getMessage());

            }
        }
    }

    /**
     * 读取满足重试条件的事件，每次最多100条
     */
    public QueryResult queryDue() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                // Reads every row with no selection, in the order set by the orderBy argument, and
                // filters due rows in Java through isDue.
                cursor = dbHelper.getReadableDatabase().query(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 136),
                        null, null, null, null, null,
                        u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 24));
                final int indexId = cursor.getColumnIndex(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 158));
                cursor.getColumnIndex(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 202));
                cursor.getColumnIndex(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 23));
                cursor.getColumnIndex(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 219));
                final int indexTime = cursor.getColumnIndex(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 70));
                final int indexUrl = cursor.getColumnIndex(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 194));
                final int indexRetry = cursor.getColumnIndex(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 197));
                ArrayList<PingUrl> pingUrls = new ArrayList<>();

                int index = 0;
                long now = System.currentTimeMillis();
                while (cursor.moveToNext()) {
                    boolean due;
                    int retryCount = cursor.getInt(indexRetry);
                    long startTime = cursor.getLong(indexTime);
                    due = isDue(now, startTime, retryCount);
                    if (due) {
                        int id = cursor.getInt(indexId);
                        String url = cursor.getString(indexUrl);
                        PingUrl pingUrl = new PingUrl();
                        pingUrl.setUrl(url);
                        pingUrl.setId(id);
                        pingUrl.setTimestamp(startTime);
                        pingUrl.setRetryCount(retryCount);
                        pingUrls.add(pingUrl);
                        index++;
                        // Stops at BATCH_SIZE (100) due rows; the cursor is then left on the 100th
                        // due row, so isAfterLast below is false even if no due row follows.
                        if (index >= BATCH_SIZE) {
                            break;
                        }
                    }
                }
                int length = pingUrls.size();
                boolean isLast;
                if (length > 0) {
                    LogUtil.debug(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 121),
                            u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 24) + pingUrls.size());
                    // isAfterLast is true only when moveToNext ran past the last row, meaning the
                    // scan finished without hitting the limit; 100 due rows where the 100th is the
                    // table's last row still give false, and the next call returns an empty batch
                    // with isLast true.
                    isLast = cursor.isAfterLast();
                    if (isLast) {
                        LogUtil.debug(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 137),
                                u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 252));
                    }
                } else {
                    isLast = true;
                }
                return new QueryResult(index, pingUrls, isLast);
            } catch (SQLiteBlobTooBigException e) {
                // A row too big for the cursor window would break every full scan, so the table is
                // emptied with clearAll under the lock already held here; null is returned
                // afterwards.
                LogUtil.error(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 87),
                        u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 115), e);
                clearAll();
            } catch (Exception e) {
                // Other exceptions are logged and also yield null, which sendDue treats as an
                // empty batch.
                LogUtil.debug(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 77), "", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    /**
     * 判断是否满足上传条件
     */
    public boolean isDue(long now, long startTime, int retryCount) {
        boolean isTimeDue = true;
        // retryCount 0 or less is due at once; 1 to 3 wait the interval from
        // ReportConfig.getRetryInterval(retryCount - 1), indexes 0 to 2, compared in milliseconds
        // with the absolute gap to startTime, so a stored time later than now counts by its
        // distance too; 4 or more is never due. Example: retryCount 2 uses getRetryInterval(1),
        // and a row stored 5000 ms ago is due if that interval is at most 5000.
        if (retryCount <= 0) {
            isTimeDue = true;
        } else if (retryCount < 4) {
            int triggerTime = ReportConfig.getRetryInterval(retryCount - 1);
            isTimeDue = Math.abs(now - startTime) >= triggerTime;
        } else {
            isTimeDue = false;
        }
        return isTimeDue;
    }

    // 按给定列表批量删除数据
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            int rows = 0;
            // Null or empty lists return 0 without opening the database.
            if (ids == null || ids.size() == 0) {
                return rows;
            }
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Capacity is only a sizing hint: digits of the first id plus one, times the
                // count, plus 16; ids [7, 12, 305] give (1 + 1) * 3 + 16 = 22, and a low guess
                // only makes the builder grow.
                int len = (Long.toString(ids.get(0))).length() + 1;
                int initialCapacity = len * ids.size() + 16;
                StringBuilder sb = new StringBuilder(initialCapacity);
                sb.append(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 75));
                sb.append(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 155));
                // The first id is appended alone and every later id is preceded by the separator
                // piece, so all ids end up in one selection for a single delete statement.
                sb.append(ids.get(0));
                int size = ids.size();
                for (int i = 1; i < size; i++) {
                    sb.append(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 181));
                    sb.append(ids.get(i));
                }
                sb.append(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 58));
                String selection = sb.toString();
                // delete returns the number of rows removed, which becomes the result; an
                // exception before it leaves 0 and is logged.
                rows = db.delete(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 51), selection, null);
                LogUtil.debug(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 147),
                        u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 173) + rows);
                if (LogUtil.debugEnabled) {
                    LogUtil.debug(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 12),
                            u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 244) + count());
                }
            } catch (Exception e) {
                LogUtil.error(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 95),
                        u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 50) + e);
            }
            return rows;
        }
    }


    public void deleteExpired() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String selection = u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 213);
                // The same selection and argument serve both the probe query and the delete, so
                // under the lock the delete removes exactly the rows the probe matched.
                String[] selectionArgs = {Long.toString(4)};
                cursor = db.query(
                        u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 170),
                        new String[]{},
                        selection,
                        selectionArgs,
                        null,
                        null,
                        u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 54)
                );
                // The query with an empty column list is used only for its row count; with zero
                // matches the delete is skipped.
                if (cursor.getCount() != 0) {
                    int rows = db.delete(
                            u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 146),
                            selection,
                            selectionArgs
                    );
                    LogUtil.debug(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 106),
                            u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 152) + rows);
                }
                if (LogUtil.debugEnabled) {
                    LogUtil.debug(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 170),
                            u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 77) + count());
                }
            } catch (Exception e) {
                // Failures are logged at info level and swallowed, so sendDue goes on to queryDue
                // regardless.
                LogUtil.info(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 146),
                        u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 206) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 清空表中所有数据
     */
    private void clearAll() {
        // Not synchronized itself; its only caller, queryDue, already holds the dbHelper lock. A
        // null where clause makes delete remove every row.
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 190), null, null);
            LogUtil.debug(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 116),
                    u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 155));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long count() {
        // Neither synchronized nor wrapped in a try, so a database error propagates; sendDue and
        // the insert and delete paths call it inside their own catch blocks.
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(),
                u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 116));
    }

    /**
     * Gives other code the helper, and with it the lock object this class synchronizes on.
     */
    public static DatabaseHelper getHelper(PingUrlDatabase database) {
        return database.dbHelper;
    }

    /**
     * Called from the constructor, so the first getInstance or init queues one CacheCleanTask;
     * each further call queues another.
     */
    public void scheduleCleanup() {
        BackgroundWorker.execute(new CacheCleanTask(this));
    }

    private static final int BATCH_SIZE = 100;    // 每次查询的最大条数

    private static final int EXPIRE_LIMIT = 300;

    private static final int EXPIRE_DAYS = 7;

    private static final int DELETE_TYPE = 4;


    private static final String TABLE_NAME = null;


    // 数据库帮助类
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String TABLE_EVENTS = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_TAG = null;
        public static final String COLUMN_SIZE = null;

        private static final String DATABASE_NAME = null;
        /**
         * onUpgrade runs only when this number rises above the version stored in the database
         * file, and it changes nothing.
         */
        private static final int DATABASE_VERSION = 1;

        public DatabaseHelper(Context context) {
            // A null cursor factory selects the default cursors; the file is opened, and created
            // if needed, on the first getReadableDatabase or getWritableDatabase call.
            super(context, u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 63), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // onCreate runs once, when the database file does not exist yet, so the create
            // statement applies only to a new file.
            String createTableQuery = u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 23);
            db.execSQL(createTableQuery);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

}
