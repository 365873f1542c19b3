/*
 * Keeps the ids of orders still waiting for a payment report, in one object shared by the whole
 * process. getInstance gives that object, and init must return it once with a non-null context
 * before hasOrder, insertOrder or deleteOrder are called, because those use helper directly.
 * SQLiteOpenHelper opens the file, and creates the table, only on the first getReadableDatabase or
 * getWritableDatabase call. A typical order of calls is insertOrder when an order is handed out,
 * hasOrder to check it, and deleteOrder once it is paid.
 */
package com.ralrirex.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Pending pay order ids (database "tfz_order.db", table "tfz_order"). An id is inserted when the
 * pay page hands out an order and deleted once its payment is reported.
 */
public class OrderDatabase {
    private static final String DB_NAME = "tfz_order.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "tfz_order";

    /**
     * Created lazily in getInstance and guarded by that method's class lock.
     */
    private static OrderDatabase sInstance;
    /**
     * Null until init runs with a non-null context; after that it is never replaced.
     */
    private SQLiteOpenHelper helper;

    public static synchronized OrderDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new OrderDatabase();
        }
        return sInstance;
    }

    /**
     * Opens the database on first use. Returns null if it is not open and context is null.
     */
    public synchronized OrderDatabase init(Context context) {
        if (helper == null) {
            if (context == null) {
                return null;
            }
            // Built on the application context, so the helper holds no reference to the caller's
            // activity.
            helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Runs only when the database file is new; the UNIQUE on order_id lets each id
                    // appear at most once.
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, order_id TEXT UNIQUE, create_time INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return this;
    }

    public boolean hasOrder(String orderId) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT order_id FROM " + TABLE + " WHERE order_id = ?", new String[]{orderId});
        try {
            // moveToFirst is true when at least one row matched, so the result is just whether the
            // id is pending; finally closes the cursor even if the query step throws.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the new row id, or -1 on failure.
     */
    public long insertOrder(String orderId) {
        ContentValues values = new ContentValues();
        values.put("order_id", orderId);
        values.put("create_time", System.currentTimeMillis());
        // For an id already pending, the UNIQUE constraint fails and SQLiteDatabase.insert returns
        // -1 instead of adding a second row.
        return helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Returns the number of rows deleted.
     */
    public int deleteOrder(String orderId) {
        // A second delete of the same id finds nothing and returns 0.
        return helper.getWritableDatabase().delete(TABLE, "order_id = ?", new String[]{orderId});
    }
}
