package com.ralrirex.game.sdk;

/**
 * Pay result a channel plugin may hand to TfzSDK.onPayResult.
 */
public class TfzPayResult {
}
