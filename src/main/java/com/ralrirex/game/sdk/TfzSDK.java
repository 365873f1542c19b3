/*
 * Holds process-wide SDK state in a lazily created singleton and routes host events to plug-ins
 * registered at runtime. onAppAttachBaseContext reads the packed parameters and metadata and
 * creates application, splash and ad proxies from class names. onAppCreate then sets up
 * networking, crash handling and logging before the application proxies get onProxyCreate, so
 * attach must come first. Activity lifecycle calls from the host fan out to every
 * TfzActivityCallback, and several of them are appended to an in-memory log. Init, login, pay,
 * exit and logout results are broadcast to every TfzSDKListener, and onLoginResult first confirms
 * a channel login with the server and stores the returned account data using the shared current
 * Activity.
 */
package com.ralrirex.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroPay;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.config.ApiConfig;
import com.ralrirex.mobile.crash.CrashHandler;
import com.ralrirex.mobile.crash.CrashReportInit;
import com.ralrirex.mobile.http.HttpManager;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ApiRequest;
import com.ralrirex.mobile.http.client.HttpClient;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.model.AggregationLoginBean;
import com.ralrirex.mobile.ui.floating.FloatWindow;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.AESUtil;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.mobile.thirdSDK.AdProxy;
import com.ralrirex.mobile.thirdSDK.common.CommonProxyManager;
import com.ralrirex.mobile.thirdSDK.rewardAD.RewardADProxy;
import com.ralrirex.mobile.utils.permission.PermissionRequester;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 内部类
 * 供 SDK 内部使用
 */
public class TfzSDK {
    /**
     * Created on the first getInstance call and never reset, so every caller shares this one
     * object and all of its lists.
     */
    private static TfzSDK instance;

    /**
     * Starts true in the constructor; only setFirstEnter changes it afterwards.
     */
    private boolean isFirstEnter;
    //appConfig 一些参数
    public TfzSDKParams developInfo;
    /**
     * Metadata read in onAppAttachBaseContext; its TFZ_* keys name the proxy classes that are
     * created by reflection.
     */
    private Bundle metaData;

    //用户登陆

    public boolean isLogin; // 登陆状态

    /**
     * Built once on the first getServiceConnection call and then reused, so bind and unbind calls
     * can pass the same object.
     */
    private ServiceConnection serviceConnection;

    /**
     * Null until the first addActivity; finishAllActivity returns early while it is still null.
     */
    public Stack<Activity> activityStack;
    /**
     * Activity used for the login dialog, toasts, preferences and the float window; set by init or
     * setContext and null before either runs.
     */
    private Activity context;

    public Application application;

    /**
     * Result of getTfzOAIDListener; null when the provider class cannot be loaded, which makes
     * initOAID go straight to activation.
     */
    private TfzOAIDListener tfzOAIDListener;//oaid 加载器

    /**
     * setSDKListener refuses duplicates and nulls, and every broadcast method walks this list in
     * registration order.
     */
    private List<TfzSDKListener> listeners;//初始化、登陆、支付结果回调

    /**
     * Filled only through setActivityCallback; the constructor makes it non-null and nothing here
     * clears it, so the null checks in the forwarding methods always pass.
     */
    private List<TfzActivityCallback> activityCallbacks; //系统回调

    /**
     * Bound to the main looper at construction, so anything posted through it runs on the UI
     * thread whatever thread posted it.
     */
    private Handler mainThreadHandler;

    /**
     * Grows by one entry per recorded lifecycle call and is never trimmed in this class.
     */
    private List<String> lifeCycleMethod; //记录调用的方法

    //渠道是否是聚合渠道
    private boolean isPlatform;

    /**
     * Non-null while this class holds a login progress dialog; showProgressDialog checks it to
     * avoid opening a second one.
     */
    private Dialog dialog;
    /**
     * Cleared and rebuilt on every onAppAttachBaseContext, then notified of application create and
     * configuration changes.
     */
    private List<TfzApplicationListener> applicationListeners;
    /**
     * Filled from the TFZ_SPLASH_PROXY metadata entry and by setAppSplashProxyListener.
     */
    private List<TfzSplashProxyListener> splashProxyListeners;
    /**
     * Set to the uid from a successful server login in onLoginResult, or directly through
     * setSdkUserID.
     */
    private String sdkUserID = null;//用户id

    //游戏是否已经进入，不包含大厅界面
    private boolean isEnterGame;
    private int channel;

    /**
     * Prefix for proxy class names that begin with a dot, so ".Foo" resolves to
     * "com.ralrirex.sdk.Foo".
     */
    private static final String DEFAULT_PKG_NAME = "com.ralrirex.sdk";
    //多游戏Application 适配
    private static final String APP_PROXY_NAME = "TFZ_APPLICATION_PROXY_NAME";
    /**
     * Names one extra application proxy, which is added after the APP_PROXY_NAME entries and so
     * receives every application callback last.
     */
    private static final String APP_GAME_NAME = "TFZ_GAME_APPLICATION_PROXY";
    //闪屏界面 适配
    private static final String APP_SPLASH_PROXY = "TFZ_SPLASH_PROXY";
    // sdk 广告相关的 代理类
    private static final String APP_AD_PROXY = "TFZ_AD_PROXY";
    /**
     * Like the ad key above, the class name under this key is passed unchanged to its proxy's
     * initListener, with no dot expansion here.
     */
    private static final String APP_REWARD_AD_PROXY = "TFZ_REWARD_AD_PROXY";
    // sdk 通用能力类
    private static final String APP_COMMON_PROXY = "TFZ_APP_COMMON_PROXY";

    private TfzToken tokenData = null; // 用户参数
    /**
     * A single slot that each setAggregationListener call replaces; it receives the raw server
     * reply on login and the order message on onGetOrderResult.
     */
    public TfzAggregationListener aggregationListener; // 聚合 sdk 回调

    /**
     * Private so instances come only from getInstance; every list starts empty and the handler is
     * tied to the main looper.
     */
    private TfzSDK() {
        isFirstEnter = true;
        listeners = new ArrayList<>();
        activityCallbacks = new ArrayList<>(1);
        applicationListeners = new ArrayList<>(2);
        lifeCycleMethod = new ArrayList<>();
        mainThreadHandler = new Handler(Looper.getMainLooper());
        splashProxyListeners = new ArrayList<>(1);
    }

    /**
     * Makes the instance on the first call with a plain null check; later calls return that same
     * object.
     */
    public static TfzSDK getInstance() {
        if (instance == null) {
            instance = new TfzSDK();
        }
        return instance;
    }

    /**
     * Creates the stack on first use; the same Activity can be pushed more than once because no
     * contains check is made.
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    //attachBaseContext
    public void attachBaseContext(Context base) {
        if (activityCallbacks != null) {
            for (TfzActivityCallback callback : activityCallbacks) {
                callback.attachBaseContext(base);
            }
        }
    }

    /**
     * Removes the activity from the stack before finishing it; an activity that is already
     * finishing is not finished again, and any exception, such as a still-null stack before the
     * first addActivity, is swallowed.
     */
    public void finishActivity(Activity activity) {
        try {
            activityStack.remove(activity);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Finishes each tracked activity by index, skipping null entries, then empties the stack so a
     * second call does nothing until new activities are added.
     */
    public void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    //App id
    public int getAppID() {
        // Each parameter getter checks developInfo and the key first, so a missing parameter gives
        // a fallback (0, "" or null) instead of an exception.
        if (developInfo != null && developInfo.contains("TFZ_APPID")) {
            return developInfo.getInt("TFZ_APPID");
        }
        return 0;
    }

    //获取当前请求渠道 key
    public String getAppKey() {
        if (developInfo != null && developInfo.contains("TW_APPKEY")) {
            return developInfo.getString("TW_APPKEY");
        }
        return "";
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Returns null rather than "" when absent; isAuth treats that null as meaning no user
     * authentication.
     */
    public String getAuthURL() {
        if (developInfo != null && developInfo.contains("TW_AUTH_URL")) {
            return developInfo.getString("TW_AUTH_URL");
        }
        return null;
    }

    public Activity getContext() {
        return this.context;
    }

    //当前 渠道 name
    public String getCurrChannel() {
        if (developInfo != null && developInfo.contains("TFZ_CHANNEL_NAME")) {
            return developInfo.getString("TFZ_CHANNEL_NAME");
        }
        return "";
    }

    public String getDefaultUrl() {
        return ApiConfig.defaultUrl;
    }

    public String getKey() {
        if (developInfo != null && developInfo.contains("PASSWORD")) {
            return developInfo.getString("PASSWORD");
        }
        return "";
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public String getPackChannel() {
        if (developInfo != null && developInfo.contains("TFZ_PACK_CHANNEL")) {
            return developInfo.getString("TFZ_PACK_CHANNEL");
        }
        return "";
    }

    public String getPrivacyProtocolUrl() {
        if (developInfo != null && developInfo.contains("TFZ_PRIVACY_PROTOCOL")) {
            return developInfo.getString("TFZ_PRIVACY_PROTOCOL");
        }
        return "";
    }

    // sdk 参数信息
    public TfzSDKParams getSDKParams() {
        return developInfo;
    }

    public String getSDKUserID() {
        return this.sdkUserID;
    }

    //sdk 版本code
    public String getSDKVersionCode() {
        if (developInfo != null && developInfo.contains("TW_SDK_VERSION_CODE")) {
            return developInfo.getString("TW_SDK_VERSION_CODE");
        }
        return "";
    }

    /**
     * Connecting does nothing; losing the service removes the floating view from the float window
     * of the current context.
     */
    public ServiceConnection getServiceConnection() {
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {

                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Reads the singleton's context at disconnect time, not the one that was
                    // current when the connection was built.
                    FloatWindow.getInstance(TfzSDK.getInstance().getContext())
                            .removeFloatView();
                }
            };
        }

        return serviceConnection;
    }

    // 获取用户参数
    public TfzToken getUToken() {
        return this.tokenData;
    }

    public String getUserProtocolUrl() {
        if (developInfo != null && developInfo.contains("TFZ_USER_PROTOCOL")) {
            return developInfo.getString("TFZ_USER_PROTOCOL");
        }
        return "";
    }

    public String getValue() {
        if (developInfo != null && developInfo.contains("VALUE")) {
            return developInfo.getString("VALUE");
        }
        return "";
    }

    public String getchannelappid() {
        if (developInfo != null && developInfo.contains("channelappid")) {
            return developInfo.getString("channelappid");
        }
        return "";
    }

    public String getchannelappkey() {
        if (developInfo != null && developInfo.contains("channelappkey")) {
            return developInfo.getString("channelappkey");
        }
        return "";
    }

    public String getchannelappsecret() {
        if (developInfo != null && developInfo.contains("channelappsecret")) {
            return developInfo.getString("channelappsecret");
        }
        return "";
    }

    // 初始化SDK
    public void init(Activity activity) {
        // Stores the activity before the plug-ins start; an exception from either plug-in init is
        // swallowed, and if the user plug-in throws, the pay plug-in init is skipped.
        this.context = activity;
        try {
            ThreeFiveZeroUser.getInstance().init();
            ThreeFiveZeroPay.getInstance().init();
        } catch (Exception ignored) {
        }
    }

    //初始化oaid 在结果返回之后，然后初始化其他sdk
    public void initOAID() {
        if (tfzOAIDListener != null) {
            tfzOAIDListener.getAndSaveOAID(new TfzOAIDStateListener() {
                @Override
                public void OnOAIDResult(boolean isSuc) {
                    TfzConnectSDK.getInstance()
                            .oaidActive();
                }
            });
        } else {
            TfzConnectSDK.getInstance()
                    .oaidActive();
        }
    }

    //联运 url
    public boolean isAuth(String param) {
        try {
            JSONObject object = new JSONObject(param);
            if (object.optString("platflag")
                    .equals("1")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // url null 不认证用户信息
        return getAuthURL() != null;
    }

    public boolean isEnterGame() {
        return isEnterGame;
    }

    public boolean isFirstEnter() {
        return isFirstEnter;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public boolean isPlatform() {
        return isPlatform;
    }

    /**
     * Reads the same flag as isPlatform under the older name.
     */
    @Deprecated
    public boolean isTwplatform() {
        return isPlatform;
    }

    //onActivityResult
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (TfzActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Must run before onAppCreate, where the proxies collected here get onProxyCreate. The list is
     * cleared first so that a repeated attach does not register proxies twice.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        applicationListeners.clear();
        try {
            // A missing plugin file is ignored; the parameters and metadata are still requested
            // from the factory below.
            TfzPluginFactory.getInstance()
                    .loadPluginInfo(base);
        } catch (FileNotFoundException e) {
        }
        developInfo = TfzPluginFactory.getInstance()
                .getSDKParams(base);
        metaData = TfzPluginFactory.getInstance()
                .getMetaData(base);

        //oaid
        tfzOAIDListener = getTfzOAIDListener();

        //保存多 application context 回调、生命周期
        if (metaData.containsKey(APP_PROXY_NAME)) {
            String proxyNames = metaData.getString(APP_PROXY_NAME);
            // Entries are comma-separated and empty ones are skipped, so "a,,.b" yields "a" and
            // "com.ralrirex.sdk.b".
            String[] apps = proxyNames.split(",");
            for (String app : apps) {
                if (!TextUtils.isEmpty(app)) {
                    TfzApplicationListener applicationListener = newApplicationInstance(application, app);
                    if (applicationListener != null) {
                        applicationListeners.add(applicationListener);
                    }
                }
            }
        }
        // Added after the APP_PROXY_NAME entries, so this game proxy is called last on attach,
        // create and configuration changes.
        if (metaData.containsKey(APP_GAME_NAME)) {
            TfzApplicationListener applicationListener = newApplicationInstance(application, metaData.getString(APP_GAME_NAME));
            if (applicationListener != null) {
                applicationListeners.add(applicationListener);
            }
        }

        //闪屏回调
        if (metaData.containsKey(APP_SPLASH_PROXY)) {
            String splash = metaData.getString(APP_SPLASH_PROXY);
            // Uses the same dot-prefix rule as application proxies; a class that cannot be created
            // is dropped.
            TfzSplashProxyListener proxyListener = getSplashProxyListener(splash);
            if (proxyListener != null) {
                splashProxyListeners.add(proxyListener);
            }
        }

        // sdk 广告能力
        if (metaData.containsKey(APP_AD_PROXY)) {
            AdProxy.initListener(metaData.getString(APP_AD_PROXY));
        }

        //sdk 激励广告 能力
        if (metaData.containsKey(APP_REWARD_AD_PROXY)) {
            RewardADProxy.initListener(metaData.getString(APP_REWARD_AD_PROXY));
        }

        //sdk 通用能力
        if (metaData.containsKey(APP_COMMON_PROXY)) {
            CommonProxyManager.init(metaData.getString(APP_COMMON_PROXY));
        }

        // attach
        for (TfzApplicationListener listener : applicationListeners) {
            // Proxies get the base context only after every proxy and ad hook above is set up, in
            // list order.
            listener.onProxyAttachBaseContext(base);
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (TfzApplicationListener listener : applicationListeners) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    public void onAppCreate(Application application) {
        // Stores the application, then installs the HTTP client, a default uncaught-exception
        // handler, crash reporting and logging before any proxy's onProxyCreate, so proxy startup
        // code already has networking and crash capture.
        this.application = application;

        //网络初始化
        HttpManager.init(new HttpClient());

        //crash
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        //crash 上报初始化
        CrashReportInit.init();

        LogUtil.init(application);

        for (TfzApplicationListener listener : applicationListeners) {
            listener.onProxyCreate();
        }
    }

    //onBackPressed
    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (TfzActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    //onConfigurationChanged
    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (TfzActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    //onCreate
    public void onCreate(Bundle savedInstanceState) {
        if (activityCallbacks != null) {
            for (TfzActivityCallback callback : activityCallbacks) {
                callback.onCreate(savedInstanceState);
            }
        }
        // Recorded after the callbacks run, so the log keeps the order in which the host delivered
        // lifecycle events.
        addLifeCycleMethod("onCreate");
    }

    //onDestroy
    public void onDestroy() {
        if (activityCallbacks != null) {
            for (TfzActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
        addLifeCycleMethod("onDestroy");
    }

    public void onExitResult(boolean result) {
        for (TfzSDKListener l : listeners) {
            l.onExitResult(result);
        }
    }

    //聚合 sdk 下单回调
    public void onGetOrderResult(String msg) {
        // Without an aggregation listener the order message is dropped.
        if (aggregationListener != null) {
            aggregationListener.getOrder(msg);
        }
    }

    //初始化回调
    public void onInitResult(TfzInitResult result) {
        for (TfzSDKListener l : listeners) {
            l.onInitResult(result);
        }
    }

    /**
     * Confirms a channel login with the server: shows a progress dialog, sends the stored "token"
     * preference, the channel message and the current channel name to the default URL, and on
     * reply stores account data and notifies listeners.
     */
    public void onLoginResult(final String msg) {
        showProgressDialog(context);

        String url = ApiConfig.defaultUrl;
        String data = ApiRequest.getInstance()
                .buildPushLogin(SpHelperUtil.getInstance(context)
                        .get("token", ""), msg, getCurrChannel());

        HttpManager.getInstance()
                .sendToUrl(url, data, new IHttpCallBack() {
                    // A network failure only hides the dialog; no listener is told about it.
                    @Override
                    public <T> void onFailed(String tag, T msg) {
                        LogUtil.i("onFailed");
                        hideProgressDialog(context);
                    }

                    @Override
                    public <T> void onSuccess(String tag, T msg) {
                        LogUtil.i("onSuccess");
                        hideProgressDialog(context);
                        // parser
                        try {
                            TfzToken tfzToken = new TfzToken();
                            // msg here is the server reply, which shadows the channel message
                            // passed to onLoginResult.
                            AggregationLoginBean loginBean = GsonUtil.getInstance()
                                    .toModel((String) msg, AggregationLoginBean.class);
                            if (loginBean != null) {
                                LogUtil.i(loginBean.toString());
                                // Status 0 is the only success value; any other status shows the
                                // server's message as a toast when there is a context.
                                if (loginBean.getStatus() == 0) {
                                    //登陆成功
                                    SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(context);
                                    String imei = DeviceInfo.getInstance()
                                            .getImei();
                                    spHelperUtil.addHistory(loginBean.getUsername(), AESUtil.encrypt(imei, null));
                                    // The history entry is written on every login, but the last
                                    // username and password pair is replaced only when a different
                                    // user logs in.
                                    if (!spHelperUtil.get("last_username", "")
                                            .equals(loginBean.getUsername())) {
                                        spHelperUtil.put("last_username", loginBean.getUsername());
                                        spHelperUtil.put("last_password", AESUtil.encrypt(imei, null));
                                    }
                                    spHelperUtil.put("uid", loginBean.getUid());
                                    spHelperUtil.put("register_method_isfirst", true);
                                    spHelperUtil.put("session_id", loginBean.getSessionId());
                                    try {
                                        // Stored totals only grow: with pay_amount stored as
                                        // "12.5", a reply of "30" replaces it and a reply of "10"
                                        // leaves it. A value that fails to parse skips the rest of
                                        // this block, so a bad pay_amount also leaves pay_times
                                        // unchanged.
                                        float oldPayAmount = Float.parseFloat(spHelperUtil.get("pay_amount", "0"));
                                        float newPayAmount = Float.parseFloat(loginBean.getPayAmount());
                                        if (newPayAmount > oldPayAmount) {
                                            spHelperUtil.put("pay_amount", loginBean.getPayAmount());
                                        }
                                        float oldPayTimes = Float.parseFloat(spHelperUtil.get("pay_times", "0"));
                                        float newPayTimes = Float.parseFloat(loginBean.getPayTimes());
                                        if (newPayTimes > oldPayTimes) {
                                            spHelperUtil.put("pay_times", loginBean.getPayTimes());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Kept in a local so its emptiness can be checked below; only
                                    // a non-empty token marks the result successful and sets
                                    // isLogin.
                                    String token = loginBean.getToken();
                                    // Api
                                    tfzToken.setUserID(loginBean.getUid());
                                    tfzToken.setToken(loginBean.getToken());
                                    tfzToken.setTimestamp(loginBean.getTimestamp());
                                    setSdkUserID(loginBean.getUid());
                                    try {
                                        // The extension carries only the adult flag, as a JSON
                                        // object string.
                                        JSONObject obj = new JSONObject();
                                        obj.put("adult", loginBean.getAdult());
                                        tfzToken.setExtension(obj.toString());
                                    } catch (Exception ignored) {
                                    }
                                    if (!TextUtils.isEmpty(token)) {
                                        tfzToken.setSuc(true);
                                        setLogin(true);
                                    }
                                    //广告统计
                                    AdProxy.notifyRegister(loginBean.getUid(), "mobile", true);
                                } else {
                                    //失败 通知游戏
                                    try {
                                        String error = loginBean.getMsg();
                                        if (!TextUtils.isEmpty(error) && context != null) {
                                            ToastUtils.showToast(context, error);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            // Runs for every parsed reply, including a non-zero status or a null
                            // bean, with isSuc left false unless a token came back; an exception
                            // while parsing jumps past it, so listeners hear nothing.
                            for (TfzSDKListener l : listeners) {
                                l.onAuthResult(tfzToken);
                            }
                            //聚合 sdk 登陆返回
                            if (aggregationListener != null) {
                                // The aggregation listener gets the raw reply string, not the
                                // token built above.
                                aggregationListener.login((String) msg);
                            }
                        } catch (Exception e) {
                            LogUtil.i("Exception");
                            e.printStackTrace();
                        }
                    }
                }, null);
    }

    //退出登陆
    public void onLogout() {
        for (TfzSDKListener l : listeners) {
            l.onLogout();
        }
    }

    //onNewIntent
    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (TfzActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    //onPause
    public void onPause() {
        if (activityCallbacks != null) {
            for (TfzActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
        addLifeCycleMethod("onPause");
    }

    //支付结果
    public void onPayResult(TfzPayResult result) {
        for (TfzSDKListener l : listeners) {
            l.onPayResult(result);
        }
    }

    /**
     * Registered callbacks see the result first; PermissionRequester then handles it against the
     * current context.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (TfzActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            //permission callback
            PermissionRequester.handleResult(TfzSDK.getInstance()
                    .getContext(), requestCode, permissions, grantResults);
        }
    }

    //onRestart
    public void onRestart() {
        if (activityCallbacks != null) {
            for (TfzActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
        addLifeCycleMethod("onRestart");
    }

    //渠道 初始化、支付、 登陆 过程回调
    public void onResult(final int result, final String msg) {
        for (TfzSDKListener l : listeners) {
            l.onResult(result, msg);
        }
    }

    //onResume
    public void onResume() {
        if (activityCallbacks != null) {
            for (TfzActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
        addLifeCycleMethod("onResume");
    }

    //onSaveInstanceState
    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            for (TfzActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    public void onSplashNewIntent(Intent intent) {
        for (TfzSplashProxyListener listener : splashProxyListeners) {
            listener.onNewIntent(intent);
        }
    }

    //onStart
    public void onStart() {
        if (activityCallbacks != null) {
            for (TfzActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
        addLifeCycleMethod("onStart");
    }

    //onStop
    public void onStop() {
        if (activityCallbacks != null) {
            for (TfzActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
        addLifeCycleMethod("onStop");
    }

    /**
     * The constructor always creates the handler, so actions are queued to the main looper even
     * when called on the main thread; the runOnUiThread branch applies only if the handler is
     * null.
     */
    public void runOnMainThread(Runnable action) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(action);
        } else if (context != null) {
            context.runOnUiThread(action);
        }
    }

    //设置 activity 回调
    public void setActivityCallback(TfzActivityCallback callback) {
        // Ignores duplicates and nulls; a callback stays registered for the life of the process
        // because nothing here removes it.
        if (activityCallbacks.contains(callback)) {
            return;
        }
        if (callback != null) {
            activityCallbacks.add(callback);
        }
    }

    public void setAggregationListener(TfzAggregationListener listener) {
        aggregationListener = listener;
    }

    public void setAppSplashProxyListener(TfzSplashProxyListener listener) {
        if (splashProxyListeners.contains(listener)) {
            return;
        }
        if (listener != null) {
            splashProxyListeners.add(listener);
        }
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public void setEnterGame(boolean isEnterGame) {
        this.isEnterGame = isEnterGame;
    }

    public void setFirstEnter(boolean firstEnter) {
        isFirstEnter = firstEnter;
    }

    /**
     * Only the exact string "1" sets the flag; null, "", "0" and " 1" all clear it.
     */
    public void setIsplatfrom(String platform) {
        isPlatform = !TextUtils.isEmpty(platform) && platform.equals("1");
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    //渠道 初始化结果、支付、登陆结果回调
    public void setSDKListener(TfzSDKListener l) {
        if (listeners.contains(l)) {
            return;
        }
        if (l != null) {
            listeners.add(l);
        }
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public void showLifeCycleMethod() {
        try {
            for (String method : lifeCycleMethod) {

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the splash activity's onCreate to each splash proxy in registration order.
     */
    public void splashOnCreate(Activity act) {
        for (TfzSplashProxyListener listener : splashProxyListeners) {
            listener.onCreate(act);
        }
    }

    public void splashOnResume(Activity act) {
        for (TfzSplashProxyListener listener : splashProxyListeners) {
            listener.onResume(act);
        }
    }

    /**
     * Guarded by a Throwable catch so recording can never interrupt a lifecycle callback.
     */
    private void addLifeCycleMethod(String method) {
        try {
            lifeCycleMethod.add(method);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //多application 辅助回调
    private TfzApplicationListener newApplicationInstance(Application application, String className) {
        if (className == null || TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            if (className.startsWith(".")) {
                className = DEFAULT_PKG_NAME + className;
            }
            Class<?> mClass = Class.forName(className);
            return (TfzApplicationListener) mClass.newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            return null;
        }
    }

    /**
     * Same reflective lookup as newApplicationInstance, but for splash proxies.
     */
    private TfzSplashProxyListener getSplashProxyListener(String className) {
        if (className == null || TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            if (className.startsWith(".")) {
                className = DEFAULT_PKG_NAME + className;
            }
            Class<?> mClass = Class.forName(className);
            return (TfzSplashProxyListener) mClass.newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            return null;
        }
    }

    // 如果领取到 oaid 管理类，初始化它
    private TfzOAIDListener getTfzOAIDListener() {
        // Any Throwable, including a missing class, is logged and becomes null, so the SDK runs on
        // without an OAID provider.
        try {
            return (TfzOAIDListener) Class.forName("com.ralrirex.mobile.thirdSDK.OaidProvider")
                    .newInstance();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only a dialog that is still showing is dismissed; one that was cancelled or whose activity
     * went away is released too, so the next login shows a new one.
     */
    private void hideProgressDialog(Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Returns early while a dialog is held, so overlapping logins share the one on screen; nothing
     * is shown for a null or finishing activity, which leaves dialog null.
     */
    private void showProgressDialog(Activity activity) {
        if (dialog != null) {
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            // The loading text is looked up by resource name through ResUtil, so the string must
            // exist in the host's resources.
            dialog = BaseDialogUtils.LoadingDialog(activity, activity.getResources()
                    .getString(ResUtil.getStringId(activity, "tfz_str_logging_in")));
            dialog.show();
        }
    }
}
