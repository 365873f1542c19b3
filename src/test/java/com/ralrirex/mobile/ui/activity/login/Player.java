package com.ralrirex.mobile.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.utils.DisplayUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.standin.StandInServer;
import com.ralrirex.testsupport.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support for the own-account screens: a plain game activity that initialises the SDK
 * against the stand-in (as a game does) and records what reaches its TfzSDKCallBack.
 */
public class Player implements TfzSDKCallBack {
    public final StandInServer server = StandIn.server();
    public final Activity game;
    public final List<String> events = new ArrayList<>();
    public TfzToken token;

    /** Apply server.setConfig(...) through the returned config before init: see init(). */
    public Player() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SpHelperUtil sp = sp();
        sp.put("next_auto_login", false);
        sp.put("last_username", "");
        sp.put("last_password", "");
        sp.put("register_method_isfirst", false);
        sp.put("base_url", "");
    }

    public Player init() {
        TfzPlatform.getInstance().tfzInitSDK(game, null, this);
        StandIn.await("init", () -> events.contains("init 1"));
        return this;
    }

    public SpHelperUtil sp() {
        return SpHelperUtil.getInstance(game);
    }

    /** The game's tfzLogin; the login screen it starts, or null when none was started. */
    public LoginActivity tfzLogin() {
        // tfzLogin ignores calls within 1.5 s of the last one (by the clock); tests call it often.
        setStatic(DisplayUtils.class, "lastCallTime", 0L);
        TfzPlatform.getInstance().tfzLogin(game);
        Intent next = shadowOf(game).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        StandIn.await("login screen", () -> true);
        return login;
    }

    public static <T extends android.view.View> T view(Activity a, String id) {
        return a.findViewById(ResUtil.getId(a, id));
    }

    /** Clicks a view; ToastUtils drops toasts within 800 ms of the last (by the clock), so that
     *  window is reset first, as if the player had paused. */
    public static void click(android.view.View v) {
        setStatic(com.ralrirex.mobile.utils.ToastUtils.class, "lastShowTime", 0L);
        org.robolectric.shadows.ShadowToast.reset();
        v.performClick();
    }

    /** The text of the last toast shown (ToastUtils shows it in its own tfz_layout_toast view). */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        android.widget.TextView tip = t.getView().findViewById(
                ResUtil.getId(RuntimeEnvironment.getApplication(), "tfz_toast_tip"));
        return tip.getText().toString();
    }

    private static void setStatic(Class<?> type, String field, long value) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.setLong(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity a, String id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    /** Logs in through the account tab of a new login screen. */
    public LoginActivity signIn(String username, String password) {
        LoginActivity login = tfzLogin();
        view(login, "login_switch_account").performClick();
        type(login, "username_et", username);
        type(login, "password_et", password);
        token = null;
        click(view(login, "login_btn"));
        StandIn.await("login result", () -> token != null);
        return login;
    }

    public void onInitResult(int code) { events.add("init " + code); }
    public void onLoginResult(TfzToken t) { token = t; events.add("login " + t.getUserID()); }
    public void onLogoutResult(int code) { events.add("logout " + code); }
    public void onPayResult(int code) { events.add("pay " + code); }
    public void onExit() { events.add("exit"); }
}
