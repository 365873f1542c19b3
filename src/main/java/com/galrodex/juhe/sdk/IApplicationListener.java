package com.galrodex.juhe.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application-level proxy hooks (the JuHe counterpart of TfzApplicationListener).
 */
public interface IApplicationListener {

    void onProxyCreate();

    void onProxyAttachBaseContext(Context context);

    void onProxyConfigurationChanged(Configuration configuration);
}
