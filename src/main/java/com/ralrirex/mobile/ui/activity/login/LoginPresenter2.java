/*
 * Drives a login screen with three modes: phone login, password login and registration. View
 * events call in here, and the presenter validates input and sends requests through HttpManager
 * with itself as the callback. Replies come back to onSuccess or onFailed, which branch on the
 * request path and update the view. A successful login saves the credentials and local history,
 * then hands the user to TfzConnectSDK, whose token is kept for notifyLoginResult. start() must
 * run before any request method, because it sets httpClient, context and accountApi.
 */
package com.ralrirex.mobile.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralrirex.game.sdk.LoginResultLinstener;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.http.ApiRequest;
import com.ralrirex.mobile.http.HttpManager;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.client.HttpResponse;
import com.ralrirex.mobile.http.engine.ApiClient;
import com.ralrirex.mobile.http.task.BitmapLoadTask;
import com.ralrirex.mobile.http.task.HttpExecutor;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.info.ConfigStore;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.thirdSDK.AdProxy;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.model.BaseBean;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.ConfigBean;
import com.ralrirex.mobile.model.HistoryAccountBean;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.AESUtil;
import com.ralrirex.mobile.utils.EmulatorDetector;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.NetUtils;
import com.ralrirex.mobile.utils.RandomStrings;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtils;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class LoginPresenter2 implements LoginPresenter, IHttpCallBack
{
    private Context context;
    private LoginView view;
    private HttpManager httpClient;
    /**
     * Mode selector read by login(): 1 is phone login, 2 is password login, 3 is registration;
     * other values make login() do nothing.
     */
    private int loginType = 1; // 默认登录方式
    private String lastUsername;  // 上次保存的用户名
    /**
     * Holds the saved password already passed through maskImei in start(), so it can be filled
     * into the password field directly.
     */
    private String lastPassword;  // 上次保存的密码
    private String currentUsername;
    /**
     * Set just before each login or register request and read by handleLoginSuccess, so history
     * records the credentials actually sent.
     */
    private String currentPassword;
    private ApiClient accountApi;
    /**
     * Null until the SDK's saveLoginData callback runs; notifyLoginResult does nothing while it is
     * null.
     */
    private TfzToken loginToken;
    private boolean screenshotSaved;
    /**
     * Set only in start() when registration is disabled and no saved credentials exist; it tells
     * the "/sdk/imei" reply to auto-fill the first account instead of showing the list.
     */
    private boolean awaitingImeiFill;

    /**
     * Returns "" for empty input and otherwise leaves the value as is, unless it equals the device
     * IMEI or is all digits, 14 or more. Example: "123456789012345" (15 digits) goes through
     * AESUtil.encrypt, while "1234567890123" (13 digits) or "abc123" come back unchanged.
     */
    private String maskImei(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String imei = DeviceInfo.getInstance().getImei();
        if (!TextUtils.isEmpty(imei) && imei.equals(value)) {
            return AESUtil.encrypt(value, "");
        }
        Pattern pattern = Pattern.compile("[0-9]{14,}");
        return pattern.matcher(value).matches() ? AESUtil.encrypt(value, "") : value;
    }

    /**
     * Local fallback for the history list, used when the server returns no accounts or the request
     * fails. Each stored username becomes an item whose imei field holds the value stored for it,
     * or the device IMEI when that value is empty.
     */
    private void loadHistoryAccounts() {
        HashMap<String, String> historyAccount = SpHelperUtil.getInstance(view.getContext()).getHistory();
        List<HistoryAccountBean.ItemsBean> items = new ArrayList<>();
        for (String username : historyAccount.keySet()) {
            HistoryAccountBean.ItemsBean bean = new HistoryAccountBean.ItemsBean();
            bean.setUsername(username);
            bean.setImei(TextUtils.isEmpty(historyAccount.get(username))
                    ? DeviceInfo.getInstance().getImei()
                    : historyAccount.get(username));
            items.add(bean);
        }
        // With no stored entries the popup opened by showHistory is closed again after an
        // empty-data toast.
        if (items.size() > 0) {
            view.showHistoryAccounts(items);
        } else {
            if (view.getContext() != null) {
                String message = view.getContext().getString(ResUtil.getStringId(view.getContext(), "tfz_str_empty_data"));
                view.showToast(message);
            }
            view.dismissHistoryPop();
        }
    }

    /**
     * Loads the captcha image on the shared thread pool; the bitmap is delivered to the view's own
     * HTTP callback, not to this presenter.
     */
    private void requestCaptcha() {
        new BitmapLoadTask(view.getHttpCallback()).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, UrlConfig.BASE_URL + "/index/captcha");
    }

    /**
     * Copies timestamp, session id and adult-verify flag from the outer response onto the user
     * bean, because only the user bean is passed to saveLoginData.
     */
    private void handleLoginSuccess(LoginBean loginBean) {
        LoginBean.UserBean userBean = loginBean.getUser();
        userBean.setTimestamp(loginBean.getTimestamp());
        userBean.setSession_id(loginBean.getSession_id());
        userBean.setAdultVerify(loginBean.getAdultVerify());
        // Persists the credentials for history, pre-filling and auto-login before the SDK call, so
        // they are stored even if the SDK callback never fires.
        SpHelperUtil.getInstance(context).addHistory(currentUsername, currentPassword);
        SpHelperUtil.getInstance(context).put("last_username", loginBean.getUser().getUsername());
        SpHelperUtil.getInstance(context).put("last_password", currentPassword);
        SpHelperUtil.getInstance(context).put("next_auto_login", true);

        TfzConnectSDK.getInstance().saveLoginData(userBean, new LoginResultLinstener() {
            @Override
            public void onLoginSuccess(boolean showRealName, boolean showBindPhone, TfzToken token) {
                // The token is kept so that a later notifyLoginResult can pass it to the host app.
                loginToken = token;
                view.onLoginSuccess(loginBean.getUser().getUsername(), showBindPhone, showRealName);
            }
        });
    }

    /**
     * Builds a username from two random lowercase letters plus the epoch seconds minus their first
     * three digits, and a password from two letters plus six digits. Example: seconds "1234567890"
     * gives a suffix of "4567890", so the username has 9 characters and the password 8.
     */
    private String[] generateRandomAccount() {
        String[] pair = new String[2];
        String timeSuffix = String.valueOf(System.currentTimeMillis() / 1000);
        pair[0] = RandomStrings.randomLowerLetters(2) + timeSuffix.substring(3);
        pair[1] = RandomStrings.randomLowerLetters(2) + RandomStrings.randomDigits(6);
        LogUtil.i(pair[0]);
        return pair;
    }

    /**
     * Maps the configured register method to a tab: "phone" selects 1, "account" selects 2, and
     * any other value, including "", selects 3.
     */
    private void applyRegisterMethod(String method) {
        switch (method) {
            case "phone":
                view.switchTab(1);
                break;

            case "account":
                view.switchTab(2);
                break;

            default:
                view.switchTab(3);
                break;
        }
    }

    /**
     * Status 0 in a LoginBean is the only success path. A non-zero status shows the server
     * message, and any other data type shows a generic failure string. The loading indicator is
     * dismissed in every case.
     */
    private void handleLoginResult(Object data) {
        if (data instanceof LoginBean) {
            LoginBean loginBean = (LoginBean) data;
            if (loginBean.getStatus() == 0) {
                handleLoginSuccess(loginBean);
            } else {
                view.showToast(loginBean.getMsg());
            }
        } else {
            String defaultFailMessage = TfzSDK.getInstance().getApplication().getString(
                    ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_login_failure"));
            view.showToast(defaultFailMessage);
        }
        view.dismissLoading();
    }

    /**
     * Only links the view to this presenter; HTTP client, context and API client stay null until
     * start() runs.
     */
    public LoginPresenter2(LoginView loginView) {
        view = loginView;
        view.setPresenter(this);
    }


    @Override
    public void requestCode(String phoneNumber) {
        // An empty number is reported to the view and no request is sent.
        if (TextUtils.isEmpty(phoneNumber)) {
            view.showPhoneEmpty();
            return;
        }

        httpClient.sendToUrl(UrlConfig.BASE_URL, ApiRequest.getInstance()
                .buildSendCaptcha(phoneNumber), this, CommonBean.class);
    }

    /**
     * 更换验证码
     */
    @Override
    public void onNextCode() {
        requestCaptcha();
    }

    /**
     * 随机生成账号和密码并填入输入框
     */
    @Override
    public void fillRandomAccount() {
        String[] pair = generateRandomAccount();
        view.fillAccount(pair); //用户名随机
    }

    /**
     * @description :  修改登录方式
     * @param type
     */
    @Override
    public void changeLoginMode(int type) {
        // The mode is stored before the switch, so login() uses the new mode even when no fields
        // are filled.
        loginType = type;
        view.switchLoginMode(type);

        switch (type) {
            case 1:  // 手机登录
                break;

            case 2:  // 密码登录
                // Saved credentials are filled only when both parts exist, so a half-saved pair is
                // never shown.
                if (!TextUtils.isEmpty(lastUsername) && !TextUtils.isEmpty(lastPassword)) {
                    view.fillCredentials(lastUsername, lastPassword);
                }
                break;

            case 3: // 注册
                fillRandomAccount();
                break;
            default:
                break;
        }
    }

    /**
     * @description :  获取历史记录的 账号和IMEI
     *
     */
    @Override
    public void selectHistoryAccount(Object o) {
        // The list hands back an untyped item; it is cast to the history bean type, and null is
        // ignored.
        HistoryAccountBean.ItemsBean item = (HistoryAccountBean.ItemsBean) o;
        if (item != null) {
            String username = TextUtils.isEmpty(item.getUsername()) ? "" : item.getUsername();
            String imei = TextUtils.isEmpty(item.getImei()) ? DeviceInfo.getInstance().getImei() : item.getImei();
            HashMap<String, String> historyAccount = SpHelperUtil.getInstance(view.getContext()).getHistory();
            // A cached value for this username is used as the password. Without one, the masked
            // IMEI of the entry, or of the device when the entry has none, is filled instead.
            if (historyAccount.containsKey(username)) {
                String cachedPassword = historyAccount.get(username);

                if (!TextUtils.isEmpty(cachedPassword)) {
                    view.fillAndDismiss(username, cachedPassword);
                } else {
                    view.fillAndDismiss(username, maskImei(imei));
                }
            } else {
                view.fillAndDismiss(username, maskImei(imei));
            }
        }
    }


    /**
     * @description :  将登录结果回调给接入方
     */
    @Override
    public void notifyLoginResult() {
        // Needs both a registered SDK callback and a token from a finished login; otherwise the
        // call is skipped silently.
        if (TfzConnectSDK.getmSDKCallBack() != null && loginToken != null) {
            TfzConnectSDK.getmSDKCallBack().onLoginResult(loginToken);
        }
    }

    /**
     * @description :  历史账号记录
     */
    @Override
    public void showHistory() {
        // The popup opens at once and is filled when the "/sdk/imei" reply arrives; a failed or
        // empty reply falls back to loadHistoryAccounts.
        view.showHistoryPop();
        httpClient.sendToUrl(UrlConfig.BASE_URL, ApiRequest.getInstance().buildImei(), this, HistoryAccountBean.class);
    }

    /**
     * @description : 获取登录 类型
     * @return
     */
    @Override
    public int getLoginMode() {
        return loginType;
    }
    /**
     * @description :  数据加载失败的监听事件
     */
    @Override
    public <T> void onFailed(String url, T data) {
        // Every failure re-enables the login button and hides loading first, so the form is never
        // left locked whatever path failed.
        view.dismissLoading();
        view.setLoginEnabled(true);
        switch (url) {
            case "/login/openid/!/type/cellphone":
                view.showToast((String) data);
                break;

            case "/register":
                // When registration requires a captcha, the entered code is cleared and a new
                // image is requested so the next attempt starts with a fresh captcha.
                if ("1".equals(SpHelperUtil.getInstance(context).get("register_captcha", ""))) {
                    view.showToast((String) data);
                    view.clearCode();
                    requestCaptcha();
                } else {
                    view.showToast((String) data);
                }
                break;

            case "/login":
                view.showToast((String) data);
                view.dismissLoading();
                break;

            case "/sdk/imei":
                loadHistoryAccounts();
                break;

            default:
                break;
        }
    }

    /**
     * @description :  数据加载完成的监听事件
     */
    @Override
    public <T> void onSuccess(String url, T data) {
        // The button is re-enabled before branching, since every reply path ends the pending
        // request.
        view.setLoginEnabled(true);
        switch (url) {
            case "/login/openid/!/type/cellphone":
                // This path can bring either a LoginBean, handled as a login, or a CommonBean. A
                // CommonBean is treated as a send-code reply: its message is shown, and status 0
                // starts the countdown.
                if (data instanceof LoginBean) {
                    handleLoginResult(data);
                    LoginBean loginBean = (LoginBean) data;
                    if(loginBean.getUser()!=null){
                        // The register event is reported only when the reply has a user, since the
                        // uid comes from it.
                        AdProxy.notifyRegister(loginBean.getUser().getUid(), "mobile", true);
                    }
                } else if (data instanceof CommonBean) {
                    CommonBean commonBean = (CommonBean) data;
                    if (!TextUtils.isEmpty(commonBean.getMsg())) {
                        view.showToast(commonBean.getMsg());
                    }

                    if (commonBean.getStatus() == 0) {
                        view.showCodeCountdown();
                    }
                }
                break;

            case "/register":
                try {
                    BaseBean baseBean = (BaseBean) data;
                    view.dismissLoading();
                    // Status and message are shown joined by a space, for example "0 ok"; a failed
                    // cast is caught and only logged.
                    String message = baseBean.getStatus() + " " + baseBean.getMsg();
                    view.showToast(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "/login":
                handleLoginResult(data);
                break;

            case "/sdk/imei":
                HistoryAccountBean historyAccountBean = (HistoryAccountBean) data;
                if (historyAccountBean != null && historyAccountBean.getItems() != null
                        && historyAccountBean.getItems().size() > 0) {
                    // After the first auto-fill the flag is cleared, so later history requests
                    // from showHistory show the list instead.
                    if (awaitingImeiFill) {
                        HistoryAccountBean.ItemsBean item = historyAccountBean.getItems().get(0);
                        view.fillAndDismiss(item.getUsername(), maskImei(DeviceInfo.getInstance().getImei()));
                        awaitingImeiFill = false;
                    } else {
                        view.showHistoryAccounts(historyAccountBean.getItems());
                    }
                } else {
                    loadHistoryAccounts();
                }
                break;

            default:
                break;
        }
    }

    /**
     * @description : 登录的 事件 手机号登录,账号登录,注册
     */
    @Override
    public void login(final String account, final String password, final String code) {
        // Network availability is checked before any mode-specific validation, so offline attempts
        // never reach the view's loading state.
        if (!NetUtils.isNetWorkAvailable(context)) {
            ToastUtils.showToast(context, context.getString(ResUtil.getStringId(context,
                    "tfz_str_the_network_is_not_available")));
            return;
        }
        switch (loginType) {
            case 1:
                // Phone login also needs the agreement box checked. The password argument is sent
                // to the server, but the value kept for history is the encrypted device IMEI.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(context, context.getString(ResUtil.getStringId(context,
                            "tfz_str_login_phone_null")));
                } else if (!view.isAgreementChecked()) {
                    view.showToast(context.getString(ResUtil.getStringId(context,
                            "tfz_str_register_agreement_tips")));
                } else {
                    view.setLoginEnabled(false);
                    currentUsername = account;
                    currentPassword = AESUtil.encrypt(DeviceInfo.getInstance().getImei(), "");
                    view.showLoading();
                    httpClient.sendToUrl(UrlConfig.BASE_URL, ApiRequest.getInstance()
                          .buildRealNameLogin(account,password,"","","",account), this, LoginBean.class);
                }
                break;

            case 2:
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(context, context.getString(ResUtil.getStringId(context,
                            "tfz_str_login_content_null")));
                } else {
                    view.setLoginEnabled(false);
                    currentUsername = account;
                    currentPassword = password;
                    view.showLoading();
                    httpClient.sendToUrl(UrlConfig.BASE_URL, ApiRequest.getInstance().buildPasswordLogin(account, password), this, LoginBean.class);
                }
                break;

            case 3:
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(context, context.getString(ResUtil.getStringId(context, "tfz_str_login_content_null")));
                    return;
                } else if (!view.isAgreementChecked()) {
                    view.showToast(context.getString(ResUtil.getStringId(context,
                            "tfz_str_register_agreement_tips")));
                    return;
                }
                // A code is required only when the stored "register_captcha" flag is "1".
                if ("1".equals(SpHelperUtil.getInstance(context).get("register_captcha", "")) && TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(context, context.getString(ResUtil.getStringId(context, "tfz_str_code_content_null")));
                    return;
                }

                try {
                    // Registration is blocked only when the config's ban flag is "1" and the
                    // emulator check returns 1. Any exception during the check is swallowed, so
                    // registration then goes ahead.
                    ConfigBean.Config config = ConfigStore.getInstance().getConfig();
                    if (config != null && config.getBan_sim().equals("1")) {
                        if (1 == EmulatorDetector.checkEmulator(TfzSDK.getInstance().getApplication())) {
                            view.showToast(context.getString(ResUtil.getStringId(context,
                                    "tfz_str_the_is_simulator")));
                            return;
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                view.setLoginEnabled(false);
                currentUsername = account;
                currentPassword = password;
                // The screenshot result is captured before the request, because the executor reads
                // it after a successful register.
                screenshotSaved = view.saveContentScreenshot();
                view.showLoading();
                httpClient.send(new HttpExecutor() {
                    @Override
                    public HttpResponse execute(String url) {
                        HttpResponse response = accountApi.postRegister(account, password, code);
                        BaseBean baseBean;
                        // A non-200 reply or unparseable body becomes status -1, so the follow-up
                        // login is skipped and the register response is returned as is.
                        if (response.getCode() == HttpURLConnection.HTTP_OK) {
                            try {
                                baseBean = GsonUtil.getInstance().toModel(response.getData(), BaseBean.class);
                            } catch (Exception e) {
                                baseBean = new BaseBean();
                                baseBean.setStatus(-1);
                            }
                        } else {
                            baseBean = new BaseBean();
                            baseBean.setStatus(-1);
                        }
                        // After a successful register the executor logs in with the same
                        // credentials and returns that login response, so one callback with
                        // LoginBean covers both steps.
                        if (baseBean != null && baseBean.getStatus() == 0) {
                            AdProxy.notifyRegister("", "mobile", true);
                            SpHelperUtil.getInstance(context).put("username", account);
                            if (screenshotSaved) {
                                view.onAccountSaved();
                            }
                            response = accountApi.postPasswordLogin(account, password);
                        }
                        return response;
                    }
                }, this, LoginBean.class);
                break;

            default:
                break;
        }
    }

    /**
     * @description :  初始化参数信息
     */
    @Override
    public void start() {
        // Register captcha is fetched up front only when the stored flag is "1".
        if ("1".equals(SpHelperUtil.getInstance(context).get("register_captcha", ""))) {
            requestCaptcha();
        }
        httpClient = HttpManager.getInstance();
        context = TfzSDK.getInstance().getApplication();
        accountApi = new ApiClient();
        String registerMethod = SpHelperUtil.getInstance(context).get("register_method", "");
        boolean registerMethodApplied = SpHelperUtil.getInstance(context).get("register_method_isfirst", false);

        lastUsername = SpHelperUtil.getInstance(context).get("last_username", "");
        // The saved password is masked here so a raw IMEI-like value is never placed in the field.
        lastPassword = maskImei(SpHelperUtil.getInstance(context).get("last_password", ""));
        view.setAppName(AppInfo.getInstance().getAppName());
        String currChannel = TfzSDK.getInstance().getCurrChannel();
        // Saved credentials open the password tab; the branches below may switch tabs again.
        if (!TextUtils.isEmpty(lastUsername) && !TextUtils.isEmpty(lastPassword)) {
            view.switchTab(2);
        }
        if (TextUtils.isEmpty(currChannel)) {

            // With no channel and registration disabled, the user is kept on the password tab with
            // locked inputs. If nothing is saved, the server's IMEI accounts are fetched so the
            // fields can be auto-filled.
            if (TfzSDK.getInstance().getSDKParams().getBoolean("TFZ_NO_REGISTER")) {
                view.switchTab(2);
                view.setInputsLocked(true);
                if (TextUtils.isEmpty(lastUsername) || TextUtils.isEmpty(lastPassword)) {
                    awaitingImeiFill = true;
                    httpClient.sendToUrl(UrlConfig.BASE_URL, ApiRequest.getInstance().buildImei(), this, HistoryAccountBean.class);
                }
            } else {
                // The configured register tab is applied only on the first start; the persisted
                // flag stops it from overriding the user's later choice.
                if (!registerMethodApplied) {
                    applyRegisterMethod(registerMethod);
                    SpHelperUtil.getInstance(context).put("register_method_isfirst", true);
                }
            }
        } else {
            // With a channel set, inputs are unlocked and the password tab shown once, guarded by
            // a persisted flag.
            boolean thirdLoginSwitched = SpHelperUtil.getInstance(context).get("third_login_switch", false);
            if (!thirdLoginSwitched) {
                view.setInputsLocked(false);
                SpHelperUtil.getInstance(context).put("third_login_switch", true); //第三方登陆只切换一次
                view.switchTab(2);
            }
        }
    }

    /** 显示用户协议链接 */
    @Override
    public void openAgreement() {
        // The view context is cast to Activity to reach its fragment manager, so the call is
        // skipped when the view is detached.
        if (view.getContext() == null) {
            return;
        }
        // Uses the stored protocol URL when present, otherwise the bundled agreement page under
        // the base URL.
        String url = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication())
                .get("user_protocol", UrlConfig.BASE_URL + "error_page/agreement.html");

        LogUtil.i("userProtocol = " + url);
        CommonFragmentDialog.createWithUrl(url)
                .show(((Activity) view.getContext()).getFragmentManager(), "");
    }

    @Override
    public void openForgetPassword() {
        view.showForgetPage();
    }
}
