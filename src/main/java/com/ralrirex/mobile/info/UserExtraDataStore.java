/*
 * Saves a TfzUserExtraData as JSON under the shared-preferences key "user_extra_data" and restores
 * it. GsonUtil does the conversion, and SpHelperUtil, bound to the SDK's application, stores the
 * string.
 */
package com.ralrirex.mobile.info;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * Holds no state of its own, so every read goes to preferences.
 */
public class UserExtraDataStore {

    private static UserExtraDataStore instance;

    public UserExtraDataStore() {

    }

    /**
     * Double-checked lazy creation of the one shared store.
     */
    public static UserExtraDataStore getInstance() {
        if (instance == null) {
            synchronized (UserExtraDataStore.class) {
                if (instance == null) {
                    instance = new UserExtraDataStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until something has been saved; each call parses the stored JSON afresh, with
     * no in-memory copy.
     */
    public TfzUserExtraData getUserExtraData() {
        String json = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("user_extra_data", "");
        if (!TextUtils.isEmpty(json)) {
            return GsonUtil.getInstance().toModel(json, TfzUserExtraData.class);
        } else {
            return null;
        }
    }

    /**
     * Replaces any earlier value and writes the full JSON to the log.
     */
    public void saveUserExtraData(TfzUserExtraData userExtraData) {
        String json = GsonUtil.getInstance().toJson(userExtraData);
        LogUtil.i("saveUserExtraData :" + json);
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("user_extra_data", json);
    }
}
