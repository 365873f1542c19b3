/*
 * Host contract that DodBaseContext stores and forwards Unity messages and activity lookups to.
 */
package com.galrodex.utilities;

import android.app.Activity;

/**
 * The game host: sends messages to Unity and gives the game activity.
 */
public interface IUnityPlayer {

    void UnitySendMessage(String objectName, String methodName, String message);

    Activity GetGameActivity();
}
