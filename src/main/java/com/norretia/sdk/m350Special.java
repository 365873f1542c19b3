/*
 * Special-function plugin that reports support for every method name and dispatches
 * callSpecailFunc to m350SDK by exact name: initAd, showAd with the codeId parameter, or
 * ShowKeFuView; any other name is only logged.
 */
package com.norretia.sdk;

import android.app.Activity;
import android.util.Log;

import com.galrodex.juhe.sdk.ISpecialInterface;
import com.galrodex.juhe.sdk.SDKParams;

public class m350Special implements ISpecialInterface{

    public m350Special(Activity context) {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void callSpecailFunc(final Activity context, String funName, final SDKParams params) {
        Log.e("JuHeSDK", "callSpecailFunc--funName:" + funName);
        // The names are distinct, so at most one of these checks matches; a null funName throws
        // here.
        if (funName.equals("initAd")) {
            m350SDK.getInstance().initAd();
        }

        if (funName.equals("showAd")) {
            String codeId = params.getString("codeId");
            m350SDK.getInstance().showAd(codeId);
        }

        if (funName.equals("ShowKeFuView")) {
            m350SDK.getInstance().showKeFuView();
        }

    }
}
