/*
 * Persists a ConfigBean.Config as a JSON string under the shared-preferences key "config_data" and
 * reads it back. GsonUtil does the conversion, and SpHelperUtil, bound to the SDK's application,
 * does the storage.
 */
package com.ralrirex.mobile.info;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.ConfigBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * config持久化存储
 */
public class ConfigStore {


    private static ConfigStore instance;

    public ConfigStore() {

    }

    /**
     * Double-checked lazy creation of the one shared store.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when nothing has been saved; otherwise it parses the stored JSON on every call,
     * since nothing is kept in memory.
     */
    public ConfigBean.Config getConfig() {
        String json = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("config_data", "");
        if (!TextUtils.isEmpty(json)) {
            return GsonUtil.getInstance().toModel(json, ConfigBean.Config.class);
        } else {
            return null;
        }
    }

    /**
     * Overwrites any earlier config and writes the full JSON to the log.
     */
    public void saveConfig(ConfigBean.Config config) {
        String json = GsonUtil.getInstance().toJson(config);
        LogUtil.i("saveConfigBean :" + json);
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("config_data", json);
    }
}
