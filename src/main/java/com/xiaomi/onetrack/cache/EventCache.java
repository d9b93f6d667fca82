/*
 * Keeps events in a local SQLite table behind a lazily created singleton, encrypting each event's
 * JSON before storage and decrypting it on read. Writes go through insertRecord, either on the
 * caller's thread via doInsert and saveRecord or handed to TaskExecutor by insertAsync.
 * queryRecords builds an EventBatch of parsed JSON objects plus their row ids, and deleteRecords
 * removes rows by id. Inserts and deletes both lock on the shared dbHelper and both update
 * ReportConfig's cache-empty flag. init or getInstance must run first so the helper exists and the
 * broadcast receiver is registered.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.crypto.CryptoUtil;
import com.xiaomi.onetrack.crypto.DigestUtil;
import com.xiaomi.onetrack.crypto.HexCodec;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.Event;
import com.xiaomi.onetrack.config.ReportConfig;
import com.xiaomi.onetrack.util.LogUtil;
import com.xiaomi.onetrack.util.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import u6b1au77d8u6b1au8070u8975u8975.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a;
import u6b1au77d8u6b1au8070u8975u8975.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2;

/**
 * event 数据库操作,使用单例模式
 */
public class EventCache {

    private static final String LOG_TAG = u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 226);
    private static final String CACHE_TAG = u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 54);

    private static final boolean DEBUG_MODE = false;

    /**
     * Compared with the encrypted byte length, not the JSON text: 200 * 1024 = 204,800, so a
     * 204,801-byte ciphertext is logged and not inserted.
     */
    private static final int MAX_BLOB_SIZE = 200 * 1024; // 200 kB 单条事件大小限制
    /**
     * Soft cap on one batch in queryRecords, counted in decrypted string characters; the row that
     * crosses 307,200 is still kept in the batch.
     */
    private static final int MAX_TOTAL_SIZE = 300 * 1024;
    private static final int MAX_RECORDS = 300;
    private static final int MAX_AGE_DAYS = 7;


    /**
     * Used by every read and write; inserts and deletes also use it as their lock object.
     */
    private DatabaseHelper dbHelper;

    private static EventCache instance;

    /**
     * Uses AppContext.getContext() rather than the context passed to init, and queues the cleanup
     * task as soon as the helper exists, so each construction schedules one pass.
     */
    private EventCache() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
        scheduleCleanup();
    }

    /**
     * 供后台任务访问数据库
     */
    public static DatabaseHelper getDbHelper(EventCache cache) {
        return cache.dbHelper;
    }

    /**
     * With no instance yet this goes through init with the application context, which also
     * registers the receiver; once the instance exists it is returned without registering again.
     */
    public static EventCache getInstance() {
        if (instance == null) {
            init(AppContext.getApplicationContext());
        }
        return instance;
    }

    /**
     * Creation is guarded by double-checked locking on the class, but receiver registration sits
     * outside that block, so it runs on every call, including calls made after the instance
     * exists.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventCache.class) {
                if (instance == null) {
                    instance = new EventCache();
                }
            }
        }

        registerReceiver(context);
    }

    /**
     * One receiver object is used for every registration, listening for the two actions added
     * below.
     */
    private static BroadcastReceiver receiver = new EventBroadcastReceiver();

    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 67));
        filter.addAction(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 56));
        context.registerReceiver(receiver, filter);
    }

    /***
     * 清楚所有缓存
     */
    private void cleanUp() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A null where clause makes delete remove every row of the table, so all cached events
            // are lost; any failure is only printed.
            db.delete(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 196), null,
                    null);
            LogUtil.debug(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 230),
                    u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 26));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a readable database on each call, which is why insertRecord calls it only while debug
     * logging is on.
     */
    public long count() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db,
                u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 6));
    }

    /**
     * 供后台任务同步插入事件
     */
    public static void doInsert(EventCache cache, Event record) {
        cache.insertRecord(record);
    }

    /**
     * Same path as doInsert: the insert runs synchronously on the calling thread.
     */
    public static void saveRecord(EventCache cache, Event record) {
        doInsert(cache, record);
    }

    /**
     * 异步插入数据库
     */
    public synchronized void insertAsync(Event record) {
        // The method lock only covers handing the task to TaskExecutor; the database write happens
        // later on the executor's thread.
        TaskExecutor.execute(new EventSaveTask(this, record));
    }

    /**
     * 将事件插入sqlite数据库
     */
    private void insertRecord(Event record) {
        // Locking on dbHelper serializes inserts with deleteRecords, which takes the same lock.
        synchronized (dbHelper) {
            // Invalid records are logged with their event name and dropped before any database
            // access.
            if (!record.isValid()) {
                LogUtil.warn(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 223),
                        u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 166) + record.getEventName());
                return;
            }

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 185), record.getAppId());
            values.put(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 210), record.getPackageName());
            values.put(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 40), record.getEventName());
            values.put(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 1), record.getPriority());
            values.put(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 68), System.currentTimeMillis());

            // The whole JSON text is encrypted, so the size check below applies to ciphertext.
            byte[] event = encrypt(record.getData().toString());

            if (event.length > MAX_BLOB_SIZE) {
                LogUtil.error(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 242),
                        u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 73));
                return;
            }

            values.put(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 161), event);
            // SQLiteDatabase.insert returns -1 on failure, in which case neither the stored event
            // time nor the cache flag below changes.
            long rowId = db.insert(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 19), null, values);
            LogUtil.debug(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 94),
                    u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 64) + rowId);

            // insert successfully
            if (rowId != -1) {
                if (LogUtil.debugEnabled) {
                    LogUtil.debug(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 161),
                            u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 200) + count());
                }
                // Only one specific event name updates the stored event time; other successful
                // inserts just clear the cache-empty flag.
                long currentTime = System.currentTimeMillis();
                if (u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 207).equals(record.getEventName())) {
                    Preferences.updateEventTime(currentTime);
                }
                // Marks the cache as holding events; deleteRecords later sets the flag again from
                // the remaining row count.
                ReportConfig.setCacheEmpty(false);
            }
        }
    }

    /***
     * 从数据库中获取待上传的数据
     */
    public EventBatch queryRecords(int maxPriority) {
        // Returns null when the table is empty, when the first row's priority exceeds maxPriority,
        // when no row parses, or on any exception; otherwise a batch of parsed events with their
        // ids, count and isLast flag.
        Cursor cursor = null;
        JSONArray events = new JSONArray();
        ArrayList<Long> eventIds = new ArrayList<>();
        int index = 0;
        int totalSize = 0;

        int idColumn = -1;
        int actionColumn = -1;
        int eventColumn = -1;
        int priorityColumn = -1;
        int processColumn = -1;

        boolean checkPriority = true;
        boolean isLast = false;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Row order comes from the orderBy argument, so it decides which row is first for the
            // priority check.
            cursor = db.query(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 0), null, null, null,
                    null, null, u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 105));

            idColumn = cursor.getColumnIndex(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 206));
            actionColumn = cursor.getColumnIndex(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 226));
            cursor.getColumnIndex(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 122));
            cursor.getColumnIndex(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 166));
            priorityColumn = cursor.getColumnIndex(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 44));
            eventColumn = cursor.getColumnIndex(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 219));
            processColumn = cursor.getColumnIndex(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 228));

            while (cursor.moveToNext()) {
                // do not upload events that not match current priority
                long id = cursor.getLong(idColumn);
                cursor.getLong(processColumn);
                cursor.getString(actionColumn);
                byte[] data = cursor.getBlob(eventColumn);
                String event = null;
                if (data != null) {
                    event = decrypt(data);
                }

                // Only the first row is checked: with maxPriority 1 and a first row of priority 2
                // nothing is returned, while after a passing first row later rows are read
                // whatever their priority.
                if (checkPriority) {
                    int priority = cursor.getInt(priorityColumn);
                    if (priority > maxPriority) {
                        LogUtil.debug(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 42),
                                u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 151) + maxPriority
                                        + u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 126)
                                        + priority);
                        return null;
                    }
                    checkPriority = false;
                }

                try {
                    // A row that fails here never reaches eventIds, so deleting by this batch's
                    // ids leaves it in the table.
                    JSONObject object = new JSONObject(event);
                    events.put(object);
                    eventIds.add(id);
                    index++;
                } catch (Exception e) {
                    LogUtil.error(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 147),
                            u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 249), e);
                    // a row that cannot be decrypted or parsed is skipped; the later ones are still read
                    continue;
                }

                // Example: rows of 100,000 characters give totals 100,000, 200,000, 300,000 (below
                // 307,200), then 400,000, so the loop stops after the fourth row with all four in
                // the batch.
                totalSize += event.length();
                if (totalSize >= MAX_TOTAL_SIZE) {
                    LogUtil.debug(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 170),
                            u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 80) + totalSize);
                    break;
                }
            }

            if (index > 0) {
                // If the loop ran out of rows the batch holds everything; after a size break the
                // cursor still sits on the row that crossed the limit, already added, and isLast
                // is true only if that row's priority exceeds maxPriority.
                if (cursor.isAfterLast()) {
                    LogUtil.debug(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 181),
                            u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 184));
                    isLast = true;
                } else {
                    int priority = cursor.getInt(priorityColumn);
                    isLast = (priority > maxPriority);
                }
                return new EventBatch(events, index, eventIds, isLast);
            }
        } catch (SQLiteBlobTooBigException e) {
            LogUtil.error(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 216),
                    u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 139), e);
            // A row too large for the cursor window blocks reading here, so every cached row is
            // deleted and null is returned.
            cleanUp();
        } catch (Exception e) {
            LogUtil.debug(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 37), "", e);
        } finally {
            // Runs on every path, including the early return on priority.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Submits an ExpiredRecordCleanupTask for this cache to TaskExecutor; the constructor calls it
     * once.
     */
    public void scheduleCleanup() {
        TaskExecutor.execute(new ExpiredRecordCleanupTask(this));
    }

    /**
     * 根据事件Id删除事件
     */
    public int deleteRecords(ArrayList<Long> ids) {
        int result = 0;
        // Null or empty input returns 0 without touching the database or the cache flag.
        if (ids == null || ids.size() == 0) {
            return 0;
        }
        synchronized (dbHelper) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The initial capacity only estimates from the first id's digit count: 3 ids
                // starting at 12345 give 16 + 3 * 6 = 34, and the builder grows if later ids are
                // longer.
                StringBuilder whereClause = new StringBuilder(
                        16 + ids.size() * (1 + Long.toString(ids.get(0)).length()));
                // Ids are appended as long values, so only numeric text sits between the fixed
                // clause pieces.
                whereClause.append(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 81))
                        .append(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 48))
                        .append(ids.get(0));
                for (int i = 1, size = ids.size(); i < size; i++) {
                    whereClause.append(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 132))
                            .append(ids.get(i));
                }
                whereClause.append(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 94));
                result = db.delete(u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 114),
                        whereClause.toString(), null);
                LogUtil.debug(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 166),
                        u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 85) + result);
                // Counts through the singleton rather than this instance, then sets the
                // cache-empty flag from that count, so deleting the last row makes it true.
                long count = getInstance().count();
                ReportConfig.setCacheEmpty(count == 0);
                LogUtil.debug(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 115),
                        u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 59) + count);
            } catch (Exception e) {
                // A failure is only logged; result stays 0 if the delete itself threw.
                LogUtil.error(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 114),
                        u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 251) + e);
            }
        }
        return result;
    }

    /***
     * 加密
     */
    public static byte[] encrypt(String event) {
        // The key is derived again on each call from HexCodec.getKey() through DigestUtil; decrypt
        // derives it the same way, and rows stored under a different key no longer parse in
        // queryRecords.
        String userKey = DigestUtil.digest(HexCodec.getKey(), true);
        return CryptoUtil.encryptBytes(event.getBytes(), userKey.getBytes());
    }


    public static String decrypt(byte[] event) {
        String userKey = DigestUtil.digest(HexCodec.getKey(), true);
        byte[] eventBytes = CryptoUtil.decryptBytes(event, userKey.getBytes());
        // A null from decryptBytes is returned as null rather than an empty string.
        return eventBytes == null ? null : new String(eventBytes);
    }

    /**
     * Opens the event database at version 1; onCreate builds the schema and onUpgrade never alters
     * an existing one.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        public static final String TABLE_NAME = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_APP_ID = null;
        public static final String COLUMN_PACKAGE_NAME = null;
        public static final String COLUMN_EVENT_NAME = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_DATA = null;
        public static final String DATABASE_NAME = null;
        private static final int DATABASE_VERSION = 1;
        private static final String TABLE_SQL = null;

        public DatabaseHelper(Context context) {
            super(context, u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 156), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created.
            db.execSQL(u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 187));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
