/*
 * Singleton facade the game calls to pay. init, run by JuHeSDK.init, builds the channel pay plugin
 * with the stored activity; after that, pay records the order and forwards the request.
 */
package com.galrodex.juhe.sdk.plugin;

import android.util.Log;

import com.galrodex.juhe.sdk.IPay;
import com.galrodex.juhe.sdk.JuHeSDK;
import com.galrodex.juhe.sdk.PayParams;
import com.galrodex.juhe.sdk.PayResult;
import com.norretia.sdk.m350Pay;

/**
 * Pay facade: records the game's order id as the current JuHe order, then hands the request to
 * the channel's pay plugin.
 */
public class JuHePay {
    private static JuHePay instance;

    private IPay payPlugin;

    private JuHePay() {
    }

    public static JuHePay getInstance() {
        if (instance == null) {
            instance = new JuHePay();
        }
        return instance;
    }

    public void init() {
        payPlugin = new m350Pay(JuHeSDK.getInstance().getContext());
    }

    public void pay(PayParams data) {
        // Before init has created the plugin, the request is only logged and dropped, and no order
        // id is stored.
        if (payPlugin == null) {
            Log.e("JuHeSDK", "JuHePay pay: no pay plugin");
            return;
        }
        PayResult.getInstance().setOrderId(data.getOrderID());
        payPlugin.pay(data);
    }
}
