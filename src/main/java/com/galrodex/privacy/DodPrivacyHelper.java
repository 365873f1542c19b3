/*
 * Gates game start behind a consent dialog that is shown until the player agrees once. Init checks
 * the stored flag first, and when it is set agree fires at once with no dialog. Agreeing stores
 * the flag before the callback runs. Refusing stores nothing, so the next Init asks again.
 */
package com.galrodex.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Privacy gate before the game starts. Once the player has agreed, the agreement is kept in
 * SharedPreferences "dod_privacy" (key "privacy_agreed") and later starts pass straight through.
 */
public class DodPrivacyHelper {
    private static final String PREFS_NAME = "dod_privacy";
    private static final String KEY_AGREED = "privacy_agreed";

    private static DodPrivacyHelper instance;

    /**
     * Created on first use; it holds no state of its own, since the agreement lives only in
     * SharedPreferences.
     */
    public static DodPrivacyHelper getInstance() {
        if (instance == null) {
            instance = new DodPrivacyHelper();
        }
        return instance;
    }

    public void Init(final Activity activity, final DodPrivacyCallback callback) {
        final SharedPreferences sp = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads false, so a fresh install or cleared data always shows the dialog.
        if (sp.getBoolean(KEY_AGREED, false)) {
            callback.agree();
            return;
        }
        // Not cancelable, so back or an outside tap cannot close it; only the two buttons end the
        // prompt and each fires exactly one callback.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("欢迎进入游戏！在使用前，请仔细阅读并同意《用户协议》和《隐私政策》。我们会按照协议收集和使用必要的设备信息，用于账号登录、支付和游戏服务。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply writes to disk in the background but updates the in-memory
                        // preferences at once, so a second Init in the same process already passes
                        // through.
                        sp.edit().putBoolean(KEY_AGREED, true).apply();
                        dialog.dismiss();
                        callback.agree();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is stored on refusal; the caller decides what cancel means.
                        dialog.dismiss();
                        callback.cancel();
                    }
                })
                .show();
    }
}
