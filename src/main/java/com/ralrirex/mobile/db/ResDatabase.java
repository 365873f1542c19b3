/*
 * Remembers which (resid, restype) pairs have been handled, so a caller can ask hasRes before
 * acting and record the pair with insertRes afterwards. getInstance gives one shared object, and
 * init must first succeed with a non-null context, because both queries use helper directly. The
 * table has no unique constraint. Inserting the same pair twice therefore adds a second row, and
 * hasRes answers true either way.
 */
package com.ralrirex.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Records which (resid, restype) pairs were already handled, e.g. the online-time popups shown
 * for a user (database "tfz_res.db", table "tfz_res").
 */
public class ResDatabase {
    private static final String DB_NAME = "tfz_res.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "tfz_res";

    private static ResDatabase sInstance;
    /**
     * Null until init succeeds; later init calls keep the first helper and ignore their context.
     */
    private SQLiteOpenHelper helper;

    public static synchronized ResDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new ResDatabase();
        }
        return sInstance;
    }

    /**
     * Opens the database on first use. Returns null if it is not open and context is null.
     */
    public synchronized ResDatabase init(Context context) {
        if (helper == null) {
            if (context == null) {
                return null;
            }
            // Built on the application context, so no activity is held by the helper.
            helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, resid TEXT, restype TEXT, create_time INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return this;
    }

    public boolean hasRes(String resid, String restype) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT resid FROM " + TABLE + " WHERE resid = ? AND restype = ?", new String[]{resid, restype});
        try {
            // True when any matching row exists, however many duplicates were inserted; the cursor
            // is closed in finally.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the new row id, or -1 on failure.
     */
    public long insertRes(String resid, String restype) {
        ContentValues values = new ContentValues();
        values.put("resid", resid);
        values.put("restype", restype);
        values.put("create_time", System.currentTimeMillis());
        // Returns -1 only on a database error; a pair that is already stored still succeeds and
        // adds another row.
        return helper.getWritableDatabase().insert(TABLE, null, values);
    }
}
