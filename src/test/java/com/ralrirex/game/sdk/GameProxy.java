/*
 * One class implements every proxy interface, so install can write its name under each proxy key
 * and every callback appends a short label to the static calls list. install clears the list,
 * edits the live meta-data and reruns TfzSDK's attach and create steps so the new names take
 * effect. Tests then compare the whole list or filter it with calls(prefix).
 */
package com.ralrirex.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebView;

import com.ralrirex.mobile.thirdSDK.ADProxyListener;
import com.ralrirex.mobile.thirdSDK.common.CommonProxyManager;
import com.ralrirex.mobile.thirdSDK.rewardAD.RewardADPluginListener;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the integrating app's proxies (application, splash, ad, reward-ad and common): each
 * instance the SDK creates from the meta-data records the calls it gets in one shared list.
 */
public class GameProxy implements TfzApplicationListener, TfzSplashProxyListener, ADProxyListener,
        RewardADPluginListener, CommonProxyManager.CommonProxy {
    /**
     * Shared by every instance the SDK creates, and each add is synchronized on the list. Only
     * install clears it, so entries from an earlier test stay until then.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** Names this class under each proxy key of the app's meta-data and starts the app's SDK part again. */
    public static void install() {
        calls.clear();
        Application app = RuntimeEnvironment.getApplication();
        // Uses the package info Robolectric holds internally, so the edits below change the
        // meta-data the SDK reads later rather than a copy.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        for (String key : new String[]{"TFZ_APPLICATION_PROXY_NAME", "TFZ_SPLASH_PROXY", "TFZ_AD_PROXY",
                "TFZ_REWARD_AD_PROXY", "TFZ_APP_COMMON_PROXY"}) {
            meta.putString(key, GameProxy.class.getName());
        }
        // The attach and create steps run again after the keys change, because the proxies are
        // read there; the application serves as both app and base context.
        TfzSDK.getInstance().onAppAttachBaseContext(app, app);
        TfzSDK.getInstance().onAppCreate(app);
    }

    /** The calls whose text starts with prefix. */
    public static List<String> calls(String prefix) {
        List<String> found = new ArrayList<>();
        // Iterating a synchronized list must hold its lock, or an add from another thread during
        // the loop can throw ConcurrentModificationException.
        synchronized (calls) {
            for (String c : calls) {
                if (c.startsWith(prefix)) {
                    found.add(c);
                }
            }
        }
        return found;
    }

    public void onProxyAttachBaseContext(Context base) { calls.add("app.attach"); }
    public void onProxyCreate() { calls.add("app.create"); }
    public void onProxyConfigurationChanged(Configuration c) { calls.add("app.config"); }
    public void onCreate(Activity a) { calls.add("splash.create"); }
    public void onResume(Activity a) { calls.add("splash.resume"); }
    public void onNewIntent(Intent i) { calls.add("splash.intent"); }
    public void initComplete() { calls.add("ad.init"); }
    public void onCreate() { calls.add("ad.create"); }
    public void onResume() { calls.add("ad.resume"); }
    public void onPause() { calls.add("ad.pause"); }
    public void onLogin(String user) { calls.add("ad.login"); }
    /**
     * Keeps the order id, amount and paid flag; for example, onPay("42", 6f, true, false) records
     * "ad.pay 42 6.0 true".
     */
    public void onPay(String orderId, float amount, boolean paid, boolean first) { calls.add("ad.pay " + orderId + " " + amount + " " + paid); }
    public void onRegister(String uid, String method, boolean isReg) { calls.add("ad.register"); }
    /**
     * The key is trimmed, so common(" 3 ", "x") records "ad.common 3 x" and prefix filters on the
     * key still match.
     */
    public void common(String key, String value) { calls.add("ad.common " + key.trim() + " " + value); }
    public void setRechargeNum(String num) { calls.add("ad.recharge"); }
    public void loadRewardVideoAd(Activity a, TfzRewardADLinstener l) { calls.add("reward.video"); }
    public void loadInteractionExpressAd(Activity a, TfzRewardADLinstener l) { calls.add("reward.interaction"); }
    /**
     * The label is "common." plus the action, a space and the params; for example, dispatch with
     * "k=1" and "pay" records "common.pay k=1".
     */
    public void dispatch(Activity a, String params, String action, WebView w) { calls.add("common." + action + " " + params); }
}
