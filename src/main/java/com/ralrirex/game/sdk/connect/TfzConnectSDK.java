/*
 * Starts the SDK for a host game Activity by fetching a remote config, walking the user through
 * protocol and permission dialogs, and then reporting init, login, logout, pay and exit results to
 * a TfzSDKCallBack through the inner TfzSDKListener. The loginSwift value settled from the config
 * decides routing: "1" uses the built-in SdkUiFacade screens, "0" uses the ThreeFiveZeroUser and
 * ThreeFiveZeroPay plugins, and "-1" means config has not loaded yet, so login re-requests it.
 * Config, device-activation and password-login replies return through this class's own onSuccess
 * and onFailed, which dispatch on the request path. Shared state lives in the singleton's fields
 * and in SpHelperUtil keys such as base_url, login_swift, pay_amount, pay_times and order_id.
 * initSDK must run first, because it sets mContext, the callback and the retry handler that every
 * later step relies on.
 */
package com.ralrirex.game.sdk.connect;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralrirex.game.sdk.LoginResultLinstener;
import com.ralrirex.game.sdk.TfzInitResult;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzPayResult;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzSDKListener;
import com.ralrirex.game.sdk.TfzSDKRealNameListener;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroPay;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.crash.CrashReportInit;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.HttpManager;
import com.ralrirex.mobile.http.ApiRequest;
import com.ralrirex.mobile.http.engine.ApiClient;
import com.ralrirex.mobile.http.client.HttpResponse;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.info.ConfigStore;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.info.UserExtraDataStore;
import com.ralrirex.mobile.info.UserStore;
import com.ralrirex.mobile.model.AggregationOrderBean;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.ConfigBean;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.model.QueryOrderBean;
import com.ralrirex.mobile.db.PayRecordManager;
import com.ralrirex.mobile.service.PayResultWebSocketService;
import com.ralrirex.mobile.service.TfzConnectSocketService;
import com.ralrirex.mobile.thirdSDK.AdProxy;
import com.ralrirex.mobile.ui.SdkUiFacade;
import com.ralrirex.mobile.ui.update.ApkUpdater;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.ui.weight.dialog.TfzExitDialogFragment;
import com.ralrirex.mobile.ui.weight.dialog.UserProtocolDialogFragment;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.EmulatorDetector;
import com.ralrirex.mobile.utils.OrderDbUtils;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.ToastUtils;
import com.ralrirex.mobile.utils.DisplayUtils;
import com.ralrirex.mobile.utils.permission.PermissionRequester;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Implements IHttpCallBack so that every request sent with "this" as its callback lands in
 * onSuccess and onFailed below; getOrder passes its own anonymous callbacks instead.
 */
public class TfzConnectSDK implements IHttpCallBack {

    /**
     * Host Activity from initSDK, used for dialogs, toasts and most SpHelperUtil lookups, so
     * nearly every method assumes initSDK has already run.
     */
    private Activity mContext;
    /**
     * Saved state from initSDK, forwarded to TfzPlatform.tfzOnCreate during init.
     */
    private Bundle bundle;
    private TfzPayParams payParams;
    private static TfzConnectSDK mInstance;
    private TfzExitDialogFragment tfzExitDialogFragment;
    /**
     * Static so that getmSDKCallBack can hand it out; every listener result is delivered here, so
     * it must be set by initSDK before TfzSDK reports anything.
     */
    private static TfzSDKCallBack mSDKCallBack;
    /**
     * Receives a JSON string holding adult and uid after each login, or straight away from
     * onOpenRealNamePop when an id_card is already stored.
     */
    public static TfzSDKRealNameListener mRealNameListener;
    private SpHelperUtil spHelperUtil;
    private Dialog dialog;
    private Dialog privacyDialog;
    /**
     * Routing mode: "1" means the built-in UI, "0" means the plugin, and "-1" means config is not
     * loaded; it starts at "-1" and is reset to "-1" on every config failure.
     */
    private String loginSwift = "-1";
    private int payErrCount;
    /**
     * Set when login is requested while loginSwift is "-1"; initConfig consumes it and runs
     * sdkLogin once, after the config has arrived.
     */
    private boolean autoLogin;
    /**
     * Last ConfigBean received from /sdk/config; configCallBackHandle reads it, so init may only
     * run after a successful config reply.
     */
    private ConfigBean bean;
    /**
     * Count of consecutive /sdk/config failures, mirrored in config_err_count; it drives the retry
     * and backup-URL logic in onFailed.
     */
    private int errCount;
    /**
     * Retry timer: any message it receives re-sends the config request.
     */
    private Handler handler;
    /**
     * Set when the listener sees init code 1; oaidActive does nothing until it is true.
     */
    private boolean isInit;
    private boolean isHasOaid;

    /**
     * Registered on TfzSDK by setCallBackListener; it turns TfzSDK events into calls on
     * mSDKCallBack.
     */
    TfzSDKListener listener = new TfzSDKListener() {
        @Override
        public void onInitResult(TfzInitResult result) {

        }

        @Override
        public void onResult(int code, String msg) {
            switch (code) {
                case 1:
                    mSDKCallBack.onInitResult(1);
                    isInit = true;
                    active();
                    oaidActive();
                    LogUtil.i("onResult:init success, isHasOaid = " + isHasOaid);
                    break;
                case 8:
                    mSDKCallBack.onLogoutResult(code);
                    break;
                case 33:
                case 48:
                case 10:
                case 11:
                    mSDKCallBack.onPayResult(code);
                    break;
            }
        }

        @Override
        public void onPayResult(TfzPayResult result) {

        }

        @Override
        public void onLogout() {
            if (mContext != null) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("logout sdk inner");
                        mSDKCallBack.onLogoutResult(8);
                    }
                });
            } else {
                mSDKCallBack.onLogoutResult(8);
            }
            // A stored is_exit flag turns this logout into a process exit; the flag is cleared
            // first, so it acts only once.
            if (SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("is_exit", false)) {
                SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("is_exit", false);
                System.exit(0);
            }
        }

        @Override
        public void onAuthResult(TfzToken accessToken) {
            // Only successful tokens reach the game; a failed token is only logged, so the game
            // receives no login callback for it.
            if (accessToken.isSuc()) {
                mSDKCallBack.onLoginResult(accessToken);
            } else {
                LogUtil.i("get Token fail !");
            }
        }

        @Override
        public void onExitResult(boolean isExit) {
            mSDKCallBack.onExit();
            if (isExit) {
                TfzSDK.getInstance().finishAllActivity();
                System.exit(0);
            }

        }
    };

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static TfzConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new TfzConnectSDK();
        }
        return mInstance;
    }

    public static TfzSDKCallBack getmSDKCallBack() {
        return mSDKCallBack;
    }

    /**
     * Stores the Activity, bundle and callback, then requests /sdk/config; the rest of startup
     * continues from onSuccess, through initAfter and init, to initConfig.
     */
    public void initSDK(final Activity context, Bundle bundle, TfzSDKCallBack mSDKCallBack) {
        LogUtil.i("initSDK");
        LogUtil.i("广告类型_广告版本：" + TfzSDK.getInstance().getSDKParams().getString("AD_TYPE") + "_" + TfzSDK.getInstance().getSDKParams().getString("AD_VERSION"));
        mContext = context;
        this.bundle = bundle;
        this.mSDKCallBack = mSDKCallBack;

        // Sets the TfzSDK context early, so that dialogs shown before init can still use
        // TfzSDK.getContext.
        TfzSDK.getInstance().setContext(mContext);

        try {
            // The no-argument Handler binds to the calling thread's Looper and throws if that
            // thread has none; the catch then leaves handler null, and onFailed skips its delayed
            // retries.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    LogUtil.e("handleMessage errCount " + errCount);
                    getConfigApi();
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A base_url saved by an earlier run, either the backup domain from initConfig or the
        // fallback from onFailed, replaces UrlConfig.baseUrl before the first request.
        String base_url = SpHelperUtil.getInstance(mContext).get("base_url", "");
        if (!TextUtils.isEmpty(base_url)) {
            UrlConfig.baseUrl = base_url;
        }
        getConfigApi();
    }

    /**
     * Sends device activation on API levels below Q until the server accepts it; device_active is
     * set only in onSuccess when the status is 0, so a failed attempt is repeated on the next
     * init.
     */
    private void active() {
        LogUtil.i("active 激活");
        if (!SpHelperUtil.getInstance(mContext).get("device_active", false) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            HttpManager.getInstance().sendToUrl(UrlConfig.baseUrl, ApiRequest.getInstance().buildDeviceActive(TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID")), this, CommonBean.class);
        }
    }

    /**
     * Sets isHasOaid, then sends activation only after init has succeeded, on Q and above, with no
     * current channel, and while device_active is false. It is called by the listener on init
     * success and is also public, so whichever of the two calls comes second sends the request
     * when OAID arrives late.
     */
    public void oaidActive() {
        LogUtil.i("oaidActive 激活");
        isHasOaid = true;
        LogUtil.e("oaidActive " + isHasOaid + " isInit " + isInit);
        if(!isInit){
            return;
        }
        if (!SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("device_active", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && TextUtils.isEmpty(TfzSDK.getInstance().getCurrChannel())) {
            HttpManager.getInstance().sendToUrl(UrlConfig.baseUrl, ApiRequest.getInstance().buildDeviceActive(TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID")), this, CommonBean.class);
        }
    }

    /**
     * Sends the app version together with the locally accumulated pay_amount and pay_times (both
     * "0" by default); the reply is handled under the "/sdk/config" path in onSuccess or onFailed.
     */
    public void getConfigApi() {
        HttpManager.getInstance().sendToUrl(UrlConfig.baseUrl,
                ApiRequest.getInstance().buildSdkConfig(AppInfo.getInstance().getVersionName()
                        , SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_amount", "0"),
                        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_times", "0")), this, ConfigBean.class);
    }

    /**
     * Settles loginSwift before anything is stored. An empty value or the literal "null" becomes
     * "1". Without a current channel it is always "1". With a channel, a login_swift of "1" saved
     * by an earlier run also forces "1". Example: the server sends "0", a channel is set and the
     * stored value is "1", so the result is "1".
     */
    private void configCallBackHandle() {
        final ConfigBean.Config configBean = bean.getConfig();
        loginSwift = configBean.getLogin_swift();
        if (TextUtils.isEmpty(loginSwift) || loginSwift.equals("null")) {
            loginSwift = "1";
        }
        if (TextUtils.isEmpty(TfzSDK.getInstance().getCurrChannel())) {
            loginSwift = "1";
        } else {
            String storedLoginSwift = SpHelperUtil.getInstance(mContext).get("login_swift", "");
            if (!TextUtils.isEmpty(storedLoginSwift) && storedLoginSwift.equals("1")) {
                loginSwift = "1";
            }
        }

        final String updateContent = configBean.getUpdateContent();
        final String updateImei = configBean.getUpdateImei();
        final String updateUrl = configBean.getUpdateUrl();
        String updateSwitch = configBean.getUpdateSwitch();
        // Update switch: "0" or any unknown value continues to initConfig; "1" is a forced update;
        // "-1" is an optional update dialog.
        switch (updateSwitch) {
            case "0":
                initConfig(configBean);
                break;
            case "1":
                // The forced update runs only when updateApk targets this device; when it does
                // not, startup continues as normal.
                if (!updateApk(updateImei, updateUrl, updateContent, false, true)) {
                    initConfig(configBean);
                }
                break;
            case "-1":
                String title = mContext.getResources().getString(ResUtil.getStringId(mContext, "tfz_str_update_title"));
                String updateBtn = mContext.getResources().getString(ResUtil.getStringId(mContext, "tfz_str_update"));
                String cancelBtn = mContext.getResources().getString(ResUtil.getStringId(mContext, "tfz_str_update_cancel"));
                // Only the cancel button continues to initConfig; the update button starts the
                // download, and initConfig is not called from this path.
                BaseDialogUtils.UpdateDialog(mContext, title, updateContent, updateBtn,
                        cancelBtn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateApk(updateImei, updateUrl, updateContent, true, false);

                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                initConfig(configBean);
                            }
                        });
                break;
            default:
                initConfig(configBean);
                break;
        }
    }

    /**
     * Saves caict_cn and the whole config, and copies the raw server login_swift, which
     * configCallBackHandle normalises later. When user_protocol_switch is "1", OAID init waits for
     * the privacy dialog; otherwise OAID starts at once and init follows directly.
     */
    private void initAfter(ConfigBean bean) {
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("caict_cn", bean.getConfig().getCaict_cn());
        String uerProtocalSwitch = bean.getConfig().getUser_protocol_switch();
        LogUtil.i("uerProtocalSwitch:" + uerProtocalSwitch);
        loginSwift = bean.getConfig().getLogin_swift();

        ConfigStore.getInstance().saveConfig(bean.getConfig());
        if (!TextUtils.isEmpty(uerProtocalSwitch) && uerProtocalSwitch.equals("1")) {
            showPrivacy(mContext, bean.getConfig().getUserProtocolUrl(), bean.getConfig().getPrivacyProtocolUrl());
        } else {
            LogUtil.i("隐私不开启，初始化oaid");
            TfzSDK.getInstance().initOAID();
            init(mContext);
        }
    }
    /**
     * The dialog appears only until tfz_is_agree2 is stored, so later launches go straight to
     * argree.
     */
    private void showPrivacy(final Activity context, String userProtocolUrl, String privacyProtocolUrl) {
        LogUtil.i("TfzConnectSDK 隐私协议开启");
        if (!SpHelperUtil.getInstance(context).get("tfz_is_agree2", false)) {
            LogUtil.i("userProtocol:" + userProtocolUrl);
            LogUtil.i("privacyProtocol:" + privacyProtocolUrl);

            // An empty privacy URL falls back to the user URL, and an empty user URL falls back to
            // the privacy URL, so one link can serve both. Example: user "" with privacy "p" shows
            // "p" twice, and user "u" with privacy "" shows "u" twice.
            if (TextUtils.isEmpty(privacyProtocolUrl)) {
                privacyProtocolUrl = userProtocolUrl;
            }

            UserProtocolDialogFragment.newInstance(TextUtils.isEmpty(userProtocolUrl) ? privacyProtocolUrl : userProtocolUrl,
                    privacyProtocolUrl)
                    .setExitListener(new UserProtocolDialogFragment.UserProtocolListener() {
                        @Override
                        public void agree() {
                            SpHelperUtil.getInstance(context).put("tfz_is_agree2", true);
                            argree();
                        }
                    }).show(context.getFragmentManager(), "");

        } else {
            argree();
        }
    }
    /**
     * Starts OAID only after the privacy agreement, then shows the device-information notice at
     * most once, recorded in tfz_privacy_description.
     */
    public void argree(){
        LogUtil.i("个人指引同意后，获取oaid值。并弹出权限申请说明");
        TfzSDK.getInstance().initOAID();

        String show_permission = SpHelperUtil.getInstance(mContext).get("show_permission", "1");
        LogUtil.i("show_permission:" + show_permission);

        // "1".endsWith(show_permission) holds when show_permission is "1" or "", and fails for "0"
        // or any longer value, so an empty setting still shows the notice.
        if (!SpHelperUtil.getInstance(mContext).get("tfz_privacy_description", false)
                && "1".endsWith(show_permission)){
            BaseDialogUtils.CommonDialog(mContext,
                    mContext.getString(ResUtil.getStringId(mContext,"tfz_str_collect_device_information")),
                    mContext.getString(ResUtil.getStringId(mContext,"tfz_str_collect_device_information_content")),
                    mContext.getString(ResUtil.getStringId(mContext,"tfz_str_refuse")),
                    mContext.getString(ResUtil.getStringId(mContext,"tfz_str_agreement")),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (dialogInterface != null){
                                dialogInterface.dismiss();
                            }
                            LogUtil.i("权限申请说明 拒绝");
                            // Both buttons mark the notice as seen and record the choice in
                            // tfz_is_argee_permission, which initConfig later reads to decide
                            // whether to request permissions; both buttons then continue to init.
                            SpHelperUtil.getInstance(mContext).put("tfz_privacy_description", true);
                            SpHelperUtil.getInstance(mContext).put("tfz_is_argee_permission", false);
                            init(mContext);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (dialogInterface != null){
                                dialogInterface.dismiss();
                            }
                            LogUtil.i("权限申请说明 同意");
                            SpHelperUtil.getInstance(mContext).put("tfz_privacy_description", true);
                            SpHelperUtil.getInstance(mContext).put("tfz_is_argee_permission", true);
                            init(mContext);
                        }
                    },0
            ).show();
        }else {
            init(mContext);
        }
    }

    /**
     * Missing application or developInfo only shows a toast, and startup carries on. init
     * registers the listener, forwards the saved bundle and sets the spHelperUtil field that login
     * and saveLoginData use.
     */
    private void init(Activity context) {
        if (TfzSDK.getInstance().application == null) {
            ToastUtils.showToastById(context, ResUtil.getStringId(context, "tfz_str_access_method_prompt0"));
        }
        if (TfzSDK.getInstance().developInfo == null) {
            ToastUtils.showToastById(context, ResUtil.getStringId(context, "tfz_str_access_method_prompt1"));
        }
        TfzSDK.getInstance().setContext(mContext);
        this.setCallBackListener(context);
        TfzPlatform.getInstance().tfzOnCreate(bundle);
        spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());

        TfzSDK.getInstance().addActivity(context);
        // Reloads the failure count; onSuccess has just stored 0 there, so the in-memory count
        // restarts at zero.
        errCount = SpHelperUtil.getInstance(mContext).get("config_err_count", 0);
        AdProxy.notifyCreate();
        // Uses the bean field, which is set only by a successful /sdk/config reply.
        configCallBackHandle();
    }


    /**
     * Copies the config into SpHelperUtil keys that other code reads, such as bind_cellphone,
     * bind_cellphone_money and bind_cellphone_frequency, which saveLoginData and isShowBindPhone
     * read, and then chooses how to report init.
     */
    private void initConfig(ConfigBean.Config configBean) {
        spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());

        spHelperUtil.put("caict_cn", configBean.getCaict_cn());
        // Saves the settled loginSwift so the next launch's configCallBackHandle can keep "1".
        spHelperUtil.put("login_swift", loginSwift);
        spHelperUtil.put("buoy", configBean.getBuoy());
        spHelperUtil.put("gm_url", configBean.getGm_url());
        spHelperUtil.put("gm_qq", configBean.getGm_qq());
        spHelperUtil.put("gm_phone", configBean.getGm_phone());
        spHelperUtil.put("game_url", configBean.getGame_url());
        spHelperUtil.put("native", configBean.getNative());
        spHelperUtil.put("bind_cellphone", configBean.getBind_cellphone());
        spHelperUtil.put("notice", configBean.getNotice());
        spHelperUtil.put("download_url", configBean.getDownloadUrl());
        spHelperUtil.put("register_method", configBean.getRegisterMethod());
        spHelperUtil.put("channel_callback", configBean.getChannelCallback());
        spHelperUtil.put("wechat_mp_img", configBean.getWechatMpImg());
        spHelperUtil.put("wechat_mp", configBean.getWechatMp());
        spHelperUtil.put("examining", configBean.getExamining());
        spHelperUtil.put("is_login", configBean.getIs_login());
        spHelperUtil.put("user_protocol", configBean.getUserProtocolUrl());
        spHelperUtil.put("privacy_protocol", configBean.getPrivacyProtocolUrl());
        spHelperUtil.put("wechat_appid", configBean.getWechat_appid());
        spHelperUtil.put("customize_popup", configBean.getCustomize_popup());
        spHelperUtil.put("customize_popup_url", configBean.getCustomize_popup_url());
        // Empty numeric settings are stored as "0" so that later Float.valueOf and Integer.valueOf
        // calls, such as those in isShowBindPhone, never parse an empty string.
        if (TextUtils.isEmpty(configBean.getRegister_captcha())) {
            spHelperUtil.put("register_captcha", "0");
        } else {
            spHelperUtil.put("register_captcha", configBean.getRegister_captcha());
        }
        spHelperUtil.put("force_adult_verify", configBean.getForceAdultVerify());
        String bindMoney = "0";
        if (!TextUtils.isEmpty(configBean.getBindCellphoneMoney())) {
            bindMoney = configBean.getBindCellphoneMoney();
        }
        spHelperUtil.put("bind_cellphone_money", bindMoney);
        //绑定手机号频率
        String bindFrequency = "0";
        if (!TextUtils.isEmpty(configBean.getBindCellphoneFrequency())) {
            bindFrequency = configBean.getBindCellphoneFrequency();
        }
        spHelperUtil.put("bind_cellphone_frequency", bindFrequency);
        String reg_red_bag_url = "";
        if (!TextUtils.isEmpty(configBean.getRedBagUrl())) {
            reg_red_bag_url = configBean.getRedBagUrl();
        }
        spHelperUtil.put("red_bag_url", reg_red_bag_url);


        spHelperUtil.put("gm_qq_group_key", configBean.getGm_qq_group_key());
        spHelperUtil.put("kid_online_time", !TextUtils.isEmpty(configBean.getKid_online_time()) ? configBean.getKid_online_time() : "0");
        spHelperUtil.put("kid_ban_time", configBean.getKid_ban_time());
        spHelperUtil.put("strategy_url", !TextUtils.isEmpty(configBean.getGuide_url()) ? configBean.getGuide_url() : "");
        spHelperUtil.put("MINI_GAME_URL", !TextUtils.isEmpty(configBean.getMiniGame_url()) ? configBean.getMiniGame_url() : "");
        //备用域名
        UrlConfig.baseUrl = !TextUtils.isEmpty(configBean.getBackup_app_url()) ? configBean.getBackup_app_url() + "/" : UrlConfig.baseUrl;
        // A non-empty backup domain replaces baseUrl, with "/" appended, and is persisted as
        // base_url, so the next initSDK starts on it.
        SpHelperUtil.getInstance(mContext).put("base_url", UrlConfig.baseUrl);
        SpHelperUtil.getInstance(mContext).put("is_holiday", configBean.getIs_holiday());
        // With ban_sim "1", a detected emulator and no current channel end the process right away.
        if (configBean.getBan_sim().equals("1")) {
            if (EmulatorDetector.checkEmulator(TfzSDK.getInstance().getApplication()) == 1 && TextUtils.isEmpty(TfzSDK.getInstance().getCurrChannel())) {
                System.exit(0);
            }
        }

        String uerProtocalSwitch = configBean.getUser_protocol_switch();
        String show_permission = spHelperUtil.get("show_permission", "1");
        LogUtil.i("show_permission:" + show_permission);
        // With loginSwift "1", an agreed permission notice or a privacy switch that is off leads
        // to agreeUserProtocol, and a refused notice reports init success at once. Any other
        // loginSwift hands over to TfzSDK.init in every branch. When show_permission fails the
        // endsWith test, "1" reports success directly.
        if ("1".endsWith(show_permission)) {
            if (!TextUtils.isEmpty(uerProtocalSwitch) && uerProtocalSwitch.equals("1")) {
                LogUtil.i("隐私协议开启 展示权限申请说明");
                boolean isAgree = SpHelperUtil.getInstance(mContext).get("tfz_is_argee_permission", false);
                LogUtil.i("权限申请说明：" + isAgree);
                if (isAgree) {
                    LogUtil.i("权限申请说明 同意，申请权限或者第三方渠道初始化");
                    if (loginSwift.equals("1")) {
                        agreeUserProtocol(mContext);
                    } else {
                        TfzSDK.getInstance().init(mContext);
                    }
                } else {
                    LogUtil.i("权限申请说明 拒绝，通知研发初始化成功或者第三方渠道初始化");
                    if (loginSwift.equals("1")) {
                        TfzSDK.getInstance().onResult(1, "init success");
                    } else {
                        TfzSDK.getInstance().init(mContext);
                    }

                }

            } else {
                LogUtil.i("隐私不开启，申请权限或第三方渠道初始化");
                if (loginSwift.equals("1")) {
                    agreeUserProtocol(mContext);
                } else {
                    TfzSDK.getInstance().init(mContext);
                }
            }
        } else {
            if (loginSwift.equals("1")) {
                TfzSDK.getInstance().onResult(1, "init success");
            } else {
                TfzSDK.getInstance().init(mContext);
            }
        }

        // Runs a login that was queued while config was missing, then clears the flag so it runs
        // only once.
        if (autoLogin) {
            sdkLogin(mContext);
            autoLogin = false;
        }
        TfzSDK.getInstance().setIsplatfrom(loginSwift);
        AdProxy.notifyInitComplete();
        TfzSDK.getInstance().showLifeCycleMethod();
    }

    /**
     * Both the granted and the denied outcome report init success; the permissions only affect
     * what device data is available afterwards.
     */
    private void agreeUserProtocol(Activity activity) {
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        long now_time = System.currentTimeMillis();
        long record_time = SpHelperUtil.getInstance(activity).get("tfz_imei_record_time", 0L);
        LogUtil.i("now_time:" + now_time);
        LogUtil.i("record_time:" + record_time);
        // After a denial the request is retried only once 48*60*60*1000 = 172,800,000 ms have
        // passed. Example: denied at time T, the next launch asks again only when now exceeds T +
        // 172,800,000. A stored value of 0 means the first launch always asks.
        if (now_time - record_time > 48 * 60 * 60 * 1000L) {
            LogUtil.i("时间判断通过 initSDK start-权限申请");
            PermissionRequester.requestPermissions(activity,
                    1,
                    permissions,
                    new PermissionRequester.PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            LogUtil.i("initSDK 用户允许权限");
                            TfzSDK.getInstance().onResult(1, "init success");
                        }

                        @Override
                        public void onPermissionDenied(String[] deniedPermissions, boolean permanentlyDenied) {
                            LogUtil.i("initSDK 用户拒绝权限");
                            long deniedTime = System.currentTimeMillis();
                            SpHelperUtil.getInstance(activity).put("tfz_imei_record_time", deniedTime);
                            System.out.println("350SDK record_time:" + deniedTime);

                            TfzSDK.getInstance().onResult(1, "init success");
                        }
                    });
        } else {
            LogUtil.i("时间判断不通过，激活");
            TfzSDK.getInstance().onResult(1, "init success");
        }
    }

    private void setCallBackListener(final Activity context) {
        TfzSDK.getInstance().setSDKListener(listener);
    }

    /**
     * Delegates to login, which routes on loginSwift.
     */
    public void sdkLogin(final Activity context) {
        login();
    }

    /**
     * "0" logs out through the plugin; every other value, including "-1", uses the built-in UI.
     */
    public void sdkLogout(final Activity activity) {
        if (loginSwift.equals("0")) {
            ThreeFiveZeroUser.getInstance().logout();
        } else {
            SdkUiFacade.getInstance().logout();
        }
    }

    /**
     * "1" either replays the stored username and password as a password login, whose reply goes to
     * handleLoginResult via the "/login" path, or opens the login screen. "0" goes to plugin
     * login. "-1" queues the login and re-requests config.
     */
    private void login() {
        LogUtil.i("loginSwift========================" + loginSwift);
        switch (loginSwift) {
            case "1":
                if (spHelperUtil.get("next_auto_login", false)) {
                    showLoading("tfz_str_logging_in");
                    HttpManager.getInstance().sendToUrl(UrlConfig.baseUrl,
                            ApiRequest.getInstance().buildPasswordLogin(spHelperUtil.get("last_username", ""),
                                    spHelperUtil.get("last_password", "")), this, LoginBean.class);
                } else {
                    SdkUiFacade.getInstance().openLogin();
                }
                break;
            case "0":
                boolean thirdly_user_protocol = TfzSDK.getInstance().getSDKParams().getBoolean("THIRDLY_USER_PROTOCOL");
                // When the THIRDLY_USER_PROTOCOL parameter is true, the plugin login waits for a
                // one-time protocol dialog, recorded in thirdly_user_protocol; refusing it closes
                // all activities and exits. Missing URLs default to baseUrl +
                // "error_page/agreement.html".
                if (!SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("thirdly_user_protocol", false) && thirdly_user_protocol) {
                    String USER_PROTOCOL = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("user_protocol", UrlConfig.baseUrl + "error_page/agreement.html");
                    String PRIVACY_PROTOCOL = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("privacy_protocol", UrlConfig.baseUrl + "error_page/agreement.html");

                    BaseDialogUtils.UserProtocolBuilder2(TfzSDK.getInstance().getContext(), USER_PROTOCOL, PRIVACY_PROTOCOL, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("thirdly_user_protocol", true);
                            ThreeFiveZeroUser.getInstance().login();
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            TfzSDK.getInstance().finishAllActivity();
                            System.exit(0);
                        }
                    }).show();
                } else {
                    ThreeFiveZeroUser.getInstance().login();
                }
                break;
            case "-1":
                autoLogin = true;
                LogUtil.i("login getConfigApi");
                getConfigApi();
                break;
        }

    }

    /**
     * "1" opens the built-in pay UI. Any other value goes through
     * DisplayUtils.isCalledTooFrequently first, then starts getOrder and marks the order state
     * GETORDER_BEGIN; the combine-pay callbacks set it back to GETORDER_END.
     */
    public void sdkPay(Activity mContext, TfzPayParams payParams) {
        this.payParams = payParams;
        if (loginSwift.equals("1")) {
            SdkUiFacade.getInstance().pay(payParams);
        } else {
            if (DisplayUtils.isCalledTooFrequently()) {
                ToastUtils.showToast(mContext, mContext.getString(ResUtil.getStringId(mContext, "tfz_str_ordering_please_do_not_repeat")));
                return;
            }

            if (TfzPlatform.GETORDER_STATU == TfzPlatform.GETORDER_BEGIN && payErrCount != 0) {
                payErrCount++;
                if (payErrCount > 2) {
                    payErrCount = 0;
                }
                ToastUtils.showToast(mContext, mContext.getString(ResUtil.getStringId(mContext, "tfz_str_ordering_please_do_not_repeat")));
                return;
            }
            getOrder(payParams);
            TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_BEGIN;
        }
    }

    /**
     * First asks /sdk/yapsw. A status of 0 with bool true switches to the built-in pay UI; a
     * status of 0 with bool false creates a combine-pay order for the last username and then pays
     * through the plugin.
     */
    private void getOrder(final TfzPayParams params) {
        HttpManager.getInstance().sendToUrl(UrlConfig.baseUrl, ApiRequest.getInstance().buildYapswPay(params.getPrice(), params.getServerId()),
                new IHttpCallBack() {
                    @Override
                    public <T> void onSuccess(String path, final T body) {
                        CommonBean bean = (CommonBean) body;
                        if (bean != null) {
                            if (bean.getStatus() == 0) {
                                if (bean.isBool()) {
                                    SdkUiFacade.getInstance().pay(params);
                                } else {
                                    HttpManager.getInstance().sendToUrl(UrlConfig.baseUrl, ApiRequest.getInstance().buildCombinePay(SpHelperUtil
                                            .getInstance(mContext).get("last_username", ""), params.getPrice() + "",
                                            params.getExtension(), params.getServerId(), params.getRoleName(),
                                            params.getRoleId(), params.getProductName()), new IHttpCallBack() {
                                        @Override
                                        public <T> void onSuccess(String path, T body) {
                                            // The state is set back to END before parsing, so
                                            // every reply, whether usable or not, allows a new
                                            // order.
                                            TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
                                            // The model class argument is null here, and the body
                                            // is cast to String and parsed with GsonUtil; the raw
                                            // JSON also goes unchanged to onGetOrderResult.
                                            String orderJson = (String)body;
                                            AggregationOrderBean bean = GsonUtil.getInstance().toModel(orderJson, AggregationOrderBean.class);
                                            if (bean != null) {
                                                // Status 0 or -99 is treated as an order created, so
                                                // the order id is attached to params before the
                                                // plugin pays.
                                                if (bean.getStatus() == 0 || bean.getStatus() == -99) {
                                                    params.setOrderID(bean.getOrder_id());
                                                    TfzSDK.getInstance().onGetOrderResult(orderJson);
                                                    // The trimmed order_id is the key that onResume
                                                    // later queries.
                                                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("order_id", bean.getOrder_id().trim());
                                                    // The pay-result socket is started before the plugin
                                                    // pay is called.
                                                    PayResultWebSocketService.start(TfzSDK.getInstance().getContext());
                                                    ThreeFiveZeroPay.getInstance().pay(params);
                                                } else {
                                                    if (!TextUtils.isEmpty(bean.getMsg())) {
                                                        ToastUtils.showToast(mContext, bean.getMsg());
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public <T> void onFailed(String path, T body) {
                                            TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
                                            String msg = (String) body;
                                            if (!TextUtils.isEmpty(msg)) {
                                                ToastUtils.showToast(mContext, msg);
                                            }
                                        }
                                    }, null);
                                }
                            }
                        }
                    }

                    @Override
                    public <T> void onFailed(String path, T body) {
                    }
                }, CommonBean.class
        );
    }

    @Override
    public <T> void onSuccess(String path, T body) {
        int api = -1;
        switch (path) {
            case "/sdk/config":
                api = 0;
                break;
            case "/sdk/device_active":
                api = 1;
                break;
            case "/login":
                api = 2;
                break;
            case "/game/combine_sdk/pay":
                api = 3;
                break;
            case "/sdk/yapsw":
                api = 4;
                break;
            case "/sdk/enter_game":
                api = 5;
                break;
        }
        switch (api) {
            case 0:
                // The stored failure count is reset even when the body is not a ConfigBean; the
                // field errCount keeps its value until init reloads the stored one.
                SpHelperUtil.getInstance(mContext).put("config_err_count", 0);
                if (!(body instanceof ConfigBean)) {
                    return;
                }
                bean = (ConfigBean) body;
                if (bean != null && bean.getConfig() != null) {
                    initAfter(bean);
                }
                break;
            case 1:
                // device_active is set only on status 0, so active and oaidActive keep retrying
                // until the server accepts.
                CommonBean bean = (CommonBean) body;
                if (bean != null) {
                    if (bean.getStatus() == 0) {
                        SpHelperUtil.getInstance(mContext).put("device_active", true);
                    }
                }
                break;
            case 2:
                handleLoginResult(body);
                break;
        }
        dismissLoading();
    }

    @Override
    public <T> void onFailed(String path, T body) {
        switch (path) {
            case "/sdk/config":
                try {
                    LogUtil.e("onFailed errCount = " + errCount);
                    // Resetting loginSwift to "-1" means a login during the retries queues itself
                    // and requests config again.
                    loginSwift = "-1";
                    errCount++;
                    SpHelperUtil.getInstance(mContext).put("config_err_count", errCount);
                    if (errCount > 2) {
                        UrlConfig.baseUrl = UrlConfig.backupUrl;
                        SpHelperUtil.getInstance(mContext).put("base_url", UrlConfig.baseUrl);
                        if (errCount < 10) {
                            LogUtil.e("errCount = " + errCount);
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(1, 2000);
                            }
                            ToastUtils.showToast(mContext, mContext
                                    .getString(ResUtil.getStringId(mContext, "tfz_str_fail_reconnection")));
                        } else {
                            ToastUtils.showToast(mContext, mContext
                                    .getString(ResUtil.getStringId(mContext, "tfz_str_contact_service")));
                        }
                    } else {
                        LogUtil.e("errCount = " + errCount);
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(1, 2000);
                        }
                        ToastUtils.showToast(mContext, mContext
                                .getString(ResUtil.getStringId(mContext, "tfz_str_fail_reconnection")));
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
            case "/login":
                // A failed password login shows the server message and falls back to the manual
                // login screen.
                String msg = (String) body;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(mContext, msg);
                }
                SdkUiFacade.getInstance().openLogin();
                break;
            case "/game/combine_sdk/pay":
                // Unlocks the order state so that a new pay request is accepted, then shows the
                // server message.
                TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
                String msg2 = (String) body;
                if (!TextUtils.isEmpty(msg2)) {
                    ToastUtils.showToast(mContext, msg2);
                }
                break;
        }
        dismissLoading();
    }

    /**
     * Uses the plugin's exit when loginSwift is "0" and the plugin supports exit. Otherwise it
     * uses the built-in exit dialog, which is created once and reused; a second call while it is
     * showing dismisses it instead of showing it again.
     */
    public void sdkExit(final Activity context) {
        if (isSupportExit()) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ThreeFiveZeroUser.getInstance().exit();
                }
            });


        } else {
            if (tfzExitDialogFragment == null) {
                tfzExitDialogFragment = TfzExitDialogFragment.newInstance()
                        .setExitListener(new TfzExitDialogFragment.ExitListener() {
                            @Override
                            public void exitSuccess() {
                                tfzExitDialogFragment.dismiss();
                                TfzSDK.getInstance().showLifeCycleMethod();
                                TfzSDK.getInstance().onExitResult(true);
                            }
                        });
            }

            try {
                if (tfzExitDialogFragment.getDialog() != null && tfzExitDialogFragment.getDialog().isShowing()) {
                    tfzExitDialogFragment.dismiss();
                } else {
                    tfzExitDialogFragment.show(context.getFragmentManager(), "");
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
    }

    private boolean isSupportExit() {
        if (loginSwift.equals("0")) {
            return ThreeFiveZeroUser.getInstance().isSupport("exit");
        }
        return false;
    }

    /**
     * The plugin receives every record when loginSwift is "0", and the ad proxy and
     * UserExtraDataStore always receive it. An enter_game request is sent for every type except
     * select-server and exit-game.
     */
    public void submitExtendData(Activity activity, TfzUserExtraData data) {
        String level = "0";
        if (loginSwift.equals("0")) {
            ThreeFiveZeroUser.getInstance().submitExtraData(data);
        }
        try {
            // The record type followed by a space is the event key, and the JSON of the whole
            // record is its payload.
            AdProxy.notifyCommon(data.getDataType() + " ", GsonUtil.getInstance().toJson(data));
            UserExtraDataStore.getInstance().saveUserExtraData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Create-role keeps level "0" and every other sent type uses the role level. Types other
        // than create-role and level-up also bind the connect socket service when loginSwift is
        // "1".
        if (data.getDataType() != TfzUserExtraData.TYPE_SELECT_SERVER && data.getDataType() != TfzUserExtraData.TYPE_EXIT_GAME) {
            if (data.getDataType() != TfzUserExtraData.TYPE_CREATE_ROLE) {
                if (data.getDataType() == TfzUserExtraData.TYPE_LEVEL_UP) {
                    level = data.getRoleLevel();
                } else {
                    level = data.getRoleLevel();
                    if (loginSwift.equals("1")) {
                        TfzConnectSocketService.bindSocketService(TfzSDK.getInstance().getContext(),
                                TfzSDK.getInstance().getServiceConnection(), Context.BIND_AUTO_CREATE);
                    }
                }
            }
            // A non-empty sid is preferred over serverID as the server identifier.
            String request = ApiRequest.getInstance().buildEnterGame(
                    SpHelperUtil.getInstance(activity).get("last_username", ""),
                    data.getRoleName(),
                    level,
                    !TextUtils.isEmpty(data.getSid()) ? data.getSid() : data.getServerID(),
                    data.getRoleID(),
                    data.getDataType());
            HttpManager.getInstance().sendToUrl(UrlConfig.baseUrl, request, this, CommonBean.class);
            // The role and sid are stored after the request is sent, and TfzSDK is marked as
            // having entered the game.
            SpHelperUtil.getInstance(mContext).put("role_id", data.getRoleID());
            SpHelperUtil.getInstance(mContext).put("game_sid", data.getSid());
            TfzSDK.getInstance().setEnterGame(true);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        TfzSDK.getInstance().onCreate(savedInstanceState);
    }

    public void onStart() {
        TfzSDK.getInstance().onStart();
    }

    /**
     * A stored pay_type other than 1 (the default) marks an order awaiting confirmation; the query
     * runs on a new thread because postSingle returns its response directly.
     */
    public void onResume() {
        TfzSDK.getInstance().onResume();
        AdProxy.notifyResume();
        final int isSuccess = SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("pay_type", 1);
        LogUtil.i("onResume pay_type:" + isSuccess);
        if (1 != isSuccess) {
            LogUtil.i("查询订单");
            final String orderid = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("order_id", "");

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ApiClient client = new ApiClient();
                    HttpResponse response = client.postSingle(orderid);
                    if (response.getCode() == 200) {
                        try {
                            // pay_type goes back to 1 on any 200 reply, so each pending order is
                            // queried on one resume only.
                            SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("pay_type", 1);
                            LogUtil.i("pay Result()" + response.getData());
                            QueryOrderBean bean = GsonUtil.getInstance().toModel(response.getData(), QueryOrderBean.class);
                            if (bean != null) {
                                // callback_amount is parsed before the result check, so a value
                                // that cannot be parsed drops the whole reply through the outer
                                // catch.
                                float callbackAmount = Float.parseFloat(bean.getCallback_amount());
                                if (bean.getResult().equals("1")) {

                                    try {
                                        // While channel_callback is false, the first confirmed
                                        // payment sets it and sends the init-complete and register
                                        // notices once; initConfig also writes this key from the
                                        // config.
                                        boolean isOpen = SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("channel_callback", false);
                                        LogUtil.i("isOpen = " + isOpen);
                                        if (!isOpen) {
                                            SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("channel_callback", true);
                                            AdProxy.notifyInitComplete();
                                            AdProxy.notifyRegister(SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("uid", ""), "mobile", true);
                                        }
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                    //已支付记录
                                    try {
                                        //用户支付记录
                                        // An order that is already recorded is not counted again.
                                        if (PayRecordManager.getDb(TfzSDK.getInstance().getContext()).saveRecord(bean.getUsername(), bean.getAmount(), bean.getOrderId()) != -1) {
                                            // The totals are kept as strings. Example: a stored
                                            // pay_amount of "30.0" plus an amount of "6" gives
                                            // "36.0", and pay_times "2" becomes "3". getConfigApi
                                            // sends both.
                                            SpHelperUtil util = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
                                            float price = Float.parseFloat(bean.getAmount());
                                            util.put("pay_amount", String.valueOf(Float.parseFloat(util.get("pay_amount", "0")) + price));
                                            util.put("pay_times", String.valueOf(Integer.parseInt(util.get("pay_times", "0")) + 1));
                                        }
                                    } catch (Exception e) {
                                    }

                                    // Success is reported only for a positive callback amount and
                                    // only when a local order row was deleted, so each order is
                                    // reported at most once.
                                    if (callbackAmount > 0) {
                                        boolean b = OrderDbUtils.deleteOrder(TfzSDK.getInstance().getContext(), bean.getOrderId());
                                        LogUtil.i("b:" + b);
                                        if (b) {
                                            AdProxy.notifyPay(bean.getOrderId(), callbackAmount, true, bean.getFirstPay());
                                            LogUtil.i("金额大于0，且返回结果为1，进行成功上报。orderid:" + bean.getOrderId()
                                                    + ";amount:" + callbackAmount);
                                        } else {
                                            LogUtil.i("订单不存在，说明已经进行过 成功上报");
                                        }
                                    }

                                } else {
                                    // Any result other than "1" just removes the local order row
                                    // without reporting.
                                    boolean b = OrderDbUtils.deleteOrder(TfzSDK.getInstance().getContext(), bean.getOrderId());
                                    if (b) {
                                        LogUtil.i("金额未知，且返回结果不为1");
                                    } else {
                                        LogUtil.i("订单不存在");
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });
            thread.start();
        }
    }

    public void onRestart() {
        TfzSDK.getInstance().onRestart();
    }

    public void onPause() {
        TfzSDK.getInstance().onPause();
        AdProxy.notifyPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult");
        TfzSDK.getInstance().onRequestPermissionsResult(requestCode , permissions, grantResults);
    }

    public void onStop() {
        TfzSDK.getInstance().onStop();
    }

    public void onDestroy() {
        TfzSDK.getInstance().onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        TfzSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        TfzSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onNewIntent(Intent intent) {
        TfzSDK.getInstance().onNewIntent(intent);
    }

    public void attachBaseContext(Context context) {
        TfzSDK.getInstance().attachBaseContext(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TfzSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void splashOnCreate(Activity act) {
        TfzSDK.getInstance().splashOnCreate(act);
    }

    public void splashOnResume(Activity act) {
        TfzSDK.getInstance().splashOnResume(act);
    }

    public void onSplashNewIntent(Intent intent) {
        TfzSDK.getInstance().onSplashNewIntent(intent);
    }

    /**
     * With an id_card already stored, the listener gets adult and uid at once; otherwise the
     * real-name popup is shown, reusing the static instance when one exists. Any error is only
     * printed.
     */
    public void onOpenRealNamePop() {
        try {
            String id_card = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("id_card", "");
            if (!TextUtils.isEmpty(id_card)) {
                if (mRealNameListener != null) {
                    String adult = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("adult", "");
                    String uid = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("uid", "");
                    JSONObject obj = new JSONObject();
                    obj.put("adult", adult);
                    obj.put("uid", uid);
                    mRealNameListener.onCallBack(true, obj.toString());
                }
            } else {
                if (TfzRealNamePop.tfzRealNamePop == null) {
                    new TfzRealNamePop(TfzSDK.getInstance().getContext(), mRealNameListener).showPopupWindow();
                } else {
                    TfzRealNamePop.tfzRealNamePop.showPopupWindow();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Writes the static field, so the listener is shared by every access path.
     */
    public void setRealNameListener(TfzSDKRealNameListener mRealNameListener) {
        this.mRealNameListener = mRealNameListener;
    }

    /**
     * id is a string resource name resolved through ResUtil. Each call replaces the dialog field,
     * so dismissLoading closes only the latest dialog.
     */
    public void showLoading(String id) {
        if (mContext != null && !mContext.isFinishing()) {
            dialog = BaseDialogUtils.LoadingDialog(mContext, mContext.getResources().getString(ResUtil.getStringId(mContext, id)));
            dialog.show();
        }
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * On status 0, the timestamp, session_id and adultVerify from the reply are copied onto the
     * user before it is saved. Once the token is reported, the real-name popup, the bind-phone
     * popup and the float button follow in that order.
     */
    private void handleLoginResult(Object body) {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        LoginBean bean = (LoginBean) body;
        if (bean != null) {
            if (bean.getStatus() == 0) {
                LoginBean.UserBean user = bean.getUser();
                user.setTimestamp(bean.getTimestamp());
                user.setSession_id(bean.getSession_id());
                user.setAdultVerify(bean.getAdultVerify());
                saveLoginData(user, new LoginResultLinstener() {
                    @Override
                    public void onLoginSuccess(boolean realName, boolean bindPhone, TfzToken token) {
                        if (TfzSDK.getInstance().getContext() == null) {
                            return;
                        }
                        mSDKCallBack.onLoginResult(token);
                        if (realName) {
                            new TfzRealNamePop(TfzSDK.getInstance().getContext()).showPopupWindow();
                        }
                        if (bindPhone) {
                            new TfzBindPhonePop(TfzSDK.getInstance().getContext()).showPopupWindow();
                        }
                        SdkUiFacade.getInstance().showFloatButton();
                    }
                });

            } else {
                // A rejected login reopens the login screen and turns off next_auto_login, so the
                // next login shows the screen instead of replaying the stored credentials.
                SdkUiFacade.getInstance().openLogin();
                ToastUtils.showToast(mContext, bean.getMsg());
                SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("next_auto_login", false);
            }
        }
    }

    /**
     * Returns at once for a null user; it can also be called with a null listener, in which case
     * no token is built. It writes to the spHelperUtil field, which init sets, so it must run
     * after init.
     */
    public void saveLoginData(LoginBean.UserBean userBean, LoginResultLinstener linstener) {
        if (userBean == null) {
            return;
        }
        //是否弹出绑定手机号窗口
        boolean isShowBind = false;
        boolean bind_cellphone = false;
        // The bind prompt is considered only when the config's bind_cellphone is "1", the phone is
        // empty and bind_phone is not "1".
        if (SpHelperUtil.getInstance(mContext).get("bind_cellphone", "").equals("1")
                && TextUtils.isEmpty(userBean.getPhone()) && !userBean.getBind_phone().equals("1")) {
            bind_cellphone = true;
        }
        boolean isShowRealName = false;
        // The real-name popup is needed when adultVerify is "1" and no id_card is on file.
        if (userBean.getAdultVerify().equals("1") && TextUtils.isEmpty(userBean.getId_card())) {
            isShowRealName = true;
        }
        SpHelperUtil.getInstance(mContext).put("is_show_realname_pop", isShowRealName);
        SpHelperUtil.getInstance(mContext).put("adult_verify", userBean.getAdultVerify());
        SpHelperUtil.getInstance(mContext).put("token", userBean.getToken());
        SpHelperUtil.getInstance(mContext).put("uid", userBean.getUid());
        SpHelperUtil.getInstance(mContext).put("bind_phone", userBean.getPhone());
        SpHelperUtil.getInstance(mContext).put("id_card", userBean.getId_card());
        SpHelperUtil.getInstance(mContext).put("openid", !TextUtils.isEmpty(userBean.getOpenid()));
        SpHelperUtil.getInstance(mContext).put("name", userBean.getName());
        SpHelperUtil.getInstance(mContext).put("adult", userBean.getAdult());
        SpHelperUtil.getInstance(mContext).put("username", userBean.getUsername());
        SpHelperUtil.getInstance(mContext).put("is_bind_phone", !TextUtils.isEmpty(userBean.getPhone()) && userBean.getBind_phone().equals("1"));
        SpHelperUtil.getInstance(mContext).put("session_id", userBean.getSessionId());
        SpHelperUtil.getInstance(mContext).put("pay_user_amount", userBean.getPayAmount());
        UserStore.getInstance().saveUserBean(userBean);
        try {
            //支付数据
            if (Float.valueOf(userBean.getPayAmount()) > Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication())
                    .get("pay_amount", "0"))) {
                spHelperUtil.put("pay_amount", "" + userBean.getPayAmount());
            }
            if (Float.valueOf(userBean.getPayTimes()) > Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication())
                    .get("pay_times", "0"))) {
                spHelperUtil.put("pay_times", "" + userBean.getPayTimes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TfzSDK.getInstance().setLogin(true);
        TfzSDK.getInstance().setSdkUserID(userBean.getUid());

        // isShowBind starts at true, so a failure inside isShowBindPhone still shows the popup.
        if (bind_cellphone) {
            isShowBind = true;
            try {
                isShowBind = isShowBindPhone();
            } catch (Throwable e) {
                LogUtil.e(CrashReportInit.formatThrowable(e));
            }
        }
        TfzToken token;

        if (linstener != null) {
            token = new TfzToken();
            token.setSuc(true);
            token.setToken(userBean.getToken());
            token.setUserID(userBean.getUid());
            // The token carries the adult flag as a JSON extension; a JSON error leaves the
            // extension unset but the token is still delivered.
            token.setTimestamp(	userBean.getTimestamp());
            try {
                JSONObject extension = new JSONObject();
                extension.put("adult",userBean.getAdult());
                token.setExtension(extension.toString());
            }catch(Exception e){
                LogUtil.e(e.getMessage());
            }
            linstener.onLoginSuccess(isShowRealName, isShowBind,token);
        }
        try {
            AdProxy.notifyLogin(GsonUtil.getInstance().toJson(userBean));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (mRealNameListener != null){
                JSONObject obj = new JSONObject();
                obj.put("adult",userBean.getAdult());
                obj.put("uid",userBean.getUid());
                mRealNameListener.onCallBack(true, obj.toString());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        TfzSDK.getInstance().showLifeCycleMethod();
    }

    /**
     * The per-user daily counter lives under uid + "_bind_phone_frequency", while the
     * bind_phone_time deadline is one shared key. Once the deadline passes, or if none is set, the
     * deadline moves to the next midnight and the current user's counter resets.
     */
    private boolean isShowBindPhone() {
        String key = TfzSDK.getInstance().getSDKUserID() + "_bind_phone_frequency";
        long time = System.currentTimeMillis();
        long record_time = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("bind_phone_time", 0L);
        if (time >= record_time || record_time == 0L) {
            SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("bind_phone_time", getNextDayTime());
            SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(key, 0);
        }

        //是否能弹出
        int countFrequency = Integer.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("bind_cellphone_frequency", "0"));
        int currentFrequency = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get(key, 0);
        float rechargeAmount = Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_user_amount", "0"));
        float maxAmount = Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("bind_cellphone_money", "0"));

        LogUtil.i("countFrequency = " + countFrequency + " currentFrequency = " +
                currentFrequency + " rechargeAmount = " + rechargeAmount + "  maxAmount " + maxAmount
                + "  " + TfzSDK.getInstance().getSDKUserID());
        // A positive money threshold must be met first, and a positive frequency then limits how
        // many popups appear per day; a frequency of 0 always shows. Example: frequency 2 with
        // money 0 gives true, true, false on three logins in one day. Money 100 with recharge 50
        // gives false.
        if (maxAmount > 0) {
            if (rechargeAmount >= maxAmount) {
                if (countFrequency > 0) {
                    if (currentFrequency < countFrequency) {
                        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(key, currentFrequency + 1);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(key, 0);
                    return true;
                }
            } else {
                return false;
            }
        } else {
            if (countFrequency > 0) {
                if (currentFrequency < countFrequency) {
                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(key, currentFrequency + 1);
                    return true;
                } else {
                    return false;
                }
            } else {
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(key, 0);
                return true;
            }
        }
    }

    /**
     * Formats now as yyyy-MM-dd, parses it back to local midnight and adds 86,400,000 ms. Example:
     * 15:30 on one day yields 00:00 of the next day. A parse failure returns 0, which
     * isShowBindPhone treats as no deadline.
     */
    private long getNextDayTime() {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        String format = simpleDate.format(currentTime);
        long nextDayTime = 0;
        try {
            long time = simpleDate.parse(format).getTime();
            nextDayTime = time + 24 * 3600 * 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return nextDayTime;
    }

    /**
     * Returns whether ApkUpdater was started. Empty imeis targets every device, a "|"-separated
     * list targets only the IMEIs it contains, and a single value needs an exact match; any
     * exception returns false. Example: "a|b" on device "b" returns true.
     */
    public boolean updateApk(String imeis, String url, String content, boolean showToast, boolean isForced) {
        if (TextUtils.isEmpty(imeis)) {
            ApkUpdater.checkUpdate(mContext, url, content, showToast, isForced);
            return true;
        } else {
            try {
                if (imeis.contains("|")) {
                    String[] imeiArray = imeis.split("\\|");
                    if (imeiArray.length > 0) {
                        if (Arrays.asList(imeiArray).contains(DeviceInfo.getInstance().getImei())) {
                            ApkUpdater.checkUpdate(mContext, url, content, showToast, isForced);
                            return true;
                        }
                    }
                } else if (imeis.equals(DeviceInfo.getInstance().getImei())) {
                    ApkUpdater.checkUpdate(mContext, url, content, showToast, isForced);
                    return true;
                }
            } catch (Exception e) {
            }
            return false;
        }
    }

}
