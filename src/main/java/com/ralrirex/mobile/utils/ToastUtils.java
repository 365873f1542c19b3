/*
 * Shows a toast built from a custom layout, found by resource name and inflated with the
 * application context. A throttle shares its last call time across all callers: a toast appears
 * only when more than 800 ms have passed since the previous call, shown or not.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

    private static long lastShowTime;
    protected static Toast toast;
    private static View toastView;

    public static void showToastById(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String message) {

        if (context == null) {
            return;
        }

        try {
            // lastShowTime starts at 0, so the first call shows. Calls at 0, 500 and 1000 ms show
            // only the first, because each skipped call still moves the window forward.
            if (System.currentTimeMillis() - lastShowTime > 800) {
                toast = new Toast(context.getApplicationContext());
                toastView = LayoutInflater.from(context.getApplicationContext()).inflate(
                        ResUtil.getLayoutId(context.getApplicationContext(), "tfz_layout_toast"), null);
                TextView tip = toastView.findViewById(ResUtil.getId(
                        context.getApplicationContext(), "tfz_toast_tip"));
                tip.setText(message);
                toast.setView(toastView);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
            lastShowTime = System.currentTimeMillis();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
