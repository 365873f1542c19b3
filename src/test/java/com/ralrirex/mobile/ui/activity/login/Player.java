/*
 * A test game, built on testsupport.Game, that starts with no remembered account and can drive the
 * login screen. The constructor clears the SDK's saved login preferences. After that, init sets up
 * the game, and tfzLogin turns the SDK's login intent into a real LoginActivity. The static view,
 * click and type helpers find views by resource name. signIn chains these into an account-tab
 * login and waits for the token.
 */
package com.ralrirex.mobile.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.standin.StandInServer;
import com.ralrirex.testsupport.Game;
import com.ralrirex.testsupport.StandIn;

import org.robolectric.Robolectric;

/**
 * Test support for the own-account screens: a game (testsupport.Game) that remembers no account,
 * with the login screen's taps.
 */
public class Player extends Game {
    /**
     * The same server StandIn.server() returns. Tests add accounts to it and read captcha and SMS
     * codes from it.
     */
    public final StandInServer server = StandIn.server();

    /** Apply server.setConfig(...) before init(). */
    public Player() {
        // These values are written in the constructor, before init. The SDK therefore starts with
        // auto-login off, no last username or password, and no stored base_url.
        SpHelperUtil sp = sp();
        sp.put("next_auto_login", false);
        sp.put("last_username", "");
        sp.put("last_password", "");
        sp.put("register_method_isfirst", false);
        sp.put("base_url", "");
    }

    @Override
    public Player init() {
        // Overridden only to return Player, so that new Player().init() can be chained.
        super.init();
        return this;
    }

    public SpHelperUtil sp() {
        return SpHelperUtil.getInstance(activity);
    }

    /** The game's tfzLogin; the login screen it starts, or null when none was started. */
    public LoginActivity tfzLogin() {
        // Every tfzLogin call from the game passes through StandIn.pastLoginDebounce first, as
        // PayFlow also does before its login tap.
        StandIn.pastLoginDebounce();
        TfzPlatform.getInstance().tfzLogin(activity);
        // Robolectric records the started activity instead of launching it, so it is built here
        // with setup(). If nothing was started, the SDK took another path, such as auto-login, and
        // null is returned.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        StandIn.await("login screen", () -> true);
        return login;
    }

    /**
     * Finds a view by resource name, resolved to an id through ResUtil.
     */
    public static <T extends android.view.View> T view(Activity a, String id) {
        return a.findViewById(ResUtil.getId(a, id));
    }

    /** Clicks a view after a pause (StandIn.toastGap), so the toast it gives shows. */
    public static void click(android.view.View v) {
        // The pause comes before the click, so a toast this click raises is not mistaken for an
        // earlier one.
        StandIn.toastGap();
        v.performClick();
    }

    public static <T extends android.view.View> T view(android.support.v4.app.Fragment f, String id) {
        // The fragment's view must already exist. Page lookups in the tests wait for that first.
        return f.getView().findViewById(ResUtil.getId(f.getActivity(), id));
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
        // The token is cleared so that the await waits for this login's result, not one left over
        // from an earlier call.
        token = null;
        click(view(login, "login_btn"));
        StandIn.await("login result", () -> token != null);
        return login;
    }
}
