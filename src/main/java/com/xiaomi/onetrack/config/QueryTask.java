/*
 * Callable that loads at most one stored config entry by name from ConfigManager's database and
 * rebuilds a ConfigEntry from its columns. call only delegates to queryEntry, so the task can go
 * to an executor and its Future yields the entry or null. Exceptions are logged and become null;
 * other throwables are rethrown after the cursor is closed.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.LogUtil;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import stringguard.runtime.text.codec.impl.StubHolder;
import stringguard.runtime.text.codec.impl.StringDecoder;

public class QueryTask implements Callable {
    public final ConfigManager manager;
    public final String entryName;

    public QueryTask(ConfigManager configManager, String entryName) {
        this.manager = configManager;
        this.entryName = entryName;
    }

    /**
     * Returns the first matching row as an entry, or null when no row matches or any exception
     * occurs while querying or parsing.
     */
    public ConfigEntry queryEntry() throws Exception {
        ConfigEntry entry;
        Cursor cursor = null;
        try {
            cursor = ConfigManager.getDbHelper(manager).getWritableDatabase().query(StringDecoder.decode(new byte[]{}, 203), null, StubHolder.decode(new byte[]{}, 72), new String[]{this.entryName}, null, null, null);
            // Column indexes are looked up by name once, before any row is read.
            int nameColumn = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 173));
            int extrasColumn = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 90));
            int contentColumn = cursor.getColumnIndex(StubHolder.decode(new byte[]{}, 128));
            int expiryColumn = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 59));
            // Only the first row is read; if several rows share the name, the rest are ignored.
            if (cursor.moveToNext()) {
                entry = new ConfigEntry();
                entry.name = cursor.getString(nameColumn);
                String extrasJson = cursor.getString(extrasColumn);
                // When the extras column is null or empty, extras keeps the ConfigEntry default
                // and parsePercent receives that value.
                if (!TextUtils.isEmpty(extrasJson)) {
                    entry.extras = new JSONObject(extrasJson);
                }
                // Percent is derived from extras, so this must come after extras is assigned.
                entry.percent = ConfigManager.parsePercent(entry.extras);
                entry.content = cursor.getString(contentColumn);
                entry.expiryTime = cursor.getLong(expiryColumn);
                // The cursor is closed before returning; a failed close is only logged and the
                // entry is still returned.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        LogUtil.log(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 101));
                    }
                }
                return entry;
            } else if (cursor != null) {
                try {
                    cursor.close();
                    return null;
                } catch (Exception e2) {
                    LogUtil.log(StubHolder.decode(new byte[]{}, 244), StubHolder.decode(new byte[]{}, 95));
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e3) {
            LogUtil.log(StringDecoder.decode(new byte[]{}, 237), e3.getMessage());
            if (cursor != null) {
                try {
                    cursor.close();
                    return null;
                } catch (Exception e4) {
                    LogUtil.log(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 3));
                    return null;
                }
            } else {
                return null;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e5) {
                    LogUtil.log(StubHolder.decode(new byte[]{}, 86), StubHolder.decode(new byte[]{}, 51));
                }
            }
            throw th;
        }
    }

    @Override
    public Object call() throws Exception {
        return queryEntry();
    }
}
