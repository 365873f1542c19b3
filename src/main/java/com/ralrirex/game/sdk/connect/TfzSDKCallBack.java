/*
 * Game-facing callbacks for init, login, logout, pay and exit; results arrive as numeric codes,
 * except login, which delivers the token.
 */
package com.ralrirex.game.sdk.connect;

import com.ralrirex.game.sdk.verify.TfzToken;

/**
 * The game's callback. Codes: init 1; logout 8; pay 10 success, 11 fail, 33 cancel, 48 complete.
 */
public interface TfzSDKCallBack {
    void onInitResult(int code);

    void onLoginResult(TfzToken token);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExit();
}
