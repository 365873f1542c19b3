/*
 * Gathers device identifiers and properties for the SDK: Android ID, IMEI, device model, OS
 * release, carrier and network type. It also returns AAID, OAID and VAID values that are only read
 * from preferences under the keys "AAID", "OAID" and "VAID". Most getters keep the first non-empty
 * value in a field of the shared instance. The IMEI is also written to preferences so later
 * launches reuse it. Carrier and network type are delegated to NetUtils on each call.
 */
package com.ralrirex.mobile.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.NetUtils;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * Built lazily by getInstance without locking.
     */
    private static DeviceInfo instance;
    private String imei; // imei 信息
    private String deviceModel; // 设备model
    private String osVersion; // os版本号
    private String aaid; // 获取aaid
    private String oaid;
    private String vaid;
    private String cachedValue;

    public DeviceInfo() {
        Uri.parse("content://sms/"); // 短信的路径
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * 获取设备的androiid
     */
    public String getAndroidId() {
        // Reads ANDROID_ID through Settings.System and then through Settings.Secure, trying each
        // step only while the result is still empty or null; any exception yields "".
        String androidId = "";
        try {
            androidId = Settings.System.getString(TfzSDK.getInstance().getApplication()
                            .getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.System.getString(TfzSDK.getInstance()
                                .getApplication().getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(TfzSDK.getInstance()
                                .getApplication().getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(TfzSDK.getInstance()
                                .getApplication().getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            androidId = "";
        }

        return androidId;
    }

    /**
     * 获取Aaid
     */

    public String getAaid() {
        // Only the preference value is used; if nothing is stored under "AAID", the getter returns
        // "" and re-reads preferences on every call.
        if (TextUtils.isEmpty(aaid)) {
            aaid = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("AAID", "");
        }
        return aaid;
    }


    /**
     * 获取IMEI
     */
    @SuppressLint("MissingPermission")
    public String getImei() {
        // Lookup order is the cached field, then the "imei" preference, then a fresh source; the
        // first non-empty result is kept in the field.
        if (TextUtils.isEmpty(imei)) {
            try {

                String deviceId = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("imei", "");
                if (TextUtils.isEmpty(deviceId)) {
                    // From Android 10 (API 29) ordinary apps cannot read the telephony device ID,
                    // so the stored OAID is used instead and is then saved under "imei".
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        imei = DeviceInfo.getInstance().getOaid();
                    } else {
                        TelephonyManager tm = (TelephonyManager) TfzSDK.getInstance().getApplication().getApplicationContext()
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        // getDeviceId needs the phone-state permission; a SecurityException or a
                        // null manager falls into the catch and the result becomes "".
                        imei = tm.getDeviceId();
                    }
                } else {
                    imei = deviceId;
                }
                // Only a non-empty value is persisted, so an empty result is retried on the next
                // call, and null is normalised to "".
                if (!TextUtils.isEmpty(imei)) {
                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("imei", imei);
                } else {
                    imei = "";
                }
            } catch (Exception e) {
                imei = "";
            }
        }


        return imei;
    }

    public String getCarrierType() {
        return NetUtils.getCurrentCarrierType();
    }


    public String getDeviceModel() {
        if (TextUtils.isEmpty(deviceModel)) {
            // Joins manufacturer and model with "/!/", e.g. manufacturer "Acme" and model "X1"
            // give "Acme/!/X1".
            deviceModel = android.os.Build.MANUFACTURER + "/!/"
                    + android.os.Build.MODEL;
        }
        return deviceModel;
    }

    public String getNetworkType() {
        return NetUtils.getNetworkType();
    }


    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            oaid = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("OAID", "");
        }
        return oaid;
    }

    public String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            // Computed once per process, since the release string cannot change while the app
            // runs.
            osVersion = android.os.Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            vaid = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("VAID", "");
        }
        return vaid;
    }

    public String getCachedValue() {
        return cachedValue;
    }
}
