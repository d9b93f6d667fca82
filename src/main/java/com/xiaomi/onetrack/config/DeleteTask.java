package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import stringguard.runtime.text.codec.impl.StringDecoder;

public class DeleteTask implements Runnable {
    public final ConfigManager manager;
    public final String eventId;

    public DeleteTask(ConfigManager configManager, String eventId) {
        this.manager = configManager;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase writableDatabase = ConfigManager.getDbHelper(this.manager).getWritableDatabase();
            String whereClause = StringDecoder.decode(new byte[]{}, 250);
            writableDatabase.delete(StringDecoder.decode(new byte[]{}, 150), whereClause, new String[]{this.eventId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
