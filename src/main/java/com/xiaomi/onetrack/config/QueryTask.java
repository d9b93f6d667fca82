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
    public final String eventId;

    public QueryTask(ConfigManager configManager, String eventId) {
        this.manager = configManager;
        this.eventId = eventId;
    }

    public EventRecord queryEvent() throws Exception {
        EventRecord eventRecord;
        Cursor cursor = null;
        try {
            cursor = ConfigManager.getDbHelper(manager).getWritableDatabase().query(StringDecoder.decode(new byte[]{}, 203), null, StubHolder.decode(new byte[]{}, 72), new String[]{this.eventId}, null, null, null);
            int columnIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 173));
            int columnIndex2 = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 90));
            int columnIndex3 = cursor.getColumnIndex(StubHolder.decode(new byte[]{}, 128));
            int columnIndex4 = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 59));
            if (cursor.moveToNext()) {
                eventRecord = new EventRecord();
                eventRecord.type = cursor.getString(columnIndex);
                String string = cursor.getString(columnIndex2);
                if (!TextUtils.isEmpty(string)) {
                    eventRecord.extras = new JSONObject(string);
                }
                eventRecord.priority = ConfigManager.parseLimit(eventRecord.extras);
                eventRecord.content = cursor.getString(columnIndex3);
                eventRecord.timestamp = cursor.getLong(columnIndex4);
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        Logger.log(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 101));
                    }
                }
                return eventRecord;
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
        return queryEvent();
    }
}
