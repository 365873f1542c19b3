/*
 * Read-only typed view over a string map of settings.
 */
package com.ralrirex.game.sdk;

import java.util.Map;

/**
 * The SDK's parameters, read from assets/TFZ_developer_config.properties. A missing key reads as
 * null, 0 or false.
 */
public class TfzSDKParams {
    private Map<String, String> configs;

    public TfzSDKParams(Map<String, String> configs) {
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public int getInt(String key) {
        try {
            // parseInt(null) throws NumberFormatException, so a missing key and text like "12a"
            // both read 0.
            return Integer.parseInt(configs.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        // parseBoolean is true only for "true" in any letter case; null, "1" and "yes" are all
        // false.
        return Boolean.parseBoolean(configs.get(key));
    }
}
