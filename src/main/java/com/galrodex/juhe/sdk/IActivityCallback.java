/*
 * Lists the activity events JuHeSDK fans out to plugins. Each registered callback receives every
 * hook in the order JuHeSDK's relay methods are called, and a plugin needing only a few can extend
 * ActivityCallbackAdapter.
 */
package com.galrodex.juhe.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity lifecycle hooks a channel plugin registers with JuHeSDK.setActivityCallback.
 */
public interface IActivityCallback {

    void onCreate();

    void onStart();

    void onResume();

    void onRestart();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    void attachBaseContext(Context base);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
