/*
 * Tests DodUnityPlayerActivity, which shows a privacy dialog until the player agrees, then adds a
 * UnityPlayer view and starts the platform, and the calls that Unity scripts make through
 * PlatformInterface's static methods. Messages to Unity are read from the "Unity" log tag, and SDK
 * traffic is checked against the StandInServer's records. setUp clears the dod_privacy preferences
 * and Robolectric's shown-dialog list, so every test starts with no consent stored. startGame
 * stores consent and waits for the SDK config before returning the activity.
 */
package com.galrodex.unityplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.galrodex.juhe.sdk.JuHeSDK;
import com.galrodex.platform.PlatformInterface;
import com.ralrirex.game.sdk.TfzActivityCallbackAdapter;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.activity.pay.PayWebViewActivity;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.standin.StandInServer;
import com.ralrirex.testsupport.StandIn;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The Unity host: privacy gate, then the Unity scripts' calls through PlatformInterface. */
@RunWith(RobolectricTestRunner.class)
public class DodUnityPlayerActivityTest {
    /**
     * Shared server whose role reports are counted before and after role actions.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        ShadowDialog.reset();
        privacy().edit().clear().commit();
    }

    /**
     * The preferences file whose privacy_agreed flag decides whether the host asks for consent.
     */
    private static SharedPreferences privacy() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("dod_privacy", Context.MODE_PRIVATE);
    }

    /** The messages Java sent to Unity (the Unity stand-in logs each one). */
    private static List<String> unityMessages() {
        // Keeps only the text after the prefix, e.g. "onLoginSuccess({...})", in the order the
        // messages were sent.
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("UnitySendMessage PlatformInterface.")) {
                sent.add(item.msg.substring("UnitySendMessage PlatformInterface.".length()));
            }
        }
        return sent;
    }

    /**
     * Matches the start of each message, so a prefix may include the opening of its argument, as
     * the login test does.
     */
    private static boolean sent(String prefix) {
        for (String m : unityMessages()) {
            if (m.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Starts the host with the privacy terms already agreed, and waits for the SDK's config. */
    private DodUnityPlayerActivity startGame() {
        privacy().edit().putBoolean("privacy_agreed", true).commit();
        DodUnityPlayerActivity activity = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
        // Waits until isPlatform turns true, which marks the SDK config as loaded.
        StandIn.await("sdk config", () -> TfzSDK.getInstance().isPlatform());
        return activity;
    }

    /**
     * Picks the consent dialog out of the shown dialogs by its title text, and returns null when
     * none is showing, which is how the tests tell whether consent was asked.
     */
    private static AlertDialog privacyDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && "用户协议与隐私政策".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /**
     * Counts as showing Unity only when a UnityPlayer is a direct child of the content view.
     */
    private static boolean showsUnity(DodUnityPlayerActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof UnityPlayer) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void privacyCancelStartsNothingAndAsksAgain() {
        DodUnityPlayerActivity activity = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
        AlertDialog dialog = privacyDialog();
        // Cancel closes the dialog without adding Unity or giving the activity to JuHeSDK, and
        // nothing is stored.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(showsUnity(activity));
        assertFalse(JuHeSDK.getInstance().getContext() == activity);

        // Resetting first means privacyDialog only sees the dialog from the new activity, which
        // asks again.
        ShadowDialog.reset();
        Robolectric.buildActivity(DodUnityPlayerActivity.class).setup();
        assertTrue(privacyDialog() != null);
    }

    @Test
    public void privacyAgreeStartsThePlatformAndIsRemembered() {
        DodUnityPlayerActivity activity = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
        // Agreeing adds Unity, makes this activity JuHeSDK's context and loads the SDK config,
        // whose AdAppId is then readable.
        privacyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsUnity(activity));
        assertSame(activity, JuHeSDK.getInstance().getContext());
        assertEquals("5000001", PlatformInterface.GetDodSdkCfg("AdAppId"));

        ShadowDialog.reset();
        // The agreement was stored, so a second start skips the dialog and goes straight to Unity.
        DodUnityPlayerActivity again = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup().get();
        assertFalse(privacyDialog() != null);
        assertTrue(showsUnity(again));
    }

    @Test
    public void loginSendsOnLoginSuccessToUnityAndLogoutComesBack() {
        startGame();
        String username = "unity" + System.nanoTime() % 1000000;
        StandIn.rememberLogin(username, "secret123");
        SpHelperUtil sp = SpHelperUtil.getInstance(RuntimeEnvironment.getApplication());

        StandIn.pastLoginDebounce();
        // login() returns 1 at once; the outcome reaches Unity later as onLoginSuccess.
        assertEquals(1, PlatformInterface.login());
        StandIn.await("onLoginSuccess", () -> sent("onLoginSuccess"));
        // The uid the SDK stored after login must appear as both channelUserId and uniqueUserId in
        // the message to Unity.
        String uid = sp.get("uid", "");
        assertTrue(unityMessages().toString(), sent("onLoginSuccess({\"token\":\"")
                && unityMessages().toString().contains("\"channelUserId\":\"" + uid + "\",\"uniqueUserId\":\"" + uid + "\""));

        // A logout started by the game comes back to Unity as PlatformToGameLogout.
        PlatformInterface.GameToPlatformLogout();
        StandIn.await("PlatformToGameLogout", () -> sent("PlatformToGameLogout"));
    }

    @Test
    public void payHandsTheGameOrderToTheSdk() {
        DodUnityPlayerActivity activity = startGame();
        // Cleared so the loop below only sees intents started by this pay.
        shadowOf(activity).clearNextStartedActivities();
        // The second argument becomes the role name and the third the server id, both of which the
        // pay params must carry.
        PlatformInterface.setRoleInfo("r7", "Hero", "3", "S3", "12", "0");
        // The float price 6.0f shows up as "6.0", and the game order id shows up as the extension.
        PlatformInterface.doSdkPay("gem60", "60 Gems", "a bag of gems", 6, 6.0f, "game-order-1");
        shadowOf(Looper.getMainLooper()).idle();

        Intent pay = shadowOf(activity).getNextStartedActivity();
        // Skips intents without a component until the pay page's intent turns up. If no such
        // intent was started, getNextStartedActivity returns null and this loop throws.
        while (pay.getComponent() == null) {
            pay = shadowOf(activity).getNextStartedActivity();  // the SDK's permission requests
        }
        assertEquals(PayWebViewActivity.class.getName(), pay.getComponent().getClassName());
        TfzPayParams params = pay.getParcelableExtra("params");
        assertEquals("game-order-1", params.getExtension());
        assertEquals("6.0", params.getPrice());
        assertEquals("3", params.getServerId());
        assertEquals("Hero", params.getRoleName());
    }

    @Test
    public void roleActionsMapToReportTypes() {
        startGame();
        PlatformInterface.setRoleInfo("r8", "Mage", "2", "S2", "30", "1");
        int before = server.getRoleReports().size();
        PlatformInterface.AnalyzeAction("register", "");   // create role: sent without a level
        PlatformInterface.AnalyzeAction("login", "");      // enter game
        PlatformInterface.AnalyzeAction("levelup", "");
        // Reports are sent asynchronously, so the test waits for at least three new ones and
        // subList then takes exactly those three.
        StandIn.await("three role reports", () -> server.getRoleReports().size() >= before + 3);

        String reports = server.getRoleReports().subList(before, before + 3).toString();
        // The register report carries role_level "0" even though the role info says level 30.
        assertTrue(reports, reports.contains("\"role\":\"Mage\",\"role_level\":\"0\""));
        // The enter-game report carries the level 30 and server id 2 from setRoleInfo.
        assertTrue(reports, reports.contains("\"level\":\"30\",\"_sid\":\"2\",\"json\""));
        // The levelup report is marked with level_up "true".
        assertTrue(reports, reports.contains("\"_sid\":\"2\",\"level_up\":\"true\""));
    }

    @Test
    public void gameCommandsVibrationAndDeviceId() {
        DodUnityPlayerActivity activity = startGame();
        shadowOf(activity).clearNextStartedActivities();

        PlatformInterface.AnalyzeAction("copy", "ABC123");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // copy puts its argument on the clipboard and shows a toast that contains it.
        assertEquals("ABC123", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功(ABC123)", ShadowToast.getTextOfLatestToast());

        PlatformInterface.AnalyzeAction("joinqq", "k42");
        // The key ends up URL-encoded in the started intent's data, so the check matches
        // "%26k%3Dk42".
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("%26k%3Dk42"));
        PlatformInterface.AnalyzeAction("Photo", "");
        // Photo starts an activity for a result with request code 111.
        assertEquals(111, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // The argument holds two comma-separated targets, and only the first one is started.
        PlatformInterface.AnalyzeAction("taptap", "taptap://app/1,https://www.taptap.example/app/1");
        assertEquals("taptap://app/1", shadowOf(activity).getNextStartedActivity().getDataString());

        PlatformInterface.StartShock("0,200,-1");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern "0,200,-1" results in a 200 ms vibration.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());

        // The device id must be exactly three underscore-separated parts, none of which contains
        // an underscore.
        assertTrue(PlatformInterface.getPhoneIMEI().matches("[^_]*_[^_]*_[^_]*"));
    }

    @Test
    public void lifecycleAndKeysAreRelayed() {
        final List<String> seen = new ArrayList<>();
        // Set before the activity is built so the host's lifecycle relay reaches this callback.
        TfzSDK.getInstance().setActivityCallback(new TfzActivityCallbackAdapter() {
            public void onPause() { seen.add("pause"); }
            public void onResume() { seen.add("resume"); }
        });
        privacy().edit().putBoolean("privacy_agreed", true).commit();
        ActivityController<DodUnityPlayerActivity> controller = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup();
        // Cleared after setup so only the pause and resume below are counted.
        seen.clear();
        controller.pause().resume();
        assertEquals("[pause, resume]", seen.toString());

        DodUnityPlayerActivity activity = controller.get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int music = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Volume-down is handled and lowers the music volume, unless it was already 0.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < music || music == 0);
        // Other keys are consumed too and also return true.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }
}
