/*
 * Fetches and stores advertising ids, then reports success through a state listener.
 */
package com.ralrirex.game.sdk;

/**
 * Fetches the device's OAID/VAID/AAID, saves them and reports through the state listener.
 */
public interface TfzOAIDListener {
    void getAndSaveOAID(TfzOAIDStateListener listener);
}
