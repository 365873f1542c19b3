/*
 * Gives plugins a base where every IActivityCallback hook is already a no-op. A subclass
 * registered through JuHeSDK.setActivityCallback overrides only the hooks it reacts to and
 * inherits silence for the rest. JuHeSDK calls the hooks in the order its relay methods are
 * invoked.
 */
package com.galrodex.juhe.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * IActivityCallback with every hook empty; plugins override the ones they need.
 */
public class ActivityCallbackAdapter implements IActivityCallback {

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void attachBaseContext(Context base) {
    }

    /**
     * Ignores permission results by default; JuHeSDK passes the same arrays, uncopied, to every
     * registered callback in turn.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
