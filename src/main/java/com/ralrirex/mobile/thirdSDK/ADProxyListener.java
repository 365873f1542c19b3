/*
 * Lists the hooks an ad plugin receives: SDK start-up, activity lifecycle, login, payment and
 * registration.
 */
package com.ralrirex.mobile.thirdSDK;

/**
 * Ad/attribution plugin named in the meta-data (TFZ_AD_PROXY), created with its no-arg
 * constructor; AdProxy hands it the SDK's events.
 */
public interface ADProxyListener {
    void initComplete();

    void onCreate();

    void onResume();

    void onPause();

    void onLogin(String userJson);

    /**
     * amount is a float; whether it is a one-time charge and whether it is the first payment come
     * as separate flags.
     */
    void onPay(String orderId, float amount, boolean isOneCharge, boolean isFirstPay);

    void onRegister(String uid, String method, boolean isReg);

    /**
     * Passes a free-form key and value for events that have no method of their own.
     */
    void common(String key, String value);

    void setRechargeNum(String rechargeNum);
}
