/*
 * Demo screen that drives the aggregation SDK by hand: onCreate registers an IJuHeSDKListener and
 * wires six buttons, then calls JuHeSDK init and onCreate. Every lifecycle callback after that is
 * passed on to JuHeSDK. Button handlers build fixed test data and call JuHeUser or JuHePay, and
 * their outcomes come back through the listener registered here. The activity and its buttons live
 * in static fields so the anonymous handlers can reach them. mConnext must be set in onCreate
 * before initView runs, because initView reads every view through it.
 */
package com.norretia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.galrodex.juhe.sdk.IJuHeSDKListener;
import com.galrodex.juhe.sdk.InitResult;
import com.galrodex.juhe.sdk.JuHeSDK;
import com.galrodex.juhe.sdk.PayParams;
import com.galrodex.juhe.sdk.PayResult;
import com.galrodex.juhe.sdk.UserExtraData;
import com.galrodex.juhe.sdk.plugin.JuHePay;
import com.galrodex.juhe.sdk.plugin.JuHeUser;
import com.galrodex.juhe.sdk.verify.UToken;

public class MainActivity extends Activity {
    /**
     * Set in onCreate and used by every handler below; it holds the most recently created
     * instance, so a recreated activity replaces it.
     */
    public static MainActivity mConnext;
    public static String TAG = "demo";
    /**
     * These button fields are filled by initView from ids looked up by name, and they stay null
     * until initView runs.
     */
    public static Button btn_login;
    public static Button btn_pay;
    public static Button btn_exit;
    public static Button btn_account_center;
    public static Button btn_updata;
    public static Button btn_enter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is found by name at run time instead of through a generated resource
        // constant; getIdentifier returns 0 when no layout named act_main exists.
        int resID = getResources().getIdentifier("act_main", "layout", getPackageName());
        setContentView(resID);
        mConnext = this;
        Log.e(TAG, "onCreate");
        // onCreate already runs on the UI thread, so runOnUiThread runs this action at once; the
        // views and the listener are therefore in place before init is called below.
        mConnext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initView();
                JuHeSDK.getInstance().setSDKListener(new IJuHeSDKListener() {

                    @Override
                    public void onSwitchAccount(String result) {
                        Log.e("JuHeSDK", "onSwitchAccount :" + result);
                    }

                    @Override
                    public void onSwitchAccount() {
                        Log.e("JuHeSDK", "onSwitchAccount ");
                    }

                    @Override
                    public void onResult(final int resultCode, final String msg) {
                        JuHeSDK.getInstance().runOnMainThread(new Runnable() {

                            @Override
                            public void run() {
                                // Only codes 1, 2, 4 and 5 are logged. Other codes fall through
                                // the switch with no output, such as 0, 10 and 11, which m350SDK
                                // sends for no network and for pay results.
                                switch (resultCode) {
                                    case 1:
                                        Log.d(TAG, "初始化成功");
                                        break;
                                    case 2:
                                        Log.d(TAG, "初始化失败");
                                        break;
                                    case 4:
                                        Log.d(TAG, "仅仅是SDK客户端登录成功");
                                        break;
                                    case 5:
                                        Log.d(TAG, "仅仅是SDK客户端登录失败");
                                        break;
                                }
                            }

                        });
                    }

                    @Override
                    public void onLogout() {
                        Log.e("JuHeSDK", "onLogout");

                    }

                    @Override
                    public void onLoginResult(String result) {
                        Log.e("JuHeSDK", "onLoginResult :" + result);
                    }

                    // Left empty, so any InitResult delivered here is dropped.
                    @Override
                    public void onInitResult(InitResult initResult) {

                    }


                    @Override
                    public void onPayResult(PayResult payResult) {

                    }


                    @Override
                    public void onAuthResult(UToken uToken) {
                        // Logs only whether a token is present, never the token value itself.
                        Log.e("JuHeSDK", "onAuthResult uToken received: " + (uToken.getToken() != null));
                        Log.e("JuHeSDK", "onAuthResult ChannelUserId :" + uToken.getChannelUserId());

                    }
                });

            }
        });

        // init is handed this activity before the SDK's own onCreate hook is called, and both run
        // after the listener above has been set.
        JuHeSDK.getInstance().init(mConnext);
        JuHeSDK.getInstance().onCreate();

    }

    /**
     * Binds the six buttons by resource name and gives each one a click handler. It must run after
     * setContentView, because findViewById only searches the layout set there.
     */
    public void initView() {

        int viewId = mConnext.getResources().getIdentifier("btn_login", "id", mConnext.getPackageName());
        btn_login = mConnext.findViewById(viewId);

        viewId = mConnext.getResources().getIdentifier("btn_pay", "id", mConnext.getPackageName());
        btn_pay = mConnext.findViewById(viewId);

        viewId = mConnext.getResources().getIdentifier("btn_exit", "id", mConnext.getPackageName());
        btn_exit = mConnext.findViewById(viewId);

        viewId = mConnext.getResources().getIdentifier("btn_account_center", "id", mConnext.getPackageName());
        btn_account_center = mConnext.findViewById(viewId);

        viewId = mConnext.getResources().getIdentifier("btn_updata", "id", mConnext.getPackageName());
        btn_updata = mConnext.findViewById(viewId);

        viewId = mConnext.getResources().getIdentifier("btn_enter", "id", mConnext.getPackageName());
        btn_enter = mConnext.findViewById(viewId);

        btn_enter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "onClick btn_enter");
                // The data type "enter" is one of the four strings that
                // m350SDK.DoReportUserGameInfoData maps to a platform type; the role, server and
                // vip values are fixed test data.
                UserExtraData userExtraData = new UserExtraData();
                userExtraData.setDataType("enter");           //数据类型
                userExtraData.setRoleID("1");                  //玩家角色id
                userExtraData.setRoleName("还有谁");            //玩家角色名
                userExtraData.setServerID(1);                  //游戏区服id
                userExtraData.setServerName("1服");           //游戏区服名
                userExtraData.setRoleLevel("1");            //玩家等级
                userExtraData.setVip(1);                       //玩家vip等级

                JuHeUser.getInstance().submitExtraData(userExtraData);
            }
        });

        btn_login.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.i(TAG, "onClick login btn");

                // The click already runs on the UI thread, so this action executes immediately;
                // any exception from login is printed and swallowed.
                mConnext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            JuHeUser.getInstance().login();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        btn_pay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.i(TAG, "onClick pay btn");
                try {
                    // All values are fixed test data. m350SDK.pay copies these fields one by one
                    // into TfzPayParams, except that the extension it sends comes from PayResult's
                    // order id, not from setExtension.
                    PayParams payParams = new PayParams();

                    payParams.setBuyNum(1);
                    payParams.setCoinNum(1);
                    payParams.setExtension("sdkExtension");
                    payParams.setPrice("1");
                    payParams.setProductId("180001");
                    payParams.setProductName("测试");
                    payParams.setProductDesc("测试");
                    payParams.setRoleId("111");
                    payParams.setRoleLevel(1);
                    payParams.setRoleName("无敌的我");
                    payParams.setServerId("1");
                    payParams.setServerName("一服");
                    payParams.setVip("1");

                    // 充值：orderID必须保证唯一
                    payParams.setOrderID(String.valueOf(System.currentTimeMillis() / 1000));
                    // The order id set just above is the current time in whole seconds; for
                    // example, 12345678 ms gives "12345".
                    JuHePay.getInstance().pay(payParams);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn_exit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.i(TAG, "onClick exit btn");

                // The exit call is made only when the user plugin reports support for "exit";
                // otherwise the click does nothing.
                if (JuHeUser.getInstance().isSupport("exit")) {
                    mConnext.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            JuHeUser.getInstance().exit();
                        }
                    });
                }
            }
        });
        // The handler is empty, so this button has no effect.
        btn_updata.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btn_account_center.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick account_center btn");
                try {
                    // This button logs out instead of opening an account center, and only when
                    // "logout" is supported; exceptions are printed and swallowed.
                    if (JuHeUser.getInstance().isSupport("logout")) {
                        JuHeUser.getInstance().logout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * This lifecycle override and the ones that follow call super first and then pass the same
     * event to JuHeSDK.
     */
    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
        JuHeSDK.getInstance().onDestroy();
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause");
        super.onPause();
        JuHeSDK.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume");
        super.onResume();
        JuHeSDK.getInstance().onResume();
    }

    /**
     * Unlike the other overrides, this one and onSaveInstanceState pass nothing to JuHeSDK.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        Log.e(TAG, "onStart");
        super.onStart();
        JuHeSDK.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        Log.e(TAG, "onStop");
        super.onStop();
        JuHeSDK.getInstance().onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JuHeSDK.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JuHeSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and by default it finishes the activity before the SDK
        // is told of the event.
        super.onBackPressed();
        JuHeSDK.getInstance().onBackPressed();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JuHeSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        Log.e(TAG, "onRestart");
        super.onRestart();
        JuHeSDK.getInstance().onRestart();

    }

}
