package com.galrodex.platform;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.galrodex.utilities.DodBaseContext;

/**
 * Reads the application's manifest meta-data through the game activity.
 */
public class PlatformConfig {

    /**
     * The value as text; "" when absent or with no game activity.
     */
    public static String GetMetaDataValue(String key) {
        Activity activity = DodBaseContext.GetGameActivity();
        if (activity == null) {
            return "";
        }
        try {
            ApplicationInfo appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.get(key) != null) {
                return String.valueOf(appInfo.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
