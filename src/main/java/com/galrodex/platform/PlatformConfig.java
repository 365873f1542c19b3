/*
 * Keeps no state of its own. It fetches the activity from DodBaseContext on every call and reads
 * the value through SDKTools.getMetaData.
 */
package com.galrodex.platform;

import android.app.Activity;

import com.galrodex.juhe.sdk.SDKTools;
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
        return activity == null ? "" : SDKTools.getMetaData(activity, key);
    }
}
