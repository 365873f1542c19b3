// Stand-in for the Pangle ad SDK's com.bytedance.sdk.openadsdk.TTAdSdk (vendor repository only):
// init keeps the config, start succeeds when an app id was given and fails otherwise.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class TTAdSdk {
    private static TTAdConfig sConfig;
    private static boolean sReady = false;
    private static TTAdManager sAdManager;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
        Log.i("TTAdSdk", "init appId=" + config.getAppId());
    }

    public static void start(Callback callback) {
        if (sConfig == null) {
            callback.fail(4000, "TTAdSdk not init");
            return;
        }
        if (TextUtils.isEmpty(sConfig.getAppId())) {
            callback.fail(4001, "appId is empty");
            return;
        }
        sReady = true;
        callback.success();
    }

    public static boolean isSdkReady() {
        return sReady;
    }

    public static TTAdManager getAdManager() {
        if (sAdManager == null) {
            sAdManager = new TTAdManager();
        }
        return sAdManager;
    }
}
