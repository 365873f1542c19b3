/*
 * Internal result channel with one callback each for init, code-plus-message results, pay, logout,
 * auth token and the exit choice.
 */
package com.ralrirex.game.sdk;

import com.ralrirex.game.sdk.verify.TfzToken;

/**
 * SDK-internal results from the channel plugin and the SDK's own screens to TfzConnectSDK.
 */
public interface TfzSDKListener {
    void onInitResult(TfzInitResult result);

    void onResult(int code, String msg);

    void onPayResult(TfzPayResult result);

    void onLogout();

    void onAuthResult(TfzToken token);

    void onExitResult(boolean isExit);
}
