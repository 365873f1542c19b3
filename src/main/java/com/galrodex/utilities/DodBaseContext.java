/*
 * Static holder for the single IUnityPlayer host, through which other code gets the game activity
 * and sends Unity messages. Until SetUnityPlayer runs, both calls degrade: the activity is null
 * and messages are logged and dropped.
 */
package com.galrodex.utilities;

import android.app.Activity;
import android.util.Log;

/**
 * Holds the current game host (the Unity activity).
 */
public class DodBaseContext {
    private static IUnityPlayer mUnityPlayer;

    public static void SetUnityPlayer(IUnityPlayer player) {
        // A later call replaces the host, and passing null returns to the unregistered state.
        mUnityPlayer = player;
    }

    /**
     * Null before a host has registered.
     */
    public static Activity GetGameActivity() {
        return mUnityPlayer == null ? null : mUnityPlayer.GetGameActivity();
    }

    /**
     * Dropped, with a log, when no host has registered.
     */
    public static void UnitySendMessage(String objectName, String methodName, String message) {
        if (mUnityPlayer == null) {
            Log.e("Unity", "UnitySendMessage dropped, no unity player: " + methodName);
            return;
        }
        mUnityPlayer.UnitySendMessage(objectName, methodName, message);
    }
}
