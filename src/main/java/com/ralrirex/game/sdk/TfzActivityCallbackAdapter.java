/*
 * Implements every TfzActivityCallback method with an empty body, so a listener can extend it and
 * override only the hooks it needs. An event no subclass handles is simply ignored. None of the
 * bodies returns a value or has any side effect, so overriding needs no super call.
 */
package com.ralrirex.game.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A TfzActivityCallback that does nothing; subclasses override only what they need.
 */
public class TfzActivityCallbackAdapter implements TfzActivityCallback {
    /**
     * Only a notification: the return type is void, so it cannot replace the context the activity
     * uses.
     */
    @Override
    public void attachBaseContext(Context base) {
    }

    /**
     * Empty, so results for request codes that no subclass claims are dropped silently.
     */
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
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
