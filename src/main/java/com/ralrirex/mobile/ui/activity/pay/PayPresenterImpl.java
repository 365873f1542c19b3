package com.ralrirex.mobile.ui.activity.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.UrlConfig;
import com.ralrirex.mobile.http.ApiRequest;
import com.ralrirex.mobile.http.engine.HttpEngine;
import com.ralrirex.mobile.service.PayResultWebSocketService;
import com.ralrirex.mobile.utils.AESUtil;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.OrderDbUtils;
import com.ralrirex.mobile.utils.PackageInstallUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayPresenterImpl implements PayPresenter {
    private PayView view;
    private String postUrl;


    /**
     * The view is bound here, so this presenter exists before the view can call pay or
     * handleUrlJump.
     */
    public PayPresenterImpl(PayView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    /**
     * Cookies are saved before the page finishes, while the WebView store still holds the cashier
     * session for postUrl. Code 48 is reported as soon as the wallet app is launched, before that
     * app returns any outcome. If startActivity throws, the cookie save and service start have
     * already happened, and finishPage and onResult are skipped.
     */
    private void payAndReturn(String url) {
        saveOrderCookie();
        PayResultWebSocketService.start(TfzSDK.getInstance().getContext());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        view.getContext().startActivity(intent);
        view.finishPage();
        TfzSDK.getInstance().onResult(48, "pay complete");
    }

    /**
     * Returns true for a wallet link it consumed, so the WebView does not load it. False lets the
     * WebView navigate normally. Any exception other than ActivityNotFoundException is swallowed
     * and also yields false, so the WebView then loads the link itself.
     */
    @Override
    public boolean handleUrlJump(String url) {
        LogUtil.i("jump = " + url);
        try {
            if (url.startsWith("alipays://")) {
                // 支付宝
                SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("pay_type", 2);
                // A missing Alipay app only produces a toast and the link is still launched. If no
                // app can take it, startActivity throws into the ActivityNotFoundException branch
                // below.
                if (!PackageInstallUtil.isAlipayInstalled(view.getContext())) {
                    String message = TfzSDK.getInstance().getContext()
                            .getString(ResUtil.getStringId(TfzSDK.getInstance().getContext(), "tfz_str_you_have_not_installed_alipay"));
                    view.showToast(message);
                }
                payAndReturn(url);
                return true;
            } else if (url.startsWith("weixin://")) {
                // 微信
                if (!PackageInstallUtil.isWeChatInstalled(this.view.getContext())) {
                    SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("pay_type", 1);
                    String message = view.getContext()
                            .getString(ResUtil.getStringId(view.getContext(), "tfz_str_you_have_not_installed_weChat"));
                    view.showToast(message);
                } else {
                    SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("pay_type", 2);
                }
                payAndReturn(url);
                return true;
            }
        } catch (ActivityNotFoundException e) {
            // No app takes the wallet link: the player is told and the cashier page stays.
            view.showToast(view.getContext().getString(ResUtil.getStringId(view.getContext(), url.startsWith("weixin://")
                    ? "tfz_str_you_have_not_installed_weChat" : "tfz_str_you_have_not_installed_alipay")));
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Only reports the cancel to the SDK; the activity has already closed itself in
        // super.onBackPressed before this runs.
        TfzSDK.getInstance().onResult(33, "pay  cancel");
    }

    @Override
    public void pay(TfzPayParams params) {
        try {
            // Element 0 is the URL actually posted to and kept in postUrl; element 1 is the key
            // given to AESUtil.encrypt.
            String[] signedUrlAndNonce = HttpEngine.signRequest(UrlConfig.payUrl);
            // The username comes from the last_username preference and is empty if none was
            // stored.
            String uname = SpHelperUtil.getInstance(view.getContext()).get("last_username", "");
            String request = ApiRequest.getInstance().buildPayOrder(uname, params.getPrice(), params.getExtension(), params.getServerId(), params.getRoleName(), params.getProductName(), params.getRoleId());
            LogUtil.i("reqMsg " + request);
            request = AESUtil.encrypt(request, signedUrlAndNonce[1]);
            postUrl = signedUrlAndNonce[0];
            view.postData(signedUrlAndNonce[0], request.getBytes());
        } catch (Throwable e) {
            e.printStackTrace();
            TfzSDK.getInstance().onResult(11, "pay fail");
            view.finishPage();
        }
    }

    /**
     * 保存支付页返回的 cookie 及订单号
     */
    public void saveOrderCookie() {
        try {
            CookieManager manager = CookieManager.getInstance();
            // Reads the cookies WebView holds for postUrl, which pay sets. A null cookie string
            // makes the split throw, and the catch then ends the method with nothing saved.
            String cookie = manager.getCookie(postUrl);
            String orderNumberCookie = "";
            String[] cookies = cookie.split(";");
            // The cast and the URI parse run before the loop, so a default CookieHandler of
            // another type stops the order id from ever being stored. With no default handler the
            // cast yields null, and only the final put fails, after the order id is saved.
            java.net.CookieManager cookieManager = ((java.net.CookieManager) CookieHandler.getDefault());
            URI uri = new URI(UrlConfig.payUrl);
            Map<String, List<String>> cookieMap = new HashMap<String, List<String>>();
            List<String> cookieList = new ArrayList<>();
            // Example: "sid=ab; order_id=42" splits into "sid=ab" and " order_id=42". Both go into
            // cookieList with their spacing, and the second yields order id "42", stored under
            // order_id and inserted into the order table. With several order_id parts each one is
            // inserted and the last wins in preferences.
            for (String cookie1 : cookies) {
                if (!TextUtils.isEmpty(cookie1)) {
                    cookieList.add(cookie1);
                    if (cookie1.contains("order_id=")) {
                        orderNumberCookie = cookie1.replaceAll("order_id=", "").trim();
                        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("order_id", orderNumberCookie);
                        LogUtil.i("putCookie cookies =  " + orderNumberCookie);
                        long insert = OrderDbUtils.insertOrder(TfzSDK.getInstance().getContext(), orderNumberCookie);
                        LogUtil.i("putCookie cookies =  " + cookie1.replaceAll("order_id=", "") + "；数据插入insert=" + insert);
                    }
                }
            }
            // The parts are replayed as Set-Cookie headers into java.net's default cookie store,
            // keyed on the unsigned UrlConfig.payUrl rather than postUrl.
            cookieMap.put("Set-Cookie", cookieList);
            cookieManager.put(uri, cookieMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
