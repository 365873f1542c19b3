/*
 * Single callback pairing a success flag with real-name JSON text.
 */
package com.ralrirex.game.sdk;

/**
 * Real-name result for the game: json is {"adult":..,"uid":..} on success, "" on cancel.
 */
public interface TfzSDKRealNameListener {
    void onCallBack(boolean success, String json);
}
