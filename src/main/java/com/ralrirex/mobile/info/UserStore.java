/*
 * Stores the logged-in LoginBean.UserBean as JSON under the preference key "user_data" and reads
 * it back through GsonUtil and SpHelperUtil, keeping no copy in memory.
 */
package com.ralrirex.mobile.info;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class UserStore {

    private static UserStore instance;

    public UserStore() {

    }

    /**
     * Double-checked lazy creation of the one shared store.
     */
    public static UserStore getInstance() {
        if (instance == null) {
            synchronized (UserStore.class) {
                if (instance == null) {
                    instance = new UserStore();
                }
            }
        }
        return instance;
    }

    /**
     * A null result means nothing has been saved yet, so callers must check for it before use.
     */
    public LoginBean.UserBean getUserBean() {
        String json = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("user_data", "");
        if (!TextUtils.isEmpty(json)) {
            return GsonUtil.getInstance().toModel(json, LoginBean.UserBean.class);
        } else {
            return null;
        }
    }

    /**
     * Overwrites the previous user and writes the whole JSON to the log.
     */
    public void saveUserBean(LoginBean.UserBean userBean) {
        String json = GsonUtil.getInstance().toJson(userBean);
        LogUtil.i("saveUserBean :" + json);
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("user_data", json);
    }
}
