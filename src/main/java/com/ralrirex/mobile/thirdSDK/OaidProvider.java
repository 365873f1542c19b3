/*
 * Implements the SDK's OAID hook. It initialises the identifier library, asks OaidFetcher for the
 * identifiers, stores OAID, VAID and AAID in shared preferences, and reports success or failure to
 * the given state listener. Storing happens inside the fetcher's callback, so the result can
 * arrive after getAndSaveOAID has returned.
 */
package com.ralrirex.mobile.thirdSDK;

import com.bun.miitmdid.core.JLibrary;
import com.ralrirex.game.sdk.TfzOAIDListener;
import com.ralrirex.game.sdk.TfzOAIDStateListener;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONObject;

public class OaidProvider implements TfzOAIDListener {

    /**
     * 获取OAID并保存，通过回调返回成功或失败
     */
    @Override
    public void getAndSaveOAID(TfzOAIDStateListener listener) {
        LogUtil.i("oaid version 1013");
        try {
            // JLibrary is initialised with the application before the fetcher starts the SDK. Any
            // Throwable here or in the request reports false.
            JLibrary.InitEntry(TfzSDK.getInstance().getApplication());
            OaidFetcher fetcher = new OaidFetcher(new OaidFetcher.OaidCallback() {
                @Override
                public void onResult(String oaidJson) {
                    try {
                        JSONObject jsonObject = new JSONObject(oaidJson);
                        // optString returns an empty string for a missing key, so an absent
                        // identifier is stored as empty and still counts as success.
                        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("OAID", jsonObject.optString("OAID"));
                        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("VAID", jsonObject.optString("VAID"));
                        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("AAID", jsonObject.optString("AAID"));
                        listener.OnOAIDResult(true);
                    } catch (Throwable e) {
                        listener.OnOAIDResult(false);
                        e.printStackTrace();
                    }
                    LogUtil.i("OnIdsAvalid = " + oaidJson);

                }
            });
            fetcher.requestOaid(TfzSDK.getInstance().getApplication());
        } catch (Throwable e) {
            listener.OnOAIDResult(false);
            e.printStackTrace();
        }
    }
}
