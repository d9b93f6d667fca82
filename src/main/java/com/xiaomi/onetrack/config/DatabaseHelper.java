/*
 * SQLite open helper for a schema at version 1 whose whole schema is created by one SQL statement
 * when the database file is first made, followed by a debug log. Because onUpgrade is empty,
 * raising DB_VERSION reopens the database without altering existing tables.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import shield.strings.runtime.decode.core.StubHolder;
import shield.strings.runtime.decode.core.StringDecoder;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = null;
    private static final int DB_VERSION = 1;

    public static final String TABLE_EVENTS = null;
    public static final String COLUMN_ID = null;
    public static final String COLUMN_DATA = null;
    public static final String COLUMN_TIME = null;
    public static final String COLUMN_TYPE = null;
    public static final String COLUMN_STATUS = null;
    public static final String TABLE_SESSIONS = null;
    public static final String TABLE_METRICS = null;

    public DatabaseHelper(Context context) {
        // The database name is computed at construction, and the null factory selects the default
        // cursor factory.
        super(context, StubHolder.timer(new byte[]{}, 238), null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database does not yet exist, so any later schema change here never
        // reaches installed copies.
        db.execSQL(StubHolder.timer(new byte[]{}, 49));
        Log.d(StringDecoder.adData(new byte[]{}, 138), StubHolder.timer(new byte[]{}, 77));
    }

    /**
     * Intentionally empty: with no migration steps, a version bump keeps existing data and tables
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
