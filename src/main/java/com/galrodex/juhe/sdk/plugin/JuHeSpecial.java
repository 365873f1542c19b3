/*
 * Singleton facade for channel-specific named functions. JuHeSDK.init builds the plugin with the
 * game activity, and each later call is gated on the plugin's isSupportMethod.
 */
package com.galrodex.juhe.sdk.plugin;

import android.app.Activity;
import android.util.Log;

import com.galrodex.juhe.sdk.ISpecialInterface;
import com.galrodex.juhe.sdk.JuHeSDK;
import com.galrodex.juhe.sdk.SDKParams;
import com.norretia.sdk.m350Special;

/**
 * Special-function facade: passes named calls to the channel's special plugin.
 */
public class JuHeSpecial {
    private static JuHeSpecial instance;

    private ISpecialInterface specialPlugin;

    private JuHeSpecial() {
    }

    public static JuHeSpecial getInstance() {
        if (instance == null) {
            instance = new JuHeSpecial();
        }
        return instance;
    }

    public void init() {
        specialPlugin = new m350Special(JuHeSDK.getInstance().getContext());
    }

    public void callSpecailFunc(Activity context, String funName, SDKParams params) {
        // An unsupported name and a call before init are both just logged. The method returns
        // nothing, so the caller gets no signal either way, and a name the plugin rejects never
        // reaches its callSpecailFunc.
        if (specialPlugin == null || !specialPlugin.isSupportMethod(funName)) {
            Log.e("JuHeSDK", "callSpecailFunc not supported: " + funName);
            return;
        }
        specialPlugin.callSpecailFunc(context, funName, params);
    }
}
