/*
 * Thin wrapper over android.util.Log. d and i are gated by one static flag that is on by default;
 * e ignores the flag, so errors always appear.
 */
package com.galrodex.utils;

import android.util.Log;

/**
 * Game-side logger. d and i are written only while logging is enabled (IsDebug config); e always.
 */
public class DodLog {
    public static String TAG = "DodSdk";

    private static boolean isLogEnabled = true;

    /**
     * Takes effect process-wide for every later d and i call.
     */
    public static void enableLog(boolean enable) {
        isLogEnabled = enable;
    }

    public static void d(String tag, String msg) {
        if (isLogEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isLogEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
