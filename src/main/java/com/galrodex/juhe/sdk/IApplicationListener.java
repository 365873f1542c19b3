package com.galrodex.juhe.sdk;

import com.ralrirex.game.sdk.TfzApplicationListener;

/**
 * Application-level proxy hooks of the JuHe framework: the game's listener, which TfzSDK creates
 * from meta-data TFZ_GAME_APPLICATION_PROXY.
 */
public interface IApplicationListener extends TfzApplicationListener {
}
