/*
 * Thin wrapper over a HashMap: put overwrites an existing key, so the last value wins, and null
 * keys or values are accepted as HashMap allows.
 */
package com.galrodex.juhe.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * String key/value parameters: the JuHe config (see JuHeSDK.loadSDKParams) and the parameters of a
 * special-function call.
 */
public class SDKParams {
    private Map<String, String> configs = new HashMap<>();

    public SDKParams() {
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }

    /**
     * Null when the key is absent.
     */
    public String getString(String key) {
        return configs.get(key);
    }
}
