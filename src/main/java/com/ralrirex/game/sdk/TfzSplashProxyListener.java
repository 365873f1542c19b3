/*
 * Splash-screen hooks that get the activity itself on create and resume, plus any new intent.
 */
package com.ralrirex.game.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Splash proxy named in the meta-data (TFZ_SPLASH_PROXY), created with its no-arg constructor.
 */
public interface TfzSplashProxyListener {
    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onNewIntent(Intent intent);
}
