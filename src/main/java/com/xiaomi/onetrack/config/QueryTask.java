package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import stringguard.runtime.text.codec.impl.StubHolder;
import stringguard.runtime.text.codec.impl.StringDecoder;

public class QueryTask implements Callable {
    public final ConfigManager manager;
    public final String key;

    public QueryTask(ConfigManager configManager, String key) {
        this.manager = configManager;
        this.key = key;
    }

    public ConfigEntry queryEntry() throws Exception {
        ConfigEntry entry;
        Cursor cursor = null;
        try {
            cursor = ConfigManager.getDbHelper(manager).getWritableDatabase().query(StringDecoder.decode(new byte[]{}, 203), null, StubHolder.decode(new byte[]{}, 72), new String[]{this.key}, null, null, null);
            int keyColumn = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 173));
            int configColumn = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 90));
            int contentColumn = cursor.getColumnIndex(StubHolder.decode(new byte[]{}, 128));
            int expiryColumn = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 59));
            if (cursor.moveToNext()) {
                entry = new ConfigEntry();
                entry.key = cursor.getString(keyColumn);
                String configJson = cursor.getString(configColumn);
                if (!TextUtils.isEmpty(configJson)) {
                    entry.config = new JSONObject(configJson);
                }
                entry.percent = ConfigManager.parsePercent(entry.config);
                entry.content = cursor.getString(contentColumn);
                entry.expiryTime = cursor.getLong(expiryColumn);
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        Logger.log(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 101));
                    }
                }
                return entry;
            } else if (cursor != null) {
                try {
                    cursor.close();
                    return null;
                } catch (Exception e2) {
                    Logger.log(StubHolder.decode(new byte[]{}, 244), StubHolder.decode(new byte[]{}, 95));
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e3) {
            Logger.log(StringDecoder.decode(new byte[]{}, 237), e3.getMessage());
            if (cursor != null) {
                try {
                    cursor.close();
                    return null;
                } catch (Exception e4) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 3));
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
                    Logger.log(StubHolder.decode(new byte[]{}, 86), StubHolder.decode(new byte[]{}, 51));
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
