/*
 * Pay plugin that hands every pay request straight to the shared m350SDK singleton, reports
 * support for any method name, and returns no channel order info.
 */
package com.norretia.sdk;

import android.app.Activity;

import com.galrodex.juhe.sdk.IPay;
import com.galrodex.juhe.sdk.PayParams;

public class m350Pay implements IPay {
    public m350Pay(Activity context) {

    }

    @Override
    public void pay(PayParams data) {
        m350SDK.getInstance().pay(data);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public String getChannelOrderInfo() {
        return null;
    }
}
