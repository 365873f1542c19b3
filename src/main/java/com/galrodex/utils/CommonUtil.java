/*
 * Reads three device identifiers: IMEI, Android ID and the wlan0 MAC address. Each method turns a
 * missing value or any exception into an empty string and never returns null, so callers can
 * concatenate or compare the result without null checks. An empty result cannot tell "not
 * available" apart from "not permitted".
 */
package com.galrodex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device identifiers. Each returns "" when the value cannot be read.
 */
public class CommonUtil {

    /**
     * Suppressions only silence lint; the permission check still happens at run time and a denial
     * lands in the catch.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A device with no telephony service counts as no value, the same as a null id.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // READ_PHONE_STATE missing, or Android 10+ where apps may not read it.
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroid(Context context) {
        try {
            // Null from the settings provider becomes an empty string, like a thrown exception.
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MAC address of wlan0 as "aa:bb:cc:dd:ee:ff", read from the network interfaces (Android 6+
     * no longer gives it through WifiManager).
     */
    public static String getLocalMacAddressForAndroid6(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0, in any letter case, is used; with no wlan0 the
                // loop ends and the method returns empty.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // The first wlan0 decides the result: an unreadable address returns empty at once,
                // with no search of other interfaces.
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // A colon goes before every byte but the first, so six bytes give five
                    // separators.
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // For a Byte argument %02x prints the unsigned value as two lowercase hex
                    // digits, e.g. byte -1 gives "ff" and 10 gives "0a".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
