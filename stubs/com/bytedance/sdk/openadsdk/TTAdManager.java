// Stand-in for the Pangle ad SDK's com.bytedance.sdk.openadsdk.TTAdManager (vendor repository
// only): creates the ad loader for an activity.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTAdManager {

    public TTAdNative createAdNative(Activity activity) {
        return new TTAdNative(activity);
    }
}
