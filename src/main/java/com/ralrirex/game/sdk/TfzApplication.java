/*
 * Hooks the Android application lifecycle into the SDK. attachBaseContext, onConfigurationChanged
 * and onCreate each call the base class first and then forward to the matching TfzSDK singleton
 * method. onCreate also installs LeakCanary when not running in its analyzer process.
 */
package com.ralrirex.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import com.ralrirex.mobile.utils.LogUtil;

public class TfzApplication extends Application {
    /**
     * Holds the watcher from LeakCanary.install. Stays null inside LeakCanary's analyzer process
     * or if install throws.
     */
    public static RefWatcher refWatcher;

    public TfzApplication() {
    }

    public TfzApplication(int i) {
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LogUtil.i("application attachBaseContext");
        //初始化sdk
        TfzSDK.getInstance().onAppAttachBaseContext(TfzApplication.this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i("application onConfigurationChanged");
        TfzSDK.getInstance().onAppConfigurationChanged(TfzApplication.this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Any Throwable from LeakCanary is swallowed, so TfzSDK.onAppCreate still runs even when
        // leak watching cannot start.
        try {
            if (!LeakCanary.isInAnalyzerProcess(TfzApplication.this)) {
                refWatcher = LeakCanary.install(this);
            }
        } catch (Throwable throwable) {
        }
        TfzSDK.getInstance().onAppCreate(TfzApplication.this);
    }
}
