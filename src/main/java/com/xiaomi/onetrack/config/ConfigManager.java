/*
 * Keeps an in-memory cache of configuration records keyed by name, filled from a SQLite database
 * by tasks run on TaskExecutor, and writes batches of records back inside one transaction. Reads
 * go through getEntry or findItem, which reload a record when it is missing from the cache or
 * marked dirty. A successful load stores the record and clears its dirty mark, while every write
 * marks the written names dirty so the next read fetches them again. The typed item getters search
 * a JSON array in a record's extras for a matching object, read one key from it, and fall back to
 * the caller's default on any miss or exception.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.cache.TaskExecutor;
import com.xiaomi.onetrack.util.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import guard.strings.runtime.decode.core.StubHolder;
import guard.strings.runtime.decode.core.StringDecoder;

// Caches configuration records per type and keeps them in sync with the local database.
public class ConfigManager {
    /**
     * Both the upper bound that readPercent accepts and the value getPercent returns when nothing
     * better is found.
     */
    private static final int DEFAULT_PERCENT = 100;

    /**
     * Records by name, filled only by loadEntry; readers look here before going to the database.
     */
    private ConcurrentHashMap<String, ConfigEntry> entries = new ConcurrentHashMap<String, ConfigEntry>();
    /**
     * True means the stored row was written after the cached copy was loaded, so the next read
     * must reload it; loadEntry resets it to false after a successful fetch.
     */
    private ConcurrentHashMap<String, Boolean> dirty = new ConcurrentHashMap<String, Boolean>();
    private DatabaseHelper dbHelper;

    /**
     * Private so that only InstanceHolder builds the object; the database helper is bound to the
     * application context from AppContext.
     */
    private ConfigManager() {
        Context context = AppContext.getContext();
        this.dbHelper = new DatabaseHelper(context);
    }

    /**
     * Upserts each record: it counts rows whose name matches, updates them if there are any and
     * inserts otherwise. Extras and content are put only when non-null, so an update leaves those
     * stored columns unchanged when the record lacks them. This is reached only through
     * writeEntriesTo.
     */
    private void writeEntries(ArrayList<ConfigEntry> records) {
        SQLiteDatabase db = null;
        // Set when the batch failed, so the transaction is closed on the failure path.
        boolean failed = false;
        try {
            try {
                db = dbHelper.getWritableDatabase();
                // One transaction covers the whole batch, so an exception on any record skips
                // setTransactionSuccessful and endTransaction rolls back every record in it. Names
                // already marked dirty stay marked, which only costs an extra reload.
                db.beginTransaction();
                // The same selection, with the record name as its argument, is reused for the
                // count and the update so both match the same rows.
                String selection = StringDecoder.decode(new byte[]{}, 65);
                for (ConfigEntry entry : records) {
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(new byte[]{}, 88), entry.name);
                    values.put(StubHolder.decode(new byte[]{}, 137), entry.expiryTime);
                    if (entry.extras != null) {
                        values.put(StringDecoder.decode(new byte[]{}, 186), entry.extras.toString());
                    }
                    if (entry.content != null) {
                        values.put(StringDecoder.decode(new byte[]{}, 243), entry.content);
                    }
                    // For example, a count of 1 takes the update path, and 0 takes the insert
                    // path.
                    long existingCount = DatabaseUtils.queryNumEntries(db, StringDecoder.decode(new byte[]{}, 246), selection, new String[]{ entry.name });
                    if (existingCount > 0) {
                        int rows = db.update(StubHolder.decode(new byte[]{}, 241), values, selection, new String[]{ entry.name });
                        LogUtil.debug(StringDecoder.decode(new byte[]{}, 60), StubHolder.decode(new byte[]{}, 70) + rows);
                    } else {
                        long id = db.insert(StubHolder.decode(new byte[]{}, 45), null, values);
                        LogUtil.debug(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 153) + id);
                    }
                    // Forces getEntry or findItem to refetch this name instead of serving the
                    // cached copy.
                    dirty.put(entry.name, true);
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                failed = true;
                LogUtil.error(StringDecoder.decode(new byte[]{}, 118), StubHolder.decode(new byte[]{}, 227), ex);
            }
        } catch (Throwable t) {
            // Reached only for throwables the inner catch does not take, such as errors. The
            // transaction is ended without success, which rolls it back, and the throwable is
            // rethrown.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception ex) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 160) + ex);
                }
            }
            throw t;
        }
        // Db is still null when getWritableDatabase itself failed, so there is no transaction to
        // end.
        if (db == null) {
            return;
        }
        // Both branches end the transaction. After a failure this rolls back because
        // setTransactionSuccessful was never reached; otherwise it commits.
        if (failed) {
            try {
                db.endTransaction();
            } catch (Exception ex) {
                LogUtil.error(StubHolder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 87) + ex);
            }
        } else {
            try {
                db.endTransaction();
            } catch (Exception ex) {
                LogUtil.error(StubHolder.decode(new byte[]{}, 12), StubHolder.decode(new byte[]{}, 233) + ex);
            }
        }
    }

    /**
     * Returns the first object in the extras array whose matching field equals item, so later
     * duplicates are never seen. For example, with three objects and a match at index 1, index 2
     * is not checked. It returns null for an empty argument, a missing record or array, no match,
     * or any exception, such as a non-object element making getJSONObject throw.
     */
    private JSONObject findItem(String entryName, String item) {
        if (TextUtils.isEmpty(entryName) || TextUtils.isEmpty(item)) {
            return null;
        }
        try {
            // The && binds tighter than ||, so it reloads when the record is missing, or when a
            // dirty flag exists and is true.
            if (entries.get(entryName) == null || dirty.containsKey(entryName) && dirty.get(entryName)) {
                loadEntry(entryName);
            }
            ConfigEntry entry = entries.get(entryName);
            if (entry != null && entry.extras != null) {
                JSONArray array = entry.extras.optJSONArray(StubHolder.decode(new byte[]{}, 71));
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject found = array.getJSONObject(i);
                        if (TextUtils.equals(item, found.optString(StubHolder.decode(new byte[]{}, 30)))) {
                            if (LogUtil.DEBUG) {
                                LogUtil.debug(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 200) + (found != null ? found.toString() : ""));
                            }
                            return found;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(StringDecoder.decode(new byte[]{}, 196), StubHolder.decode(new byte[]{}, 98) + ex.toString());
        }
        return null;
    }

    /**
     * Returns an empty string instead of null when no record can be had; a stored record may still
     * carry null content.
     */
    public String getData(String entryName) {
        ConfigEntry entry = getEntry(entryName);
        if (entry != null) {
            return entry.content;
        }
        return "";
    }

    /**
     * Returns 0 when there is no record or no extras, and optInt also yields 0 when the key is
     * absent or not numeric.
     */
    public int getVersion(String entryName) {
        ConfigEntry entry = getEntry(entryName);
        if (entry != null && entry.extras != null) {
            return entry.extras.optInt(StubHolder.decode(new byte[]{}, 182));
        }
        return 0;
    }

    /**
     * Reloads on a cache miss or a dirty flag. A failed or empty reload leaves the cache
     * untouched, so a dirty record whose reload fails is still returned as it was. Returns null
     * for an empty name.
     */
    public ConfigEntry getEntry(String entryName) {
        LogUtil.debug(StringDecoder.decode(new byte[]{}, 23), StubHolder.decode(new byte[]{}, 38) + entryName);
        if (TextUtils.isEmpty(entryName)) {
            return null;
        }
        LogUtil.debug(StubHolder.decode(new byte[]{}, 198), StubHolder.decode(new byte[]{}, 152) + dirty + StringDecoder.decode(new byte[]{}, 198) + entries.get(entryName));
        try {
            if (entries.get(entryName) == null || dirty.containsKey(entryName) && dirty.get(entryName)) {
                loadEntry(entryName);
            }
        } catch (Exception ex) {
            LogUtil.error(StubHolder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 246) + ex.getMessage());
        }
        return entries.get(entryName);
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The caller does not wait, so a read made right after this call may still see the old data.
     */
    public void saveEntriesAsync(ArrayList<ConfigEntry> entries) {
        TaskExecutor.submit(new BatchInsertTask(this, entries));
    }

    /**
     * Blocks with no timeout until DeleteTask has run; exceptions from the wait are printed and
     * swallowed. Wrapping the Runnable with a null result gives a FutureTask whose get only
     * signals completion.
     */
    public void deleteEntry(String entryName) {
        DeleteTask task = new DeleteTask(this, entryName);
        FutureTask<Void> futureTask = new FutureTask<Void>(task, null);
        TaskExecutor.submit(futureTask);
        try {
            futureTask.get();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns def when no item matches. If the key is missing or is not a boolean, getBoolean
     * throws and the catch also returns def. The other typed getters follow the same pattern.
     */
    public boolean getBooleanItem(String entryName, String item, String key, boolean def) {
        try {
            JSONObject entry = findItem(entryName, item);
            if (entry == null) {
                LogUtil.debug(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 159));
                return def;
            } else {
                return entry.getBoolean(key);
            }
        } catch (Exception ex) {
            LogUtil.error(StubHolder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 254) + ex.toString());
            return def;
        }
    }

    public String getString(String entryName) {
        ConfigEntry entry = getEntry(entryName);
        if (entry != null && entry.extras != null) {
            return entry.extras.optString(StringDecoder.decode(new byte[]{}, 154));
        }
        return "";
    }

    /**
     * Same lookup as getBooleanItem; getString converts a non-string value to text instead of
     * failing.
     */
    public String getStringItem(String entryName, String item, String key, String def) {
        try {
            JSONObject entry = findItem(entryName, item);
            if (entry == null) {
                LogUtil.debug(StubHolder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 229));
                return def;
            } else {
                return entry.getString(key);
            }
        } catch (Exception ex) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 206), StubHolder.decode(new byte[]{}, 199) + ex.toString());
            return def;
        }
    }

    /**
     * Same lookup; getInt throws for non-numeric values, and the catch turns that into def.
     */
    public int getIntItem(String entryName, String item, String key, int def) {
        try {
            JSONObject entry = findItem(entryName, item);
            if (entry == null) {
                LogUtil.debug(StringDecoder.decode(new byte[]{}, 48), StubHolder.decode(new byte[]{}, 183));
                return def;
            } else {
                return entry.getInt(key);
            }
        } catch (Exception ex) {
            LogUtil.error(StubHolder.decode(new byte[]{}, 112), StubHolder.decode(new byte[]{}, 222) + ex.toString());
            return def;
        }
    }

    /**
     * Same lookup, reading the key with getLong.
     */
    public long getLongItem(String entryName, String item, String key, long def) {
        try {
            JSONObject entry = findItem(entryName, item);
            if (entry == null) {
                LogUtil.debug(StubHolder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 45));
                return def;
            } else {
                return entry.getLong(key);
            }
        } catch (Exception ex) {
            LogUtil.error(StubHolder.decode(new byte[]{}, 60), StubHolder.decode(new byte[]{}, 119) + ex.toString());
            return def;
        }
    }

    /**
     * Same lookup, reading the key with getDouble.
     */
    public double getDoubleItem(String entryName, String item, String key, double def) {
        try {
            JSONObject entry = findItem(entryName, item);
            if (entry == null) {
                LogUtil.debug(StubHolder.decode(new byte[]{}, 224), StubHolder.decode(new byte[]{}, 71));
                return def;
            } else {
                return entry.getDouble(key);
            }
        } catch (Exception ex) {
            LogUtil.error(StubHolder.decode(new byte[]{}, 63), StubHolder.decode(new byte[]{}, 30) + ex.toString());
            return def;
        }
    }

    /**
     * Runs QueryTask on the executor and waits at most 5 seconds. After a timeout, a failure or a
     * null result, the cache and dirty flag stay as they were, so a dirty record is tried again on
     * every read. The task is not cancelled on timeout.
     */
    public void loadEntry(String entryName) {
        QueryTask task = new QueryTask(this, entryName);
        FutureTask<ConfigEntry> futureTask = new FutureTask<ConfigEntry>(task);
        TaskExecutor.submit(futureTask);
        try {
            ConfigEntry entry = futureTask.get(5, TimeUnit.SECONDS);
            if (entry != null) {
                entries.put(entryName, entry);
                dirty.put(entryName, false);
                if (LogUtil.DEBUG) {
                    LogUtil.debug(StubHolder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 131) + entryName + StubHolder.decode(new byte[]{}, 217) + entry.toString());
                }
            }
        } catch (Exception ex) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 71), StubHolder.decode(new byte[]{}, 59) + ex.toString());
        }
    }

    /**
     * The has check makes an absent key return false, and optBoolean also accepts the string
     * "true" in any case.
     */
    public boolean getFlag(String entryName, String key) {
        try {
            ConfigEntry entry = getEntry(entryName);
            if (entry == null || entry.extras == null || !entry.extras.has(key)) {
                return false;
            } else {
                return entry.extras.optBoolean(key);
            }
        } catch (Exception ex) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 28), StubHolder.decode(new byte[]{}, 22) + ex.toString());
        }
        return false;
    }

    /**
     * Clamps out-of-range values to the default: 40 gives 40, while 150 or -5 gives 100. A missing
     * key gives 100, and a null entry throws inside the try, which also gives 100.
     */
    private static int readPercent(JSONObject entry) {
        int percent = DEFAULT_PERCENT;
        try {
            int val = entry.optInt(StringDecoder.decode(new byte[]{}, 50), DEFAULT_PERCENT);
            if (val >= 0 && val <= DEFAULT_PERCENT) {
                percent = val;
            }
        } catch (Exception ex) {
            LogUtil.debug(StubHolder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 151) + ex.getMessage());
        }
        return percent;
    }

    /**
     * Public static entry to readPercent for callers outside this class.
     */
    public static int parsePercent(JSONObject entry) {
        return readPercent(entry);
    }

    /**
     * Loads only on a cache miss, but getIntItem goes through findItem, which also reloads dirty
     * records. Default -1 marks a missing item value, which falls back to the record-level
     * percent. For example, an item holding 30 returns 30, while no matching item returns
     * entry.percent. An item value is returned without clamping, and a stored -1 is treated as
     * missing.
     */
    public long getPercent(String entryName, String item) {
        if (TextUtils.isEmpty(entryName)) {
            return DEFAULT_PERCENT;
        }
        try {
            if (entries.get(entryName) == null) {
                loadEntry(entryName);
            }
            if (entries.get(entryName) != null) {
                int value = getIntItem(entryName, item, StringDecoder.decode(new byte[]{}, 235), -1);
                if (value == -1) {
                    ConfigEntry entry = entries.get(entryName);
                    if (entry != null) {
                        LogUtil.debug(StubHolder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 37) + entry.percent);
                        return entry.percent;
                    }
                }
                LogUtil.debug(StubHolder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 75) + value);
                return value;
            }
        } catch (Exception ex) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 201), StubHolder.decode(new byte[]{}, 142) + ex.toString());
        }
        LogUtil.debug(StubHolder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 154));
        return DEFAULT_PERCENT;
    }

    /**
     * Class initialization runs only once, so even concurrent first calls to getInstance build a
     * single ConfigManager.
     */
    public static class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private InstanceHolder() {
        }

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Static bridge that exposes the private helper to code that holds an instance.
     */
    public static DatabaseHelper getDbHelper(ConfigManager instance) {
        return instance.dbHelper;
    }

    /**
     * Static bridge to the private batch write, taking the target instance explicitly.
     */
    public static void writeEntriesTo(ConfigManager instance, ArrayList<ConfigEntry> entries) {
        instance.writeEntries(entries);
    }
}
