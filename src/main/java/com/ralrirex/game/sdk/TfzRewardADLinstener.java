package com.ralrirex.game.sdk;

/**
 * The game's callback for reward and interstitial ads, handed on to the loaded ad plugin.
 */
public interface TfzRewardADLinstener {
}
