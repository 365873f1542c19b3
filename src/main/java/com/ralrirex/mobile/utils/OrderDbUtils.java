/*
 * Wraps the order database with insert and delete calls that log and swallow failures, turning
 * them into return values. Each call gets the database through getDb, which calls init on the
 * OrderDatabase singleton with the SDK's context every time.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.db.OrderDatabase;

public class OrderDbUtils {
    /**
     * True only when at least one row was deleted. An unknown id, a null database or an exception
     * all give false.
     */
    public static boolean deleteOrder(Context context, String orderid) {
        boolean result = false;

        try {
            OrderDatabase db = getDb(context);
            if (db != null) {
                long re = db.deleteOrder(orderid);
                if (re > 0) {
                    LogUtil.i(orderid + "->订单删除成功 pay");
                    result = true;
                }
            } else {
                LogUtil.i("数据库null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("异常");
        }
        return result;
    }

    public static OrderDatabase getDb(Context context) {
        return OrderDatabase.getInstance().init(TfzSDK.getInstance().getContext());
    }

    /**
     * Returns -1 for a null database or an exception, 10000 when the id is already stored, and
     * otherwise the value of db.insertOrder. hasOrder and insertOrder are separate calls.
     */
    public static long insertOrder(Context context, String orderid) {
        long result = -1; // 插入失败

        try {
            OrderDatabase db = getDb(context);
            if (db != null) {
                if (!db.hasOrder(orderid)) {
                    result = db.insertOrder(orderid);
                } else {
                    result = 10000;// 已存在
                    LogUtil.i("orderid已存在");
                }
            } else {
                LogUtil.i("数据库null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("异常");
        }
        return result;
    }
}
