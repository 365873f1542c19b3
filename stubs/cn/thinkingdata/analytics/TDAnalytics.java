// Stand-in for ThinkingData's cn.thinkingdata.analytics.TDAnalytics (ThinkingAnalyticsSDK 3.x, no
// version resolves here): init remembers the app id and logs the receiver URL, track logs each event with
// its properties instead of uploading it. Events tracked before init are dropped, as the SDK does.
package cn.thinkingdata.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class TDAnalytics {
    private static final String TAG = "ThinkingData";

    private static String appId;

    public TDAnalytics() {
    }

    public static void init(Context context, String appId, String serverUrl) {
        TDAnalytics.appId = appId;
        Log.i(TAG, "init appId=" + appId + " serverUrl=" + serverUrl);
    }

    public static void track(String eventName, JSONObject properties) {
        if (appId == null) {
            Log.w(TAG, "track before init, dropped: " + eventName);
            return;
        }
        Log.i(TAG, "track [" + appId + "] " + eventName + " " + properties);
    }
}
