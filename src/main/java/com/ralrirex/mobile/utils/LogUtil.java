/*
 * On/off switch for SDK logging under one tag; the i and e methods print only while SWITCH is
 * true.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;
import android.util.Log;

import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * SDK log. Off until switched on: by init when the stored switch "swlLog" is "6" (set by the
 * hidden tap on the login title), or by setting SWITCH.
 */
public class LogUtil {
    private static final String TAG = "350SDK";

    public static boolean SWITCH = false;

    public static void init(Context context) {
        // Any failure while reading preferences leaves logging off instead of propagating to the
        // caller.
        try {
            if ("6".equals(SpHelperUtil.getInstance(context).get("swlLog", ""))) {
                SWITCH = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void i(Object msg) {
        if (SWITCH) {
            // String.valueOf turns a null message into "null" instead of throwing.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(Object msg) {
        if (SWITCH) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
