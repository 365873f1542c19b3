package com.ralrirex.testsupport;

import android.app.Activity;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzSDKParams;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.standin.StandInServer;

import org.robolectric.Robolectric;

/**
 * Test support: a game activity whose player is signed in to the stand-in. The SDK is initialised
 * against the stand-in (its /sdk/config fills the stored settings), then the game's login runs the
 * SDK's auto-login with the stored credentials, which ends in TfzConnectSDK.LoginResult (session
 * cookie, saveLoginData, float icon).
 */
public final class LoggedInGame implements TfzSDKCallBack {
    public final Activity activity;
    public TfzToken token;
    private boolean initDone;

    private LoggedInGame(Activity activity) {
        this.activity = activity;
    }

    /** Apply any server.setConfig(...) before calling this. */
    public static LoggedInGame start() {
        forgetFloatWindow();
        StandInServer server = StandIn.server();
        server.addAccount("w6player", "w6secret", "");
        // The player has allowed the permissions the SDK asks for at init.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        LoggedInGame game = new LoggedInGame(Robolectric.buildActivity(Activity.class).setup().get());
        TfzPlatform.getInstance().tfzInitSDK(game.activity, null, game);
        StandIn.await("init", () -> game.initDone);
        SpHelperUtil sp = SpHelperUtil.getInstance(game.activity);
        sp.put("next_auto_login", true);
        sp.put("last_username", "w6player");
        sp.put("last_password", "w6secret");
        // tfzLogin ignores a call within 1.5 s of the last one (DisplayUtils), and Robolectric
        // restarts its clock for each test: forget the previous test's call.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.ralrirex.mobile.utils.DisplayUtils.class, "lastCallTime", 0L);
        TfzPlatform.getInstance().tfzLogin(game.activity);
        StandIn.await("login", () -> game.token != null);
        return game;
    }

    /**
     * Sets one SDK parameter (as if written in TFZ_developer_config.properties) and returns the old
     * value; pass the old value back to restore it.
     */
    @SuppressWarnings("unchecked")
    public static String param(String key, String value) {
        try {
            java.lang.reflect.Field f = TfzSDKParams.class.getDeclaredField("configs");
            f.setAccessible(true);
            java.util.Map<String, String> configs = (java.util.Map<String, String>) f.get(TfzSDK.getInstance().getSDKParams());
            return value == null ? configs.remove(key) : configs.put(key, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Drops the FloatWindow singleton: a window left by an earlier test belongs to a looper that
     * Robolectric has reset, and removing it would throw.
     */
    public static void forgetFloatWindow() {
        try {
            java.lang.reflect.Field f = com.ralrirex.mobile.ui.floating.FloatWindow.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The text of the SDK's latest toast (ToastUtils shows a custom view). ToastUtils drops a toast
     * that comes within 800 ms of the previous one, so call {@link #toastGap()} before the action.
     */
    public static String lastToast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return null;
        }
        android.view.View tip = t.getView().findViewById(com.ralrirex.mobile.utils.ResUtil.getId(t.getView().getContext(), "tfz_toast_tip"));
        return ((android.widget.TextView) tip).getText().toString();
    }

    public static void toastGap() {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void onInitResult(int code) { initDone = true; }
    public void onLoginResult(TfzToken t) { token = t; }
    public void onLogoutResult(int code) { }
    public void onPayResult(int code) { }
    public void onExit() { }
}
