/*
 * Static helpers for screen metrics, dp conversion, a zero-padded millisecond id and a 1.5-second
 * call throttle whose last accepted time is shared by every caller.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;

public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String generateTimestampId() {
        StringBuffer sb = new StringBuffer(String.valueOf(System.currentTimeMillis()));
        // Pads the millisecond time to 16 digits, so 13 digits get three leading zeros. Calls in
        // the same millisecond return the same id.
        while (sb.length() < 16) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static long lastCallTime;

    /**
     * lastCallTime starts at 0, so the first call passes. A rejected call leaves the window where
     * it was.
     */
    public static boolean isCalledTooFrequently() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastCallTime >= 1500) { // 时间间隔为 1.5 秒
            lastCallTime = currentTime;
            return false;
        }
        return true;
    }

}
