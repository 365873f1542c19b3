package com.ralrirex.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    private final List<String> events = new ArrayList<>();
    private Activity game;

    private void initSdk() {
        StandIn.server();
        // The SDK keeps one exit dialog for the process; drop one an earlier test left open.
        org.robolectric.util.ReflectionHelpers.setField(
                com.ralrirex.game.sdk.connect.TfzConnectSDK.getInstance(), "tfzExitDialogFragment", null);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        TfzPlatform.getInstance().tfzInitSDK(game, null, new TfzSDKCallBack() {
            public void onInitResult(int code) { events.add("init " + code); }
            public void onLoginResult(TfzToken token) { }
            public void onLogoutResult(int code) { }
            public void onPayResult(int code) { }
            public void onExit() { events.add("exit"); }
        });
        StandIn.await("init", () -> events.contains("init 1"));
    }

    private Dialog openExitDialog() {
        final Dialog before = ShadowDialog.getLatestDialog();
        TfzPlatform.getInstance().tfzExit(game);
        StandIn.await("exit dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmingTheExitDialogTellsTheGameAndEndsIt() {
        initSdk();
        final Dialog dialog = openExitDialog();
        Integer status = StandIn.exitStatusOf(() -> dialog.findViewById(ResUtil.getId(game, "sure_btn")).performClick());
        assertEquals(Integer.valueOf(0), status);
        assertTrue(events.contains("exit"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void cancellingKeepsTheGameAndTheDialogOpensAgain() {
        initSdk();
        Dialog dialog = openExitDialog();
        dialog.findViewById(ResUtil.getId(game, "cancel_btn")).performClick();
        StandIn.await("dismissed", () -> !dialog.isShowing());
        assertFalse(events.contains("exit"));
        assertFalse(game.isFinishing());
        Dialog again = openExitDialog();
        TfzPlatform.getInstance().tfzExit(game);
        StandIn.await("closed by a second exit call", () -> !again.isShowing());
        assertFalse(events.contains("exit"));
    }
}
