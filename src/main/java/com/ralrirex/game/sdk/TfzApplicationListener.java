/*
 * Hooks an application proxy receives: base-context attach, create and configuration change,
 * mirroring the Application's own callbacks.
 */
package com.ralrirex.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application proxy named in the meta-data (TFZ_APPLICATION_PROXY_NAME, TFZ_GAME_APPLICATION_PROXY),
 * created with its no-arg constructor.
 */
public interface TfzApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
