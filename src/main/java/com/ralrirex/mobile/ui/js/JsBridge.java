/*
 * Keeps the dialog and activity it was built with, so page script can close that dialog. close is
 * the only method exposed to the page.
 */
package com.ralrirex.mobile.ui.js;

import android.app.Activity;
import android.app.DialogFragment;
import android.webkit.JavascriptInterface;

import com.ralrirex.mobile.utils.LogUtil;

/**
 * JS object of the online customer service page (53kf), exposed as window.Android in the web
 * dialog. The page calls close() to leave the dialog.
 */
public class JsBridge {
    private DialogFragment dialog;
    private Activity activity;

    public JsBridge(DialogFragment dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @JavascriptInterface
    public void close() {
        LogUtil.i("JsBridge close");
        // If either reference is null there is nothing to dismiss, so the call is ignored.
        if (activity == null || dialog == null) {
            return;
        }
        // JS calls arrive on a background thread; the dialog is dismissed on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }
}
