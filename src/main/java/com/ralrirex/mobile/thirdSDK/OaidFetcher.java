/*
 * Asks the MdidSdkHelper SDK for the device's advertising identifiers and hands them back as one
 * JSON string. requestOaid starts the SDK with this object as its listener. The SDK then calls
 * OnSupport, which packs the support flag and the OAID, VAID and AAID values into JSON and passes
 * that to the callback.
 */
package com.ralrirex.mobile.thirdSDK;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidFetcher implements IIdentifierListener {

    private OaidCallback callback;

    public OaidFetcher(OaidCallback callback) {
        this.callback = callback;
    }

    private int initSdk(Context context) {
        // Returns the SDK's status code, which requestOaid only logs; the identifiers arrive later
        // through OnSupport.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // With no supplier, the callback is never invoked, so anyone waiting on onResult gets
        // nothing.
        if (supplier == null) {
            return;
        }
        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("support", isSupport);
            jsonObject.put("OAID", oaid);
            jsonObject.put("VAID", vaid);
            jsonObject.put("AAID", aaid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onResult(jsonObject.toString());
        }
    }

    public void requestOaid(Context context) {
        int errCode = this.initSdk(context);
        Log.i(OaidFetcher.class.getSimpleName(),
                "return value: " + errCode);
    }

    public interface OaidCallback {
        void onResult(String oaidJson);
    }
}
