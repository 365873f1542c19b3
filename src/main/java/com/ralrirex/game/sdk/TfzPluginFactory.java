/*
 * Lazily created singleton that reads two asset properties files and the manifest meta-data, and
 * builds channel plugins by reflection. loadPluginInfo must run before newPlugin: until then the
 * plugin map is empty and every newPlugin returns null. ThreeFiveZeroUser and ThreeFiveZeroPay
 * call newPlugin with their own key and interface type. A plugin config load replaces the map
 * wholesale, while the SDK parameters file is reread on every getSDKParams call.
 */
package com.ralrirex.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrirex.mobile.utils.AssetsUtil;
import com.ralrirex.mobile.utils.LogUtil;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the SDK's settings: the channel plugin file (assets/TFZ_plugin_config.properties, naming
 * the channel's user and pay plugin classes), the SDK parameters file
 * (assets/TFZ_developer_config.properties) and the application meta-data.
 */
public class TfzPluginFactory {
    private static final String PLUGIN_CONFIG_FILE = "TFZ_plugin_config.properties";
    private static final String DEVELOPER_CONFIG_FILE = "TFZ_developer_config.properties";

    // keys of the plugin file
    public static final String USER_PLUGIN = "TFZ_USER_PLUGIN";
    public static final String PAY_PLUGIN = "TFZ_PAY_PLUGIN";

    private static TfzPluginFactory instance;

    /**
     * Starts empty rather than null, so newPlugin called before loading finds no class name
     * instead of failing.
     */
    private Map<String, String> pluginInfo = new HashMap<>();

    private TfzPluginFactory() {
    }

    public static TfzPluginFactory getInstance() {
        if (instance == null) {
            instance = new TfzPluginFactory();
        }
        return instance;
    }

    /**
     * Throws FileNotFoundException when the app ships no plugin file (or it cannot be read); no
     * channel plugin is then loaded.
     */
    public void loadPluginInfo(Context context) throws FileNotFoundException {
        Map<String, String> configs = AssetsUtil.getAssetPropConfig(context, PLUGIN_CONFIG_FILE);
        if (configs == null) {
            throw new FileNotFoundException(PLUGIN_CONFIG_FILE);
        }
        // A failed load throws before this line and so keeps the earlier map.
        pluginInfo = configs;
    }

    /**
     * Returns null when the parameters file is missing or cannot be read.
     */
    public TfzSDKParams getSDKParams(Context context) {
        Map<String, String> configs = AssetsUtil.getAssetPropConfig(context, DEVELOPER_CONFIG_FILE);
        if (configs == null) {
            return null;
        }
        // Each call rereads the file and builds a new TfzSDKParams; nothing is cached.
        return new TfzSDKParams(configs);
    }

    /**
     * The application's meta-data; an empty Bundle when it has none.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null meta-data and a failed lookup both fall through to an empty Bundle, so callers
            // never get null.
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * Creates the channel plugin named under key in the plugin file, with its (Activity)
     * constructor. Returns null when none is named or it cannot be created.
     */
    public <T> T newPlugin(String key, Class<T> type, Activity activity) {
        String className = pluginInfo.get(key);
        // Covers a missing key and an empty value alike.
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            // Needs a public constructor taking exactly Activity; getConstructor does not match a
            // no-arg constructor or one declared with another parameter type.
            Object plugin = Class.forName(className)
                    .getConstructor(Activity.class)
                    .newInstance(activity);
            // cast throws ClassCastException when the class does not implement type; the catch
            // turns that, like a missing class or a throwing constructor, into null with a log
            // line.
            return type.cast(plugin);
        } catch (Exception e) {
            LogUtil.e("create plugin " + className + " failed: " + e);
            return null;
        }
    }
}
