/*
 * Adds a resource record keyed by id and type to the ResDatabase singleton, which getDb
 * initialises with the SDK's context, and skips pairs already stored.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.db.ResDatabase;

public class ResDbUtils {

    public static ResDatabase getDb(Context context) {
        return ResDatabase.getInstance().init(TfzSDK.getInstance().getContext());
    }

    /**
     * Returns -1 when the database is null or throws, -2 when the id and type pair exists, and
     * otherwise the value of db.insertRes.
     */
    public static long insertRes(Context context, String resid, String restype) {
        long result = -1; // 插入失败

        try {
            ResDatabase db = getDb(context);
            if (db != null) {
                if (!db.hasRes(resid, restype)) {
                    result = db.insertRes(resid, restype);
                } else {
                    result = -2;// 插入失败，已存在
                    LogUtil.i(" ResHelper 已存在");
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
