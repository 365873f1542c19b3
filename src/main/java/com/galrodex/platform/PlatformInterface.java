/*
 * Keeps all state in static fields: the platform object, the asset config and the role fields set
 * through setRoleInfo. init must run before the game-to-platform calls do any work; until then
 * they return 0, "" or nothing. setRoleInfo, the role getters and sendU3dMessage work at any time.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galrodex.thirdPlatform.ThirdPlatform;
import com.galrodex.utilities.DodBaseContext;
import com.galrodex.utils.DodLog;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Properties;

/**
 * Static bridge between the Unity game and the channel platform. The game calls the static entry
 * points (login, pay, actions, role info); platform results go back to Unity as
 * UnitySendMessage(U3D_OBJECT, messageName, json). Lifecycle calls that arrive before init (while
 * the privacy prompt is up) are ignored.
 */
public class PlatformInterface {
    /**
     * Unity GameObject that receives platform messages.
     */
    public static final String U3D_OBJECT = "PlatformInterface";
    /**
     * Platform config file in assets: DodAID, DodCID, AdAppId, AdID, AdAppKey, buglyID, IsDebug,
     * ssID.
     */
    private static final String CONFIG_FILE = "DodSdkCfg.properties";

    /**
     * Null until init, and every entry point tests it; a second init replaces it with a new
     * ThirdPlatform.
     */
    private static IThirdPlatform mThirdPlatform;
    /**
     * Starts empty, so GetDodSdkCfg returns "" for every key before init; loadDodSdkCfg replaces
     * the whole object rather than merging into it.
     */
    private static Properties mDodSdkCfg = new Properties();

    /**
     * Role fields start as "" or "0", so the getters do not return null before setRoleInfo;
     * setRoleInfo itself accepts null.
     */
    private static String mRoleID = "";
    private static String mRoleName = "";
    private static String mAreaID = "0";
    private static String mAreaName = "";
    private static String mLevel = "0";
    private static String mVipLv = "0";

    /**
     * Loads the config, creates the platform and starts it: initWithInstance, then initThirdSdk.
     */
    public static void init(Activity activity, String param, Bundle savedInstanceState) {
        // Config is loaded before the platform is built, so the platform can read GetDodSdkCfg
        // from its constructor and init methods.
        loadDodSdkCfg(activity);
        mThirdPlatform = new ThirdPlatform();
        DodLog.d(DodLog.TAG, "PlatformInterface init channel:" + mThirdPlatform.getChannelName());
        // initThirdSdk is called after initWithInstance has received the activity and saved state,
        // and implementations may rely on that order.
        mThirdPlatform.initWithInstance(activity, savedInstanceState);
        mThirdPlatform.initThirdSdk();
    }

    /**
     * A missing or unreadable file is logged and leaves an empty config, so every GetDodSdkCfg
     * returns "". A read that fails partway keeps whatever entries loaded before the failure.
     */
    private static void loadDodSdkCfg(Context context) {
        Properties props = new Properties();
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            props.load(in);
            in.close();
        } catch (Exception e) {
            DodLog.e(DodLog.TAG, "have not " + CONFIG_FILE);
        }
        // Assigned after the try, so the earlier config is replaced even when loading fails.
        mDodSdkCfg = props;
    }

    /**
     * A config value, trimmed; "" when the key is absent.
     */
    public static String GetDodSdkCfg(String key) {
        // Trims the stored value, so a line "IsDebug = true  " reads as "true"; a key present with
        // an empty value also gives "", the same as an absent key.
        return mDodSdkCfg.getProperty(key, "").trim();
    }

    // ---- game -> platform ----

    public static int login() {
        // Returns 0 both before init and when the platform itself returns 0, so the value alone
        // does not tell the two apart.
        return mThirdPlatform == null ? 0 : mThirdPlatform.login();
    }

    public static void GameToPlatformLogout() {
        if (mThirdPlatform != null) {
            mThirdPlatform.GameToPlatformLogout();
        }
    }

    /**
     * Before init the request is dropped without a log line or result message.
     */
    public static void doSdkPay(String productId, String productName, String productDesc, int price, float realPrice, String extraParams) {
        if (mThirdPlatform != null) {
            mThirdPlatform.doSdkPay(productId, productName, productDesc, price, realPrice, extraParams);
        }
    }

    public static int exitGame() {
        return mThirdPlatform == null ? 0 : mThirdPlatform.exitGame();
    }

    public static void AnalyzeAction(String strFunc, String data) {
        if (mThirdPlatform != null) {
            mThirdPlatform.AnalyzeAction(strFunc, data);
        }
    }

    /**
     * Vibrates: "delay,duration,repeat" in ms (repeat -1 plays once).
     */
    public static void StartShock(String evt) {
        if (mThirdPlatform != null) {
            mThirdPlatform.StartShock(evt);
        }
    }

    /**
     * Role info the game sets before it reports role events or pays. Area id, level and vip level
     * are decimal integers.
     */
    public static void setRoleInfo(String roleID, String roleName, String areaID, String areaName, String level, String vipLv) {
        // Values are stored as given, with no parsing, so a non-numeric area id or level fails
        // only where a reader converts it.
        mRoleID = roleID;
        mRoleName = roleName;
        mAreaID = areaID;
        mAreaName = areaName;
        mLevel = level;
        mVipLv = vipLv;
    }

    public static String getRoleID() {
        return mRoleID;
    }

    public static String getRoleName() {
        return mRoleName;
    }

    public static String getAreaID() {
        return mAreaID;
    }

    public static String getAreaName() {
        return mAreaName;
    }

    public static String getLevel() {
        return mLevel;
    }

    public static String getVipLv() {
        return mVipLv;
    }

    /**
     * "" before init, otherwise whatever the platform reports.
     */
    public static String getPhoneIMEI() {
        return mThirdPlatform == null ? "" : mThirdPlatform.getIMEI();
    }

    // ---- platform -> game ----

    public static void sendU3dMessage(String msgName, JSONObject data) {
        // A null payload becomes "{}", so the game receives a JSON object every time;
        // PlatformToGameLogout sends "{}" as well, through an empty JSONObject.
        String msg = data == null ? "{}" : data.toString();
        DodLog.d(DodLog.TAG, "sendU3dMessage " + msgName + " " + msg);
        // Apart from U3D_OBJECT, the message name is the only routing key, so names such as
        // onLoginSuccess and PlatformToGameLogout form part of the contract with the game.
        DodBaseContext.UnitySendMessage(U3D_OBJECT, msgName, msg);
    }

    /**
     * data holds token, channelUserId and uniqueUserId.
     */
    public static void onLoginSuccess(JSONObject data) {
        sendU3dMessage("onLoginSuccess", data);
    }

    public static void PlatformToGameLogout() {
        sendU3dMessage("PlatformToGameLogout", new JSONObject());
    }

    // ---- activity lifecycle relays ----

    public static void attachBaseContext(Context base) {
        // Dropped while no platform exists, so it reaches the platform only if init has already
        // run.
        if (mThirdPlatform != null) {
            mThirdPlatform.attachBaseContext(base);
        }
    }

    /**
     * Each relay forwards only after init. Earlier events are lost rather than queued, so the
     * platform does not see an onStart that came before init.
     */
    public static void onStart() {
        if (mThirdPlatform != null) {
            mThirdPlatform.onStart();
        }
    }

    public static void onResume() {
        if (mThirdPlatform != null) {
            mThirdPlatform.onResume();
        }
    }

    public static void onPause() {
        if (mThirdPlatform != null) {
            mThirdPlatform.onPause();
        }
    }

    public static void onStop() {
        if (mThirdPlatform != null) {
            mThirdPlatform.onStop();
        }
    }

    public static void onRestart() {
        if (mThirdPlatform != null) {
            mThirdPlatform.onRestart();
        }
    }

    /**
     * mThirdPlatform is kept after onDestroy, so later calls still reach the same platform object
     * until the next init replaces it.
     */
    public static void onDestroy() {
        if (mThirdPlatform != null) {
            mThirdPlatform.onDestroy();
        }
    }

    public static void onNewIntent(Intent intent) {
        if (mThirdPlatform != null) {
            mThirdPlatform.onNewIntent(intent);
        }
    }

    /**
     * The arguments are forwarded unchanged; the platform decides which request codes are its own.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mThirdPlatform != null) {
            mThirdPlatform.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        if (mThirdPlatform != null) {
            mThirdPlatform.onConfigurationChanged(newConfig);
        }
    }

    public static void onBackPressed() {
        if (mThirdPlatform != null) {
            mThirdPlatform.onBackPressed();
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mThirdPlatform != null) {
            mThirdPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
