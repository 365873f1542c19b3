/*
 * Keeps one process-wide hub. init stores the activity, reads key/value params from an asset, then
 * builds the user, pay and special plugins, which fetch the activity back through getContext.
 * Plugins register IActivityCallback objects that the relay methods here call in registration
 * order, so the host activity must call those relays from its own lifecycle. Game code registers
 * IJuHeSDKListener objects, which receive each login as a raw string, a code-4 result and a parsed
 * UToken.
 */
package com.galrodex.juhe.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galrodex.juhe.sdk.plugin.JuHePay;
import com.galrodex.juhe.sdk.plugin.JuHeSpecial;
import com.galrodex.juhe.sdk.plugin.JuHeUser;
import com.galrodex.juhe.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Hub of the JuHe aggregation layer (the counterpart of TfzSDK): holds the game activity and the
 * JuHe params, creates the user/pay/special plugins, relays the activity lifecycle to the plugins'
 * callbacks and reports results to the game's listeners.
 */
public class JuHeSDK {
    private static final String TAG = "JuHeSDK";
    /**
     * JuHe params file in assets (keys YXT_APPID, YXT_APPKEY).
     */
    private static final String CONFIG_FILE = "JUHE_developer_config.properties";

    private static JuHeSDK instance;

    /**
     * Null until init; getContext hands it to the plugin constructors.
     */
    private Activity context;
    /**
     * Starts empty in the constructor, so getSDKParams does not return null even before init; init
     * replaces it with the asset contents.
     */
    private SDKParams sdkParams;
    /**
     * Bound to the main looper, so runOnMainThread work runs on the UI thread whatever thread
     * posts it.
     */
    private Handler mainThreadHandler;
    private List<IJuHeSDKListener> listeners;
    /**
     * Capacity 1 is only the starting size; the list grows as more plugins register.
     */
    private List<IActivityCallback> activityCallbacks;

    private JuHeSDK() {
        sdkParams = new SDKParams();
        mainThreadHandler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList<>();
        activityCallbacks = new ArrayList<>(1);
    }

    public static JuHeSDK getInstance() {
        if (instance == null) {
            instance = new JuHeSDK();
        }
        return instance;
    }

    /**
     * Stores the activity, loads the params, then creates the plugins (the user plugin starts the
     * channel SDK, so the activity and params must be in place first). A plugin that cannot be
     * created is reported as init failure (2).
     */
    public void init(Activity activity) {
        this.context = activity;
        this.sdkParams = loadSDKParams(activity);
        // The plugins created below register their activity callbacks anew, so those of an
        // earlier init (a recreated game activity) are dropped and each hook reaches them once.
        activityCallbacks.clear();
        // One try covers all three plugins, so an exception from the user plugin also leaves pay
        // and special uncreated, and one from pay leaves special uncreated.
        try {
            JuHeUser.getInstance().init();
            JuHePay.getInstance().init();
            JuHeSpecial.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
            // getMessage may be null when the exception carries no message; listeners receive it
            // as is.
            onResult(2, e.getMessage());
        }
    }

    /**
     * Reads the asset properties into a fresh SDKParams, trimming keys and values, so a line
     * "YXT_APPID = 123 " is stored as YXT_APPID to "123". A missing or unreadable file is only
     * logged and yields empty params, whose getString returns null for every key.
     */
    private SDKParams loadSDKParams(Activity activity) {
        SDKParams params = new SDKParams();
        try {
            InputStream in = activity.getAssets().open(CONFIG_FILE);
            Properties props = new Properties();
            props.load(in);
            in.close();
            for (String key : props.stringPropertyNames()) {
                params.put(key.trim(), props.getProperty(key).trim());
            }
        } catch (Exception e) {
            Log.e(TAG, "have not " + CONFIG_FILE);
        }
        return params;
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    /**
     * Null and already-registered listeners (compared by equals) are ignored, so registering on
     * every activity creation does not double the callbacks.
     */
    public void setSDKListener(IJuHeSDKListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Ignores null and callbacks already in the list (by equals), so a plugin that registers twice
     * still gets each hook once.
     */
    public void setActivityCallback(IActivityCallback callback) {
        if (callback != null && !activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    /**
     * Posts rather than runs, so the action runs later even when the caller is already on the main
     * thread.
     */
    public void runOnMainThread(Runnable action) {
        mainThreadHandler.post(action);
    }

    /**
     * Logs, then calls every listener in registration order with the same code and message; with
     * no listeners it only logs.
     */
    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult code:" + code + " msg:" + msg);
        for (IJuHeSDKListener l : listeners) {
            l.onResult(code, msg);
        }
    }

    /**
     * Channel login result: JSON with "uid", "token" and "ch_timestamp". It is passed on as is,
     * reported as client login success (4), and turned into the UToken the game logs in with.
     */
    public void onLoginResult(String result) {
        // The raw text goes out first, so listeners see onLoginResult before the code-4 result and
        // the token.
        for (IJuHeSDKListener l : listeners) {
            l.onLoginResult(result);
        }
        onResult(4, result);
        // Text that is not JSON still reaches listeners raw and as code 4, but no onAuthResult
        // follows. A JSON missing a field gives an empty string through optString: {"uid":"77"}
        // yields UToken("77", "77", "").
        try {
            JSONObject json = new JSONObject(result);
            String uid = json.optString("uid");
            UToken token = new UToken(uid, uid, json.optString("token"));
            for (IJuHeSDKListener l : listeners) {
                l.onAuthResult(token);
            }
        } catch (JSONException e) {
            Log.e(TAG, "onLoginResult parse fail: " + e.getMessage());
        }
    }

    /**
     * Tells every listener the account logged out; no result code is sent.
     */
    public void onLogout() {
        for (IJuHeSDKListener l : listeners) {
            l.onLogout();
        }
    }

    /**
     * Each relay calls every registered callback in registration order, on the caller's thread.
     */
    public void onCreate() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onCreate();
        }
    }

    public void onStart() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onResume() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onRestart() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    public void onPause() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onStop();
        }
    }

    /**
     * Callbacks stay registered after onDestroy; only the next init clears them.
     */
    public void onDestroy() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onBackPressed() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onBackPressed();
        }
    }

    public void onNewIntent(Intent intent) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    /**
     * Every callback receives every result, so each plugin must pick out its own requestCode.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
