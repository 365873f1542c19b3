package com.ralrirex.game.sdk;

/**
 * Init result a channel plugin may hand to TfzSDK.onInitResult.
 */
public class TfzInitResult {
}
