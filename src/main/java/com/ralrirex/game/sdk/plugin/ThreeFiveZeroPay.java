/*
 * Lazily created singleton that makes the pay plugin through TfzPluginFactory and forwards pay
 * calls to it. init must follow TfzPluginFactory.loadPluginInfo and uses TfzSDK's context as the
 * plugin's Activity. Before init, or after a failed creation, pay is a silent no-op.
 */
package com.ralrirex.game.sdk.plugin;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzPluginFactory;
import com.ralrirex.game.sdk.TfzSDK;

/**
 * Facade over the channel's pay plugin, the class named TFZ_PAY_PLUGIN in
 * assets/TFZ_plugin_config.properties. The plugin reports the result through TfzSDK.onResult
 * (10 success, 11 fail, 33 cancel). With no plugin configured pay does nothing.
 */
public class ThreeFiveZeroPay {
    private static ThreeFiveZeroPay instance;

    private PayPlugin plugin;

    /**
     * What the channel's pay plugin implements. It needs a public (Activity) constructor.
     */
    public interface PayPlugin {
        void pay(TfzPayParams params);
    }

    private ThreeFiveZeroPay() {
    }

    public static ThreeFiveZeroPay getInstance() {
        if (instance == null) {
            instance = new ThreeFiveZeroPay();
        }
        return instance;
    }

    /**
     * Calling init again replaces the plugin with a new instance.
     */
    public void init() {
        plugin = TfzPluginFactory.getInstance()
                .newPlugin(TfzPluginFactory.PAY_PLUGIN, PayPlugin.class, TfzSDK.getInstance().getContext());
    }

    public void pay(TfzPayParams params) {
        if (plugin != null) {
            plugin.pay(params);
        }
    }
}
