/*
 * Drives the platform SDK from a test screen with login, pay, level-up, create-role and exit
 * buttons. Setup inflates the layout, binds the buttons, starts SDK init and attaches the
 * keyboard-aware viewport. The SDK callbacks then switch the buttons: login alone before a
 * successful login, the other four after it. Clicks build payment or role data from fixed sample
 * fields and hand it to the platform. Start, resume, pause, stop, restart, new-intent, permission
 * and activity-result events are forwarded to the platform after the framework call.
 */
package com.fenneren.swlsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.qui.R;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.info.GameInfo;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All five buttons share one onClick, which picks the action by comparing view references.
 */
public class TestTwoActivity extends Activity implements IHttpCallBack, View.OnClickListener {

    private Button exitButton;
    private Button payButton;
    private Button loginButton;
    private Button levelUpButton;
    private Button createRoleButton;
    /**
     * Filled from the login result and sent as the sid of role submissions; it stays null until a
     * login succeeds.
     */
    private String token;
    private String userId;
    /**
     * Fixed sample values: payment uses the product, price, server, role, ratio, notify URL and
     * vip fields, while role submissions use the role, server, guild, profession, power, vip and
     * ext fields.
     */
    private String productId = "000001";
    private String productDesc = "产品描述";
    private String productName = "产品名称";
    private String price = "1";
    private String serverId = "10001";
    private String serverName = "测试服";
    private String roleId = "1000";
    private String roleName = "测试角色";
    private int ratio = 10;
    private int buyNum = 1;
    private int coinNum = 1;
    /**
     * Starts at 99 and each level-up click raises it by one, so the first report carries 100; role
     * creation sends the current value unchanged.
     */
    private int roleLevel = 99;
    private String payNotifyUrl = "https://www.baidu.com/";
    private int vip = 12;
    private String ext = "透传字段";
    private String moneyNum = "1988";
    private String guildId = "工会id";
    private String guildName = "工会名称";
    private String guildLevel = "工会等级";
    private String guildLeader = "工会会长";
    private int professionId = 1;
    private String gender = "男";
    private int professionRoleId = 1;
    private String professionRoleName = "职业角色名";
    private Long power = 188888l;
    private int guildRoleId = 1;
    private String guildRoleName = "工会职业名称";
    /**
     * Becomes true after a successful login result and false after a logout result.
     */
    private boolean loggedIn;

    /**
     * The order matters. The view must be set before bindButtons can find the buttons. The buttons
     * must exist before the init callback shows the login button. The viewport adjuster reads the
     * first child of the content frame, so it needs the layout set first.
     */
    private void initUi() {
        setContentView(LayoutInflater.from(this).inflate(R.drawable.abc_btn_borderless_material, null));
        bindButtons();
        initSdk(null);
        ViewportAdjuster.attach(this);
    }

    /**
     * Registers one callback object that handles init, pay, exit, login and logout results for the
     * life of the activity.
     */
    private void initSdk(Bundle state) {
        TfzPlatform.getInstance().tfzInitSDK(this, state, new TfzSDKCallBack() {
            @Override
            public void onInitResult(int code) {
                LogUtil.i("==============initSDK onInitResult==========================");
                // The login button is shown whatever init code is reported.
                loginButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPayResult(int code) {
                LogUtil.i("====================" + "onPayResult = " + code);
            }

            @Override
            public void onExit() {
                LogUtil.i("======================" + "onExit" + "=======================");
                // The activity finishes only here, once the platform reports exit; the back key,
                // back press and exit button only request tfzExit.
                finish();
            }

            @Override
            public void onLoginResult(TfzToken tfzToken) {
                LogUtil.i("======================" + "onLoginResult" + "=======================");
                // The token is turned into JSON with Gson and read back with JSONObject, so its
                // fields are looked up by their JSON names. It is logged before the success check,
                // so failed results are logged too.
                String tokenJson = GsonUtil.getInstance().toJson(tfzToken);
                LogUtil.i("onLoginResult ================ " + tokenJson);
                if (!tfzToken.isSuc()) {
                    return;
                }
                // 这里客户端可以根据tfzToken的content进一步解析获取token和user_id等一些信息。
                try {
                    // Set before parsing, so it stays true even when the JSON can't be parsed and
                    // the button changes below are skipped.
                    loggedIn = true;
                    JSONObject jsonObject = new JSONObject(tokenJson);
                    // optString gives an empty string for a missing key, so token and userId
                    // become empty rather than null in that case.
                    token = jsonObject.optString("token");
                    userId = jsonObject.optString("userID");
                    String timestamp = jsonObject.optString("timestamp");
                    LogUtil.i("token:" + token);
                    loginButton.setVisibility(View.GONE);
                    createRoleButton.setVisibility(View.VISIBLE);
                    payButton.setVisibility(View.VISIBLE);
                    exitButton.setVisibility(View.VISIBLE);
                    levelUpButton.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLogoutResult(int code) {
                loggedIn = false;
                LogUtil.i("===============" + "onLogoutResult");
                loginButton.setVisibility(View.VISIBLE);
                createRoleButton.setVisibility(View.GONE);
                levelUpButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                exitButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Looks up the five buttons and sends all their clicks to this activity. It must run after
     * setContentView; before that, findViewById returns null.
     */
    private void bindButtons() {
        loginButton = findViewById(R.dimen.compat_button_padding_vertical_material);
        exitButton = findViewById(R.dimen.abc_edit_text_inset_horizontal_material);
        payButton = findViewById(R.dimen.ksad_fullscreen_shake_tips_height);
        levelUpButton = findViewById(R.dimen.abc_text_size_small_material);
        createRoleButton = findViewById(R.dimen.abc_edit_text_inset_bottom_material);
        loginButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        levelUpButton.setOnClickListener(this);
        createRoleButton.setOnClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The platform gets the base context as soon as the framework attaches it, which is before
        // onCreate runs.
        TfzPlatform.getInstance().tfzattachBaseContext(newBase);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TfzPlatform.getInstance().tfzOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        TfzPlatform.getInstance().tfzExit(this);
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by reference, so a click from any other view does nothing.
        if (view == loginButton) {
            TfzPlatform.getInstance().tfzLogin(this);
        } else if (view == payButton) {
            TfzPayParams params = new TfzPayParams();
            params.setProductId(productId);
            params.setProductName(productName);
            params.setProductDesc(productDesc);
            // The current time in milliseconds goes in the extension, so two orders differ unless
            // they are made in the same millisecond.
            params.setExtension("" + System.currentTimeMillis());
            params.setPrice(price);
            params.setBuyNum(buyNum);
            params.setCoinNum(coinNum);
            params.setServerId(serverId);
            params.setServerName(serverName);
            params.setRoleId(roleId);
            params.setRoleName(roleName);
            params.setRoleLevel(roleLevel);
            params.setRatio(ratio);
            params.setPayNotifyUrl(payNotifyUrl);
            params.setVip("" + vip);
            TfzPlatform.getInstance().tfzPay(this, params);
        } else if (view == exitButton) {
            TfzPlatform.getInstance().tfzExit(this);
        } else if (levelUpButton == view) {
            // Raised before the data is built, so the submitted level is the new one.
            roleLevel++;
            TfzUserExtraData data = new TfzUserExtraData();
            // level up
            data.setDataType(TfzUserExtraData.TYPE_LEVEL_UP);
            data.setRoleID(roleId);
            data.setRoleName(roleName);
            data.setRoleLevel("" + roleLevel);
            data.setRoleCreateTime(System.currentTimeMillis());
            data.setServerID(serverId);
            data.setServerName(serverName);
            data.setMoneyNum(moneyNum);
            data.setGuildId(guildId);
            data.setGuildName(guildName);
            data.setGuildLevel(guildLevel);
            data.setGuildLeader(guildLeader);
            data.setProfessionid(professionId);
            data.setGender(gender);
            data.setProfessionroleid(professionRoleId);
            data.setProfessionrolename(professionRoleName);
            data.setPower(power);
            data.setVip(vip);
            data.setGuildroleid(guildRoleId);
            data.setGuildrolename(guildRoleName);
            data.setSid(token);
            data.setExt(ext);
            TfzPlatform.getInstance().tfzSubmitExtendData(this, data);
        } else if (createRoleButton == view) {
            // Same fields as a level-up, but typed as role creation and with the level left as it
            // is.
            TfzUserExtraData data = new TfzUserExtraData();
            // create role
            data.setDataType(TfzUserExtraData.TYPE_CREATE_ROLE);
            data.setRoleID(roleId);
            data.setRoleName(roleName);
            data.setRoleLevel("" + roleLevel);
            data.setRoleCreateTime(System.currentTimeMillis());
            data.setServerID(serverId);
            data.setServerName(serverName);
            data.setMoneyNum(moneyNum);
            data.setGuildId(guildId);
            data.setGuildName(guildName);
            data.setGuildLevel(guildLevel);
            data.setGuildLeader(guildLeader);
            data.setProfessionid(professionId);
            data.setGender(gender);
            data.setProfessionroleid(professionRoleId);
            data.setProfessionrolename(professionRoleName);
            data.setPower(power);
            data.setVip(vip);
            data.setGuildroleid(guildRoleId);
            data.setGuildrolename(guildRoleName);
            data.setSid(token);
            data.setExt(ext);
            TfzPlatform.getInstance().tfzSubmitExtendData(this, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView in initUi, so it runs first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        initUi();

        String channel = GameInfo.getInstance().getChannel();
        String sub_channel = GameInfo.getInstance().getSubChannel();

        // Bundle.getInt returns 0 when the key is missing, so a missing game id is logged as 0.
        int gameId = TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID");
        LogUtil.i("gameid:" + gameId);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.i("onKeyDown");
        // Returning true consumes the back key after a platform exit request; every other key
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.i("onKeyDown1");
            TfzPlatform.getInstance().tfzExit(this);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * This and the following hooks call the framework first, then pass the same event to the
     * platform.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TfzPlatform.getInstance().tfzOnNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TfzPlatform.getInstance().tfzOnPause();
        LogUtil.i("===============" + "onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TfzPlatform.getInstance().tfzOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TfzPlatform.getInstance().tfzOnRestart();
        LogUtil.i("===============" + "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TfzPlatform.getInstance().tfzOnResume();
        LogUtil.i("===============" + "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        TfzPlatform.getInstance().tfzOnStart();
        LogUtil.i("===============" + "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TfzPlatform.getInstance().tfzOnStop();
        LogUtil.i("===============" + "onStop");
    }

    @Override
    public <T> void onSuccess(String requestPath, T obj) {
        // Every successful response object must be a CommonBean; any other type makes this cast
        // throw ClassCastException.
        CommonBean commonBean = (CommonBean) obj;
    }

    @Override
    public <T> void onFailed(String requestPath, T obj) {

    }
}
