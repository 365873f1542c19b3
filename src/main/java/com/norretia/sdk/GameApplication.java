/*
 * Game application class that inherits its startup behaviour from TfzApplication and implements
 * the three IApplicationListener proxy callbacks, each of which only writes a debug log line
 * tagged GameApplication and does nothing else.
 */
package com.norretia.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.galrodex.juhe.sdk.IApplicationListener;
import com.ralrirex.game.sdk.TfzApplication;

public class GameApplication extends TfzApplication implements IApplicationListener {


    @Override
    public void onProxyCreate() {
        Log.d("GameApplication","我是游戏的Application onProxyCreate方法");
    }

    @Override
    public void onProxyAttachBaseContext(Context context) {
        Log.d("GameApplication","我是游戏的Application onProxyAttachBaseContext方法");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration configuration) {
        Log.d("GameApplication","我是游戏的Application onProxyConfigurationChanged方法");
    }

}
