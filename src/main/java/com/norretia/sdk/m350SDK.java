/*
 * Adapter between the JuHeSDK aggregation layer and the TfzPlatform channel SDK, kept as one
 * lazily created singleton. initSDK(SDKParams) must run first: it stores JuHeSDK's activity in the
 * static mContext, reads the app id and key, registers lifecycle forwarding and the
 * TfzSDKCallBack, and starts the splash. The later login, logout, pay, exit and extra-data calls
 * reach TfzPlatform with mContext. The platform's callbacks are turned into JuHeSDK onResult
 * codes, onLoginResult JSON or onLogout. Login state is kept in token and uid, and the last
 * enter-game data in userExtraData.
 */
package com.norretia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.galrodex.juhe.sdk.ActivityCallbackAdapter;
import com.galrodex.juhe.sdk.JuHeSDK;
import com.galrodex.juhe.sdk.PayParams;
import com.galrodex.juhe.sdk.PayResult;
import com.galrodex.juhe.sdk.SDKParams;
import com.galrodex.juhe.sdk.SDKTools;
import com.galrodex.juhe.sdk.UserExtraData;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;

import org.json.JSONObject;

public class m350SDK {

    private static m350SDK instance;
    /**
     * Holds the data from the last "enter" report; reports of any other data type never overwrite
     * it.
     */
    private UserExtraData userExtraData;
    /**
     * Token and user id come from the most recent successful platform login, and both stay null
     * until one arrives.
     */
    private String token;
    private String uid;
    private String mAppId;
    private String mAppKey;

    private String TAG = "JuHeSDK";
    /**
     * Static, and set only in initSDK(SDKParams). Every platform call in this class passes it, so
     * a call made before initSDK hands the platform null.
     */
    static Activity mContext;


    private m350SDK() {

    }

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static m350SDK getInstance() {
        if (instance == null) {
            instance = new m350SDK();
        }
        return instance;
    }

    public void initSDK(SDKParams params) {

        // The order matters: mContext and the parsed params must be in place before initSDK()
        // registers its callbacks and starts the platform with mContext.
        mContext = JuHeSDK.getInstance().getContext();
        Log.d(TAG, "mContext:1111  " + mContext);
        parseSDKParams(params);
        //初始化SDK，注册监听
        initSDK();

        // The splash hook runs only after platform init has been requested just above.
        TfzPlatform.getInstance().tfzSplashOnCreate(mContext);


    }


    public void login() {

        // With no network the platform is never called: JuHeSDK receives code 0 with a message,
        // and the method returns.
        if (!SDKTools.isNetworkAvailable(JuHeSDK.getInstance().getContext())) {
            JuHeSDK.getInstance().onResult(0, "The network now is unavailable");

            return;
        }
        // Login is posted to the main thread, and its outcome arrives later in onLoginResult of
        // the callback registered in initSDK().
        JuHeSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                TfzPlatform.getInstance().tfzLogin(mContext);
            }
        });

    }

    public void logout() {

        // A failing logout is only printed; a successful logout is reported separately through
        // onLogoutResult.
        try {
            TfzPlatform.getInstance().tfzLogout(mContext);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }
    public void submitExtendData(UserExtraData data) {
        DoReportUserGameInfoData(data);
    }

    /**
     * Only logs the code id; no ad is shown.
     */
    public void showAd(final String codeId) {
        Log.d("SDKDemo", "showAd codeId: " + codeId);

    }

    public void initAd() {
    }

    public void showKeFuView()
    {
        // The URL comes from the manifest meta-data key kefu_url and opens in whatever app handles
        // ACTION_VIEW; startActivity throws ActivityNotFoundException when no app does.
        String keFuUrl = SDKTools.getMetaData(mContext, "kefu_url");
        Uri uri = Uri.parse(keFuUrl);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        mContext.startActivity(intent);

    }
    public void pay(final PayParams data) {

        // The catch covers only the posting of the runnable, not the conversion inside run();
        // anything it catches is reported to JuHeSDK as code 11.
        try {
            //支付接口
            JuHeSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    TfzPayParams tfzPayParams = new TfzPayParams();

                    tfzPayParams.setBuyNum(data.getBuyNum());
                    tfzPayParams.setCoinNum(data.getCoinNum());
                    // The extension sent to the platform is the order id held by PayResult, not
                    // the extension field of data.
                    tfzPayParams.setExtension(PayResult.getInstance().getOrderId());
                    tfzPayParams.setPrice(data.getPrice());
                    tfzPayParams.setProductId(data.getProductId());
                    tfzPayParams.setProductName(data.getProductName());
                    tfzPayParams.setProductDesc(data.getProductDesc());
                    tfzPayParams.setRoleId(data.getRoleId());
                    tfzPayParams.setRoleLevel(data.getRoleLevel());
                    tfzPayParams.setRoleName(data.getRoleName());
                    tfzPayParams.setServerId(data.getServerId());
                    tfzPayParams.setServerName(data.getServerName());
                    tfzPayParams.setVip(data.getVip());

                    TfzPlatform.getInstance().tfzPay(mContext, tfzPayParams);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            JuHeSDK.getInstance().onResult(11, "pay fail.");
        }

    }

    private void parseSDKParams(SDKParams params) {

        mAppId = params.getString("YXT_APPID");
        mAppKey = params.getString("YXT_APPKEY");
    }

    /**
     * Registers the lifecycle forwarding, then starts the platform with an empty Bundle and the
     * callback that turns platform results into JuHeSDK calls.
     */
    private void initSDK() {
        // An exception in either step is reported as code 2, the code MainActivity's listener logs
        // as an init failure.
        try {

            //在activity中将这些生命周期添加到sdk
            JuHeSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                // Each activity event that JuHeSDK relays goes to the matching TfzPlatform hook;
                // the last three overrides also call the adapter's super method first.
                @Override
                public void onResume() {
                    Log.e("JuHeSDK", "onResume --" + mContext);
                    TfzPlatform.getInstance().tfzOnResume();

                }

                @Override
                public void onRestart() {
                    TfzPlatform.getInstance().tfzOnRestart();

                }

                @Override
                public void onPause() {
                    TfzPlatform.getInstance().tfzOnPause();

                }

                @Override
                public void onStop() {
                    TfzPlatform.getInstance().tfzOnStop();
                }

                @Override
                public void onDestroy() {
                    TfzPlatform.getInstance().tfzOnDestroy();

                }

                @Override
                public void onNewIntent(Intent intent) {
                    TfzPlatform.getInstance().tfzSplashNewIntent(intent);
                }

                @Override
                public void onRequestPermissionsResult(
                        int requestCode,
                        String[] permissions,
                        int[] grantResults) {
                    TfzPlatform.getInstance().tfzOnRequestPermissionsResult(
                            requestCode,
                            permissions,
                            grantResults
                    );
                }
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    super.onConfigurationChanged(newConfig);
                    TfzPlatform.getInstance().tfzOnConfigurationChanged(newConfig);
                }

                @Override
                public void onSaveInstanceState(Bundle outState) {
                   super.onSaveInstanceState(outState);
                    TfzPlatform.getInstance().tfzOnSaveInstanceState(outState);
                }

                @Override
                public void attachBaseContext(Context base) {
                    super.attachBaseContext(base);
                    TfzPlatform.getInstance().tfzattachBaseContext(base);
                }

            });

            // Sent empty, so no extra init options are passed to the platform.
            Bundle msgBundle = new Bundle();
            TfzPlatform.getInstance().tfzInitSDK(mContext, msgBundle, new TfzSDKCallBack() {

                //sdk初始化监听
                @Override
                public void onInitResult(int resultCode) {
                    // Only 1 counts as success. The result is logged either way and is never
                    // reported to JuHeSDK.
                    if (resultCode == 1) {
                        Log.i(TAG, "init success");
                    } else {
                        Log.i(TAG, "init fail");
                    }

                }

                //sdk登录监听
                @Override
                public void onLoginResult(
                        TfzToken tfzAuthResult) {
                    Log.i(TAG, "demo : get token success,  tokenInfo : " + tfzAuthResult);
                    // On success the uid, the token and the login timestamp are packed into a JSON
                    // string with the keys uid, token and ch_timestamp. On failure code 5 is sent,
                    // with the platform's extension text as the message.
                    if (tfzAuthResult.isSuc()) {
                        Log.i(TAG, "Token received: " + (tfzAuthResult.getToken() != null));
                        Log.i(TAG, "userid : " + tfzAuthResult.getUserID());

                        // Stored before the JSON is built, so these fields keep the login even if
                        // building the JSON throws.
                        token = tfzAuthResult.getToken();
                        uid = tfzAuthResult.getUserID();

                        //登录成功传回登录信息
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("uid", uid);
                            obj.put("token", token);
                            obj.put("ch_timestamp", tfzAuthResult.getTimestamp()); //传回登录请求的时间戳
                            JuHeSDK.getInstance().onLoginResult(obj.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        JuHeSDK.getInstance().onResult(5, tfzAuthResult.getExtension());
                        Log.i(TAG, "get Token fail");
                    }

                }

                //sdk注销监听
                @Override
                public void onLogoutResult(int result) {
                    // The result code is not checked, so every logout callback is reported to
                    // JuHeSDK as a logout.
                    Log.i(TAG, "logout success");
                    JuHeSDK.getInstance().onLogout();
                }

                @Override
                public void onExit() {
                    Log.i(TAG, "onExit");
                    // Finishes only the activity held in mContext.
                    mContext.finish();
                }

                //支付监听
                @Override
                public void onPayResult(int resultcode) {
                    // Mapping: 10 and 11 pass through as they are, and 33 (cancel) is reported as
                    // 11 with the message CODE_PAY_CANCEL. 48 is only logged, and any other code
                    // is dropped.
                    if (resultcode == 10) {
                        Log.i(TAG, "onPayResult: CODE_PAY_SUCCESS");
                        JuHeSDK.getInstance().onResult(10, String.valueOf(resultcode));
                    } else if (resultcode == 11) {
                        Log.i(TAG, "onPayResult: CODE_PAY_FAIL");
                        JuHeSDK.getInstance().onResult(11, String.valueOf(resultcode));
                    } else if (resultcode == 33) {
                        Log.i(TAG, "onPayResult: CODE_PAY_CANCEL");
                        JuHeSDK.getInstance().onResult(11, "CODE_PAY_CANCEL");
                    } else if (resultcode == 48) {
                        Log.i(TAG, "onPayResult: CODE_PAY_COMPLETE");
                    }
                }

            });


        } catch (Exception e) {
            JuHeSDK.getInstance().onResult(2, e.getMessage());
            e.printStackTrace();
        }

    }

    //sdk退出
    public void exit() {
        // The platform's exit flow runs on the main thread; if the platform then calls onExit,
        // mContext is finished.
        JuHeSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                TfzPlatform.getInstance().tfzExit(mContext);

            }
        });
    }

    //用户账号统计播报
    private void DoReportUserGameInfoData(UserExtraData data) {


        // Copies the role and server fields into the platform's type and turns the server id and
        // money into strings. Creation time, guild, power, profession and gender are sent as fixed
        // values.
        TfzUserExtraData eData = new TfzUserExtraData();
        eData.setServerID(String.valueOf(data.getServerID()));
        eData.setServerName(data.getServerName());
        eData.setRoleName(data.getRoleName());
        eData.setRoleLevel(data.getRoleLevel());
        eData.setRoleID(data.getRoleID());
        //设置游戏币
        eData.setMoneyNum(String.valueOf(data.getMoneyNum()));
        //角色创建时间
        eData.setRoleCreateTime(0L);
        //设置角色所属联盟、仙盟、家族相关的id、name、leader(没有传空"")
        eData.setGuildId("");
        eData.setGuildName("");
        eData.setGuildLevel("0");
        eData.setGuildLeader("");
        eData.setPower(0L);
        eData.setProfessionid(0);
        eData.setProfession("无");
        eData.setGender("无");
        eData.setProfessionroleid(0);
        eData.setProfessionrolename("无");
        eData.setVip(data.getVip());
        eData.setExt("ext");

        // A null data type throws NullPointerException here. A type other than the four strings
        // leaves the platform data type unset, but the data is still submitted. Only "enter" data
        // is remembered in userExtraData.
        if (data.getDataType().equals("enter")) {
            Log.i(TAG, "DoReportUserGameInfoData: TYPE_ENTER_GAME");
            userExtraData = data;
            eData.setDataType(TfzUserExtraData.TYPE_ENTER_GAME);
        } else if (data.getDataType().equals("create")) {
            eData.setDataType(TfzUserExtraData.TYPE_CREATE_ROLE);
            Log.i(TAG, "DoReportUserGameInfoData: TYPE_CREATE_ROLE");

        } else if (data.getDataType().equals("select_server")) {
            Log.i(TAG, "DoReportUserGameInfoData: TYPE_SELECT_SERVER");
            eData.setDataType(TfzUserExtraData.TYPE_SELECT_SERVER);

        } else if (data.getDataType().equals("levelup")) {
            Log.i(TAG, "DoReportUserGameInfoData: TYPE_LEVEL_UP");
            eData.setDataType(TfzUserExtraData.TYPE_LEVEL_UP);
        }

        TfzPlatform.getInstance().tfzSubmitExtendData(mContext,eData);
    }
}
