/*
 * Lazily created singleton that makes the channel user plugin through TfzPluginFactory and
 * forwards login, logout, exit and extra-data calls to it. Every call checks for a plugin first.
 * With no plugin, whether before init, with nothing configured or after a failed creation, calls
 * do nothing and isSupport answers false. init has to run after the plugin file is loaded, because
 * newPlugin looks the class name up in that map.
 */
package com.ralrirex.game.sdk.plugin;

import com.ralrirex.game.sdk.TfzPluginFactory;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;

/**
 * Facade over the channel's user plugin, the class named TFZ_USER_PLUGIN in
 * assets/TFZ_plugin_config.properties. The plugin reports back through TfzSDK: onResult(1, ..)
 * once its init is done, onLoginResult(String) after a login, onLogout() and onExitResult(boolean).
 * With no plugin configured every call does nothing.
 */
public class ThreeFiveZeroUser {
    private static ThreeFiveZeroUser instance;

    private UserPlugin plugin;

    /**
     * What the channel's user plugin implements. It needs a public (Activity) constructor.
     */
    public interface UserPlugin {
        void login();

        void logout();

        void exit();

        void submitExtraData(TfzUserExtraData data);

        /**
         * Lets callers ask by method name before calling an optional operation.
         */
        boolean isSupport(String methodName);
    }

    private ThreeFiveZeroUser() {
    }

    public static ThreeFiveZeroUser getInstance() {
        if (instance == null) {
            instance = new ThreeFiveZeroUser();
        }
        return instance;
    }

    /**
     * Re-running init builds a fresh plugin instance and drops the old one.
     */
    public void init() {
        plugin = TfzPluginFactory.getInstance()
                .newPlugin(TfzPluginFactory.USER_PLUGIN, UserPlugin.class, TfzSDK.getInstance().getContext());
    }

    public void login() {
        if (plugin != null) {
            plugin.login();
        }
    }

    public void logout() {
        if (plugin != null) {
            plugin.logout();
        }
    }

    public void exit() {
        if (plugin != null) {
            plugin.exit();
        }
    }

    public void submitExtraData(TfzUserExtraData data) {
        if (plugin != null) {
            plugin.submitExtraData(data);
        }
    }

    public boolean isSupport(String methodName) {
        // The short-circuit keeps a missing plugin from being dereferenced and reports it as
        // unsupported.
        return plugin != null && plugin.isSupport(methodName);
    }
}
