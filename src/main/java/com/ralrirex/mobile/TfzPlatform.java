/*
 * Singleton facade the game calls for init, login, logout, payment, data reporting, real-name
 * prompts, ads and Activity lifecycle events. Most methods pass their arguments straight to the
 * TfzConnectSDK singleton. The two ad loaders instead call static RewardADProxy methods. Login,
 * logout and pay are moved onto the Activity's UI thread with runOnUiThread before the connect SDK
 * is called. Login first drops calls that DisplayUtils flags as too frequent or that come with no
 * network. The lifecycle methods only forward Android callbacks, so they do nothing unless the
 * host Activity calls each one from its matching callback.
 */
package com.ralrirex.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzRewardADLinstener;
import com.ralrirex.game.sdk.TfzSDKRealNameListener;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.mobile.thirdSDK.rewardAD.RewardADProxy;
import com.ralrirex.mobile.utils.DisplayUtils;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.NetUtils;

/**
 * 平台入口类
 *
 */

public class TfzPlatform {
    /**
     * Returned by the static getVersion, so callers can read it without an instance.
     */
    public static final String TFZ_VERSION = "2.0.6";

    /**
     * Built on the first getInstance call; no method here clears it, so later calls reuse the same
     * object.
     */
    private static TfzPlatform mInstance;

    /**
     * Defaults to false until tfzIsMoreActivityMode sets it.
     */
    private boolean mIsMoreAct = false;

    public static final int GETORDER_BEGIN = 3;
    public static final int GETORDER_END = 4;

    /**
     * Public mutable static that starts at 0. GETORDER_BEGIN (3) and GETORDER_END (4) are the
     * values declared beside it, and no method in this class assigns it.
     */
    public static int GETORDER_STATU;

    /**
     * Orientation codes are 0, 1 and 2; the instance getters below return these same constants.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;      //竖屏

    public final int getScreenPort() {
        return SCREEN_ORIENTATION_PORTRAIT;
    }

    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;        //横屏

    public int getScreenLand() {
        return SCREEN_ORIENTATION_LANDSCAPE;
    }

    public static final int SCREEN_ORIENTATION_AUTO = 2;            //自动适配

    public int getScreenAuto() {
        return SCREEN_ORIENTATION_AUTO;
    }

    private TfzPlatform() {
    }

    /**
     * 获取实例
     */
    public static TfzPlatform getInstance() {

        // The first call creates the instance; every later call returns that same object.
        if (mInstance == null) {
            mInstance = new TfzPlatform();
        }

        return mInstance;
    }

    public static String getVersion() {
        return TFZ_VERSION;
    }


    public void tfzPrintVersion() {

    }

    public void tfzSetScreenOrientation(final int ori) {

    }

    public void tfzIsDebug(final boolean value) {
    }

    public void tfzRegister(final Context context) {

    }

    public void tfzSetRegisterListener(RegisterListener listener) {

    }

    public boolean tfzIsLogined(Context context) {
        return true;
    }

    public String tfzGetSessionId(Context ctx) {

        return "";
    }

    public String tfzGetUid() {

        return "";
    }

    public String tfzGetAccountName(Context ctx) {

        return "";
    }

    public String tfzGetAccount(Context ctx) {

        return "";
    }

    public String tfzGetPlatformType(Activity ctx) {

        return "";
    }

    public void tfzSetOnExitPlatform(ExitPlatformListener listener) {

    }


    public void tfzIsMoreActivityMode(boolean value) {
        this.mIsMoreAct = value;
    }

    /**
     * 底层sdk初始化
     */
    public void tfzInitSDK(Activity activity, Bundle bundle, TfzSDKCallBack callBack) {


        // Hands activity, bundle and callBack over unchanged; this method returns nothing itself.
        TfzConnectSDK.getInstance().initSDK(activity, bundle, callBack);
    }

    /**
     * 登陆拉取sdk
     */
    public void tfzLogin(final Activity activity) {
        // Returns silently when DisplayUtils reports the call as too frequent; the caller gets no
        // error or callback from here.
        if (DisplayUtils.isCalledTooFrequently()) {
            return;
        }
        // Also returns silently when no network is available, so sdkLogin is never reached offline
        // through this method.
        if (!NetUtils.isNetWorkAvailable(activity)) {
            return;
        }
        // On the UI thread, runOnUiThread runs sdkLogin at once; from any other thread it is
        // queued, and tfzLogin returns before login starts.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TfzConnectSDK.getInstance().sdkLogin(activity);
            }
        });
    }

    /**
     * 切换账号
     */
    public void tfzLogout(final Activity activity) {
        // A null activity turns logout into a no-op instead of throwing.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TfzConnectSDK.getInstance().sdkLogout(activity);
                }
            });
        }
    }


    /**
     * 调用个人中心
     */
    public void tfzEnterPersonalCenter(Activity activity) {
    }


    public void twEnterForgetPwdCenter(Context context) {
    }


    /**
     * 支付拉起sdk
     */
    public void tfzPay(final Activity activity, final TfzPayParams payParams) {

        // When called on the UI thread, runOnUiThread runs sdkPay at once, so its exceptions are
        // caught and dropped here too. From another thread it is queued and runs outside this try.
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    TfzConnectSDK.getInstance().sdkPay(activity, payParams);
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * 上报游戏数据体接口
     */
    public void tfzSubmitExtendData(final Activity activity, final TfzUserExtraData extraData) {
        // Runs on the calling thread, unlike login, logout and pay, which move to the UI thread
        // first.
        TfzConnectSDK.getInstance().submitExtendData(activity, extraData);
    }

    /**
     * 退出sdk
     */
    public void tfzExit(Activity activity) {

        // Exit handling is left wholly to TfzConnectSDK; this method does not finish the Activity.
        TfzConnectSDK.getInstance().sdkExit(activity);
    }

    /**
     * This and the tfzOn methods below only log, in some cases, and forward to the same-named
     * TfzConnectSDK method.
     */
    public void tfzOnNewIntent(Intent intent) {
        LogUtil.i("tfzOnNewIntent");
        TfzConnectSDK.getInstance().onNewIntent(intent);
    }


    public void tfzOnDestroy() {
        LogUtil.i("tfzOnDestroy");
        TfzConnectSDK.getInstance().onDestroy();
    }


    public void tfzOnStop() {
        LogUtil.i("tfzOnStop");
        TfzConnectSDK.getInstance().onStop();
    }

    public void tfzOnSaveInstanceState(Bundle outState) {

        TfzConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    public void tfzOnActivityResult(int requestCode, int resultCode, Intent data) {

        // Logs the request and result codes, then passes data on unchanged, even when it is null.
        LogUtil.i("tfzOnActivityResult " + requestCode + " " + resultCode);

        TfzConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void tfzOnCreate(Bundle savedInstanceState) {
        TfzConnectSDK.getInstance().onCreate(savedInstanceState);

    }

    public void tfzOnStart() {
        TfzConnectSDK.getInstance().onStart();

    }

    public void tfzOnResume() {
        LogUtil.i("onResume");
        TfzConnectSDK.getInstance().onResume();

    }

    public void tfzOnPause() {
        TfzConnectSDK.getInstance().onPause();

    }

    public void tfzOnRestart() {
        TfzConnectSDK.getInstance().onRestart();
    }

    public void tfzOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("tfzOnRequestPermissionsResult " + requestCode);

        TfzConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void tfzOnConfigurationChanged(Configuration newConfig) {

        TfzConnectSDK.getInstance().onConfigurationChanged(newConfig);

    }

    /**
     * The splash hooks take the splash Activity explicitly, unlike the main lifecycle methods,
     * which take none.
     */
    public void tfzSplashOnCreate(Activity act) {

        TfzConnectSDK.getInstance().splashOnCreate(act);

    }

    public void tfzSplashOnResume(Activity act) {

        TfzConnectSDK.getInstance().splashOnResume(act);
    }

    public void tfzSplashNewIntent(Intent intent) {

        TfzConnectSDK.getInstance().onSplashNewIntent(intent);
    }


    /**
     * Feeds the base context to TfzConnectSDK directly. TfzApplication's attachBaseContext goes
     * through TfzSDK instead.
     */
    public void tfzattachBaseContext(Context base) {
        TfzConnectSDK.getInstance().attachBaseContext(base);
    }


    public void tfzOpenRealNamePop() {

        TfzConnectSDK.getInstance().onOpenRealNamePop();
    }

    /**
     * Nothing is stored here; the listener is only passed on to TfzConnectSDK.
     */
    public void setRealNameListener(TfzSDKRealNameListener realNameListener) {
        TfzConnectSDK.getInstance().setRealNameListener(realNameListener);
    }

    /**
     * Both ad loaders bypass TfzConnectSDK and pass the activity and listener straight to static
     * RewardADProxy methods.
     */
    public void loadInteractionExpressAd(Activity act, TfzRewardADLinstener rewardADLinstener) {
        RewardADProxy.loadInteractionAd(act, rewardADLinstener);
    }

    public void loadRewardVideoAd(Activity act, TfzRewardADLinstener rewardADLinstener) {
        RewardADProxy.loadRewardVideoAd(act, rewardADLinstener);
    }
}
