/*
 * Opens the Tfz exit dialog on a fresh Game and checks both of its buttons. Confirming reports
 * "exit" to the game, finishes its activity and exits with status 0. Cancelling dismisses the
 * dialog and leaves the game running. openExitDialog compares against the latest dialog before the
 * call, so it returns only a newly shown one.
 */
package com.ralrirex.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.testsupport.Game;
import com.ralrirex.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    private Game game;

    private void initSdk() {
        // The SDK keeps one exit dialog for the process; drop one an earlier test left open.
        org.robolectric.util.ReflectionHelpers.setField(
                com.ralrirex.game.sdk.connect.TfzConnectSDK.getInstance(), "tfzExitDialogFragment", null);
        // The game starts after the reset, so the dialog field is empty when tfzExit first runs.
        game = new Game().init();
    }

    private Dialog openExitDialog() {
        final Dialog before = ShadowDialog.getLatestDialog();
        TfzPlatform.getInstance().tfzExit(game.activity);
        return StandIn.awaitNewDialog(before);
    }

    @Test
    public void confirmingTheExitDialogTellsTheGameAndEndsIt() {
        initSdk();
        final Dialog dialog = openExitDialog();
        // exitStatusOf runs the click and returns the exit status requested during it; 0 is a
        // normal exit.
        Integer status = StandIn.exitStatusOf(() -> dialog.findViewById(ResUtil.getId(game.activity, "sure_btn")).performClick());
        assertEquals(Integer.valueOf(0), status);
        assertTrue(game.events.contains("exit"));
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void cancellingKeepsTheGameAndTheDialogOpensAgain() {
        initSdk();
        Dialog dialog = openExitDialog();
        dialog.findViewById(ResUtil.getId(game.activity, "cancel_btn")).performClick();
        StandIn.await("dismissed", () -> !dialog.isShowing());
        assertFalse(game.events.contains("exit"));
        assertFalse(game.activity.isFinishing());
        // A new dialog must open after a cancel, and a further tfzExit call while it shows must
        // close it without reporting exit.
        Dialog again = openExitDialog();
        TfzPlatform.getInstance().tfzExit(game.activity);
        StandIn.await("closed by a second exit call", () -> !again.isShowing());
        assertFalse(game.events.contains("exit"));
    }
}
