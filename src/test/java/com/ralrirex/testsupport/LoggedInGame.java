package com.ralrirex.testsupport;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzSDKParams;
import com.ralrirex.mobile.TfzPlatform;

/**
 * Test support: a game activity whose player is signed in to the stand-in. The SDK is initialised
 * against the stand-in (its /sdk/config fills the stored settings), then the game's login runs the
 * SDK's auto-login with the remembered credentials, which ends in TfzConnectSDK.handleLoginResult
 * (session cookie, saveLoginData, float icon).
 */
public final class LoggedInGame extends Game {

    /**
     * Private, so start() is the only way to get one; the Game constructor still grants
     * permissions and builds the activity.
     */
    private LoggedInGame() {
    }

    /** Apply any server.setConfig(...) before calling this. */
    public static LoggedInGame start() {
        forgetFloatWindow();
        StandIn.rememberLogin("w6player", "w6secret");
        LoggedInGame game = new LoggedInGame();
        game.init();
        // Init or an earlier test may have called inside the debounce window, which would drop
        // this login silently and leave the wait below to time out.
        StandIn.pastLoginDebounce();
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
            java.lang.reflect.Field field = TfzSDKParams.class.getDeclaredField("configs");
            field.setAccessible(true);
            java.util.Map<String, String> configs = (java.util.Map<String, String>) field.get(TfzSDK.getInstance().getSDKParams());
            // Map.remove and Map.put both return the previous value or null, so the return value
            // restores exactly: param("k", "x") on a missing key returns null, and param("k",
            // null) then removes the key again.
            return value == null ? configs.remove(key) : configs.put(key, value);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of letting it go on with the
            // parameter unchanged.
            throw new AssertionError(e);
        }
    }

    /**
     * Drops the FloatWindow singleton: a window left by an earlier test belongs to a looper that
     * Robolectric has reset, and removing it would throw.
     */
    public static void forgetFloatWindow() {
        try {
            java.lang.reflect.Field field = com.ralrirex.mobile.ui.floating.FloatWindow.class.getDeclaredField("instance");
            field.setAccessible(true);
            // The field is static, so the target object passed is null.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
