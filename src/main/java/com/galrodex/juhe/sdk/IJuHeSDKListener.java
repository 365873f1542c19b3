/*
 * Listeners registered with JuHeSDK.setSDKListener are called in registration order. After a login
 * each gets onLoginResult, then onResult with 4, then onAuthResult when the result parses as JSON.
 */
package com.galrodex.juhe.sdk;

import com.galrodex.juhe.sdk.verify.UToken;

/**
 * Game-facing callbacks of JuHeSDK: result codes, login, logout, pay and the verified token.
 * Result codes: 0 no network, 1 init ok, 2 init fail, 4 client login ok, 5 client login fail,
 * 10 pay ok, 11 pay fail or cancel.
 */
public interface IJuHeSDKListener {

    void onResult(int code, String msg);

    void onInitResult(InitResult result);

    void onLoginResult(String result);

    void onSwitchAccount();

    void onSwitchAccount(String result);

    void onLogout();

    void onPayResult(PayResult result);

    void onAuthResult(UToken authResult);
}
