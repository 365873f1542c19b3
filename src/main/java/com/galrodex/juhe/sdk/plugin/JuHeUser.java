/*
 * JuHeSDK.init fills the plugin through init, using the activity JuHeSDK already holds. login is
 * the one call that logs when the plugin is absent; the others return silently.
 */
package com.galrodex.juhe.sdk.plugin;

import android.util.Log;

import com.galrodex.juhe.sdk.IUser;
import com.galrodex.juhe.sdk.JuHeSDK;
import com.galrodex.juhe.sdk.UserExtraData;
import com.norretia.sdk.m350User;

/**
 * User facade: holds the channel's user plugin and delegates to it. Calls made before init (or
 * when the plugin does not support them) do nothing.
 */
public class JuHeUser {
    private static JuHeUser instance;

    private IUser userPlugin;

    private JuHeUser() {
    }

    public static JuHeUser getInstance() {
        if (instance == null) {
            instance = new JuHeUser();
        }
        return instance;
    }

    /**
     * A later JuHeSDK.init runs this again, replacing the plugin with one built from the newly
     * stored activity.
     */
    public void init() {
        userPlugin = new m350User(JuHeSDK.getInstance().getContext());
    }

    /**
     * False before init, so callers can use it to test readiness as well as support.
     */
    public boolean isSupport(String method) {
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (userPlugin == null) {
            Log.e("JuHeSDK", "JuHeUser login: no user plugin");
            return;
        }
        userPlugin.login();
    }

    public void logout() {
        if (userPlugin != null) {
            userPlugin.logout();
        }
    }

    public void exit() {
        if (userPlugin != null) {
            userPlugin.exit();
        }
    }

    /**
     * data is passed as given, without checking dataType.
     */
    public void submitExtraData(UserExtraData data) {
        if (userPlugin != null) {
            userPlugin.submitExtraData(data);
        }
    }
}
