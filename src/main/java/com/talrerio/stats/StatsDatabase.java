/*
 * Creates one SQLite helper per process, lazily and on the application context. It offers
 * synchronized insert, ordered query and delete, so callers on different threads go through one
 * helper one at a time. The schema is built once in onCreate at version 1, and onUpgrade does
 * nothing.
 */
package com.talrerio.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The stats store: one table "talrerio" whose rows hold a stat's JSON in "content". */
final class StatsDatabase extends SQLiteOpenHelper {
    private static final String NAME = "talrerio.db";
    private static final String KEY = "_id";
    private static StatsDatabase instance;

    private StatsDatabase(Context context) {
        super(context, NAME, null, 1);
    }

    static synchronized StatsDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the singleton does not hold on to the
            // caller's context.
            instance = new StatsDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising, so ordering by _id gives insertion order.
        db.execSQL("CREATE TABLE talrerio (" + KEY + " INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    synchronized long insert(String table, ContentValues values) {
        // Returns the new row id, or -1 if the insert fails, as SQLiteDatabase.insert does.
        return getWritableDatabase().insert(table, null, values);
    }

    /** Rows in key order; limit is SQL's "offset,count" or "count". */
    synchronized Cursor query(String table, String limit) {
        return getReadableDatabase().query(table, null, null, null, null, null, KEY, limit);
    }

    synchronized int delete(String table, String whereClause) {
        // A null whereClause deletes every row, and the return value is the number of rows
        // deleted.
        return getWritableDatabase().delete(table, whereClause, null);
    }
}
