package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.cache.TaskExecutor;
import com.xiaomi.onetrack.util.Logger;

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
    private static final String PLACEHOLDER = null;
    private static final int DEFAULT_PERCENT = 100;

    private ConcurrentHashMap<String, ConfigEntry> entries = new ConcurrentHashMap<String, ConfigEntry>();
    private ConcurrentHashMap<String, Boolean> dirty = new ConcurrentHashMap<String, Boolean>();
    private DatabaseHelper dbHelper;

    private ConfigManager() {
        Context context = AppContext.getContext();
        this.dbHelper = new DatabaseHelper(context);
    }

    private void writeEntries(ArrayList<ConfigEntry> records) {
        SQLiteDatabase db = null;
        // Set when the batch failed, so the transaction is closed on the failure path.
        boolean failed = false;
        try {
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                String selection = StringDecoder.decode(new byte[]{}, 65);
                for (ConfigEntry entry : records) {
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(new byte[]{}, 88), entry.key);
                    values.put(StubHolder.decode(new byte[]{}, 137), entry.expiryTime);
                    if (entry.config != null) {
                        values.put(StringDecoder.decode(new byte[]{}, 186), entry.config.toString());
                    }
                    if (entry.content != null) {
                        values.put(StringDecoder.decode(new byte[]{}, 243), entry.content);
                    }
                    long existingCount = DatabaseUtils.queryNumEntries(db, StringDecoder.decode(new byte[]{}, 246), selection, new String[]{ entry.key });
                    if (existingCount > 0) {
                        int rows = db.update(StubHolder.decode(new byte[]{}, 241), values, selection, new String[]{ entry.key });
                        Logger.debug(StringDecoder.decode(new byte[]{}, 60), StubHolder.decode(new byte[]{}, 70) + rows);
                    } else {
                        long id = db.insert(StubHolder.decode(new byte[]{}, 45), null, values);
                        Logger.debug(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 153) + id);
                    }
                    dirty.put(entry.key, true);
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                failed = true;
                Logger.error(StringDecoder.decode(new byte[]{}, 118), StubHolder.decode(new byte[]{}, 227), ex);
            }
        } catch (Throwable t) {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception ex) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 160) + ex);
                }
            }
            throw t;
        }
        if (db == null) {
            return;
        }
        if (failed) {
            try {
                db.endTransaction();
            } catch (Exception ex) {
                Logger.error(StubHolder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 87) + ex);
            }
        } else {
            try {
                db.endTransaction();
            } catch (Exception ex) {
                Logger.error(StubHolder.decode(new byte[]{}, 12), StubHolder.decode(new byte[]{}, 233) + ex);
            }
        }
    }

    private JSONObject findItem(String entryKey, String item) {
        if (TextUtils.isEmpty(entryKey) || TextUtils.isEmpty(item)) {
            return null;
        }
        try {
            if (entries.get(entryKey) == null || dirty.containsKey(entryKey) && dirty.get(entryKey)) {
                loadEntry(entryKey);
            }
            ConfigEntry entry = entries.get(entryKey);
            if (entry != null && entry.config != null) {
                JSONArray array = entry.config.optJSONArray(StubHolder.decode(new byte[]{}, 71));
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject found = array.getJSONObject(i);
                        if (TextUtils.equals(item, found.optString(StubHolder.decode(new byte[]{}, 30)))) {
                            if (Logger.DEBUG) {
                                Logger.debug(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 200) + (found != null ? found.toString() : ""));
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

    public String getData(String entryKey) {
        ConfigEntry entry = getEntry(entryKey);
        if (entry != null) {
            return entry.content;
        }
        return "";
    }

    public int getVersion(String entryKey) {
        ConfigEntry entry = getEntry(entryKey);
        if (entry != null && entry.config != null) {
            return entry.config.optInt(StubHolder.decode(new byte[]{}, 182));
        }
        return 0;
    }

    public ConfigEntry getEntry(String entryKey) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 23), StubHolder.decode(new byte[]{}, 38) + entryKey);
        if (TextUtils.isEmpty(entryKey)) {
            return null;
        }
        Logger.debug(StubHolder.decode(new byte[]{}, 198), StubHolder.decode(new byte[]{}, 152) + dirty + StringDecoder.decode(new byte[]{}, 198) + entries.get(entryKey));
        try {
            if (entries.get(entryKey) == null || dirty.containsKey(entryKey) && dirty.get(entryKey)) {
                loadEntry(entryKey);
            }
        } catch (Exception ex) {
            Logger.error(StubHolder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 246) + ex.getMessage());
        }
        return entries.get(entryKey);
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void saveEntriesAsync(ArrayList<ConfigEntry> entries) {
        TaskExecutor.submit(new BatchInsertTask(this, entries));
    }

    public void deleteEntry(String entryKey) {
        DeleteTask task = new DeleteTask(this, entryKey);
        FutureTask<Void> futureTask = new FutureTask<Void>(task, null);
        TaskExecutor.submit(futureTask);
        try {
            futureTask.get();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean getBooleanItem(String entryKey, String item, String key, boolean def) {
        try {
            JSONObject entry = findItem(entryKey, item);
            if (entry == null) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 159));
                return def;
            } else {
                return entry.getBoolean(key);
            }
        } catch (Exception ex) {
            Logger.error(StubHolder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 254) + ex.toString());
            return def;
        }
    }

    public String getString(String entryKey) {
        ConfigEntry entry = getEntry(entryKey);
        if (entry != null && entry.config != null) {
            return entry.config.optString(StringDecoder.decode(new byte[]{}, 154));
        }
        return "";
    }

    public String getStringItem(String entryKey, String item, String key, String def) {
        try {
            JSONObject entry = findItem(entryKey, item);
            if (entry == null) {
                Logger.debug(StubHolder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 229));
                return def;
            } else {
                return entry.getString(key);
            }
        } catch (Exception ex) {
            Logger.error(StringDecoder.decode(new byte[]{}, 206), StubHolder.decode(new byte[]{}, 199) + ex.toString());
            return def;
        }
    }

    public int getIntItem(String entryKey, String item, String key, int def) {
        try {
            JSONObject entry = findItem(entryKey, item);
            if (entry == null) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 48), StubHolder.decode(new byte[]{}, 183));
                return def;
            } else {
                return entry.getInt(key);
            }
        } catch (Exception ex) {
            Logger.error(StubHolder.decode(new byte[]{}, 112), StubHolder.decode(new byte[]{}, 222) + ex.toString());
            return def;
        }
    }

    public long getLongItem(String entryKey, String item, String key, long def) {
        try {
            JSONObject entry = findItem(entryKey, item);
            if (entry == null) {
                Logger.debug(StubHolder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 45));
                return def;
            } else {
                return entry.getLong(key);
            }
        } catch (Exception ex) {
            Logger.error(StubHolder.decode(new byte[]{}, 60), StubHolder.decode(new byte[]{}, 119) + ex.toString());
            return def;
        }
    }

    public double getDoubleItem(String entryKey, String item, String key, double def) {
        try {
            JSONObject entry = findItem(entryKey, item);
            if (entry == null) {
                Logger.debug(StubHolder.decode(new byte[]{}, 224), StubHolder.decode(new byte[]{}, 71));
                return def;
            } else {
                return entry.getDouble(key);
            }
        } catch (Exception ex) {
            Logger.error(StubHolder.decode(new byte[]{}, 63), StubHolder.decode(new byte[]{}, 30) + ex.toString());
            return def;
        }
    }

    public void loadEntry(String entryKey) {
        QueryTask task = new QueryTask(this, entryKey);
        FutureTask<ConfigEntry> futureTask = new FutureTask<ConfigEntry>(task);
        TaskExecutor.submit(futureTask);
        try {
            ConfigEntry entry = futureTask.get(5, TimeUnit.SECONDS);
            if (entry != null) {
                entries.put(entryKey, entry);
                dirty.put(entryKey, false);
                if (Logger.DEBUG) {
                    Logger.debug(StubHolder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 131) + entryKey + StubHolder.decode(new byte[]{}, 217) + entry.toString());
                }
            }
        } catch (Exception ex) {
            Logger.error(StringDecoder.decode(new byte[]{}, 71), StubHolder.decode(new byte[]{}, 59) + ex.toString());
        }
    }

    public boolean getFlag(String entryKey, String key) {
        try {
            ConfigEntry entry = getEntry(entryKey);
            if (entry == null || entry.config == null || !entry.config.has(key)) {
                return false;
            } else {
                return entry.config.optBoolean(key);
            }
        } catch (Exception ex) {
            Logger.error(StringDecoder.decode(new byte[]{}, 28), StubHolder.decode(new byte[]{}, 22) + ex.toString());
        }
        return false;
    }

    private static int readPercent(JSONObject entry) {
        int percent = DEFAULT_PERCENT;
        try {
            int val = entry.optInt(StringDecoder.decode(new byte[]{}, 50), DEFAULT_PERCENT);
            if (val >= 0 && val <= DEFAULT_PERCENT) {
                percent = val;
            }
        } catch (Exception ex) {
            Logger.debug(StubHolder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 151) + ex.getMessage());
        }
        return percent;
    }

    public static int parsePercent(JSONObject entry) {
        return readPercent(entry);
    }

    public long getPercent(String entryKey, String item) {
        if (TextUtils.isEmpty(entryKey)) {
            return DEFAULT_PERCENT;
        }
        try {
            if (entries.get(entryKey) == null) {
                loadEntry(entryKey);
            }
            if (entries.get(entryKey) != null) {
                int value = getIntItem(entryKey, item, StringDecoder.decode(new byte[]{}, 235), -1);
                if (value == -1) {
                    ConfigEntry entry = entries.get(entryKey);
                    if (entry != null) {
                        Logger.debug(StubHolder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 37) + entry.percent);
                        return entry.percent;
                    }
                }
                Logger.debug(StubHolder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 75) + value);
                return value;
            }
        } catch (Exception ex) {
            Logger.error(StringDecoder.decode(new byte[]{}, 201), StubHolder.decode(new byte[]{}, 142) + ex.toString());
        }
        Logger.debug(StubHolder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 154));
        return DEFAULT_PERCENT;
    }

    public static class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private InstanceHolder() {
        }

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static DatabaseHelper getDbHelper(ConfigManager instance) {
        return instance.dbHelper;
    }

    public static void writeEntriesTo(ConfigManager instance, ArrayList<ConfigEntry> entries) {
        instance.writeEntries(entries);
    }
}
