/*
 * Constructing a Game grants the init permissions and builds a resumed activity. init() then runs
 * tfzInitSDK with the game itself as callback and runs the main looper until init reports 1, after
 * which tests read events and token.
 */
package com.ralrirex.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support: a plain game activity on a device where the player has allowed what the SDK's
 * init asks for, and its TfzSDKCallBack, which records what reaches it ("init 1", "login uid",
 * "logout 8", "pay 33", "exit").
 */
public class Game implements TfzSDKCallBack {
    public final Activity activity;
    public final List<String> events = new ArrayList<>();
    public TfzToken token;

    public Game() {
        // Permissions are granted on the application before the activity is built, so the activity
        // and anything the SDK starts later find them already held.
        allowInitPermissions();
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The permissions the SDK asks for at init, allowed by the player on an earlier start. */
    public static void allowInitPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The game's tfzInitSDK against the stand-in; waits for init result 1. */
    public Game init() {
        StandIn.server();
        TfzPlatform.getInstance().tfzInitSDK(activity, null, this);
        StandIn.await("init", () -> events.contains("init 1"));
        return this;
    }

    public void onInitResult(int code) { events.add("init " + code); }
    /**
     * Kept so that LoggedInGame.start can wait until the token is not null.
     */
    public void onLoginResult(TfzToken token) { this.token = token; events.add("login " + token.getUserID()); }
    public void onLogoutResult(int code) { events.add("logout " + code); }
    public void onPayResult(int code) { events.add("pay " + code); }
    public void onExit() { events.add("exit"); }
}
