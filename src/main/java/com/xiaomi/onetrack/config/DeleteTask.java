/*
 * Runnable that deletes the rows for one entry name from a table reached through ConfigManager's
 * database helper; any failure is printed and swallowed, so the caller gets no signal that the
 * delete failed.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import stringguard.runtime.text.codec.impl.StringDecoder;

public class DeleteTask implements Runnable {
    public final ConfigManager manager;
    public final String entryName;

    public DeleteTask(ConfigManager configManager, String entryName) {
        this.manager = configManager;
        this.entryName = entryName;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase writableDatabase = ConfigManager.getDbHelper(this.manager).getWritableDatabase();
            String whereClause = StringDecoder.decode(new byte[]{}, 250);
            // The entry name is bound as a selection argument instead of being joined into the
            // where clause.
            writableDatabase.delete(StringDecoder.decode(new byte[]{}, 150), whereClause, new String[]{this.entryName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
