/*
 * Each method catches every Throwable and falls back to false or "", so a missing permission or
 * system service never reaches the caller. For the same reason, getNetworkType and
 * getCurrentCarrierType also return "" if TfzSDK has no application yet.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralrirex.game.sdk.TfzSDK;

/**
 * Network state, type and carrier. getNetworkType and getCurrentCarrierType use the SDK's
 * application context.
 */
public class NetUtils {

    /**
     * True only for an active network that reports itself connected; a network that is still
     * connecting, or no network at all, gives false.
     */
    public static boolean isNetWorkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", or "" when there is no connection or it is unknown.
     */
    public static String getNetworkType() {
        try {
            Context context = TfzSDK.getInstance().getApplication();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Checked first, so a disconnected Wi-Fi or mobile network gives "" rather than its
            // type.
            if (info == null || !info.isConnected()) {
                return "";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            // Other transports, such as Ethernet or Bluetooth tethering, are reported as "".
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return "";
            }
            // The mobile subtype picks the generation: for example, NETWORK_TYPE_HSPAP gives "3G"
            // and NETWORK_TYPE_LTE gives "4G". IWLAN is counted with LTE, and unknown or newer
            // subtypes fall to "".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                default:
                    return "";
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    /**
     * Carrier of the SIM from its MCC+MNC: "中国移动", "中国联通", "中国电信", "中国广电", else the
     * operator name or "".
     */
    public static String getCurrentCarrierType() {
        try {
            Context context = TfzSDK.getInstance().getApplication();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            // Returns the MCC+MNC as one string; a missing SIM gives an empty code, which lands in
            // the default branch.
            String operator = tm.getSimOperator();
            if (operator == null) {
                return "";
            }
            // Example: "46011" gives "中国电信". A code that is not listed, such as a foreign SIM's,
            // falls back to the name the SIM reports.
            switch (operator) {
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                case "46008":
                    return "中国移动";
                case "46001":
                case "46006":
                case "46009":
                    return "中国联通";
                case "46003":
                case "46005":
                case "46011":
                    return "中国电信";
                case "46015":
                    return "中国广电";
                default:
                    String name = tm.getSimOperatorName();
                    // Never returns null, so callers can append the result directly.
                    return name == null ? "" : name;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }
}
