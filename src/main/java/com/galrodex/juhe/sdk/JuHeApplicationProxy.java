package com.galrodex.juhe.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.ralrirex.game.sdk.TfzApplicationListener;

/**
 * Gives the game's IApplicationListener its application hooks. The Tfz application creates this
 * proxy from meta-data TFZ_APPLICATION_PROXY_NAME; it creates the game's listener named in
 * meta-data JUHE_GAME_APPLICATION (no-arg constructor) and passes each hook on to it.
 */
public class JuHeApplicationProxy implements TfzApplicationListener {
    private static final String GAME_APPLICATION = "JUHE_GAME_APPLICATION";

    private IApplicationListener gameListener;

    @Override
    public void onProxyAttachBaseContext(Context base) {
        String className = SDKTools.getMetaData(base, GAME_APPLICATION);
        if (!TextUtils.isEmpty(className)) {
            try {
                gameListener = (IApplicationListener) Class.forName(className).newInstance();
            } catch (Exception e) {
                Log.e("JuHeSDK", "create game application " + className + " failed: " + e);
            }
        }
        if (gameListener != null) {
            gameListener.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onProxyCreate() {
        if (gameListener != null) {
            gameListener.onProxyCreate();
        }
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        if (gameListener != null) {
            gameListener.onProxyConfigurationChanged(newConfig);
        }
    }
}
