/*
 * Records each paid order on this device once, and is itself the SQLiteOpenHelper rather than
 * wrapping one. getDb builds the single instance from the first usable context and returns that
 * same instance afterwards, ignoring later contexts. saveRecord relies on the UNIQUE order_id:
 * with CONFLICT_IGNORE, a second report of an order leaves the first row untouched. The insert
 * result is logged with the order id either way.
 */
package com.ralrirex.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.LogUtil;

/**
 * Paid orders of this device (database "tfz_pay_record.db", table "tfz_pay_record"): username,
 * amount and order id of each order reported paid, one row per order (the pay socket and the
 * order query on resume may both report the same order).
 */
public class PayRecordManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "tfz_pay_record.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "tfz_pay_record";

    private static PayRecordManager sInstance;

    private PayRecordManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The first non-null context opens the database; a null context falls back to the SDK's
     * application.
     */
    public static synchronized PayRecordManager getDb(Context context) {
        if (sInstance == null) {
            // If both context and the SDK's application are null, ctx.getApplicationContext throws
            // and sInstance stays null, so a later call tries again.
            Context ctx = context != null ? context : TfzSDK.getInstance().getApplication();
            // The application context is used, so the instance does not keep the caller's activity
            // alive.
            sInstance = new PayRecordManager(ctx.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE on order_id is what lets saveRecord drop a repeated report instead of adding
        // a row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, amount TEXT, order_id TEXT UNIQUE, create_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the new row id, or -1 on failure or if the order is already recorded.
     */
    public long saveRecord(String username, String amount, String orderId) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("amount", amount);
        values.put("order_id", orderId);
        // Milliseconds since the epoch at the time the record is saved, not the time the order was
        // paid.
        values.put("create_time", System.currentTimeMillis());
        // getWritableDatabase opens the file on first use and runs onCreate when the file is new.
        long id = getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        LogUtil.i("saveRecord " + orderId + " -> " + id);
        return id;
    }
}
