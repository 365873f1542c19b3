package com.ralrirex.mobile.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.service.DownloadApkService;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.standin.StandInServer;
import com.ralrirex.testsupport.Game;
import com.ralrirex.testsupport.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdateTest {
    private final StandInServer server = StandIn.server();
    private final Application app = RuntimeEnvironment.getApplication();
    private Game game;
    private ServiceController<DownloadApkService> download;

    /** Starts the SDK as the game does, with update_switch and update_imei from the stand-in's config. */
    private void initWithUpdate(String updateSwitch, String imeis) {
        // As the tests below show, "1" gives the forced, non-cancelable prompt and "-1" the
        // optional one. update_imei narrows a forced update to the '|'-separated ids listed, and
        // empty means every device.
        server.setConfig("update_switch", updateSwitch);
        server.setConfig("update_imei", imeis);
        server.setConfig("update_content", "New levels");
        game = new Game();
        TfzPlatform.getInstance().tfzInitSDK(game.activity, null, game);
    }

    private boolean initDone() {
        // Game.onInitResult records "init 1", so its absence after a prompt shows that init was
        // held back.
        return game.events.contains("init 1");
    }

    private Dialog awaitDialog(final String withView) {
        // Only the latest dialog is tested, so an earlier dialog still showing does not count;
        // StandIn.await fails the test after ten seconds.
        StandIn.await("dialog with " + withView, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(ResUtil.getId(game.activity, withView)) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The download the SDK asked for, run as the system runs the started service. */
    private Intent runDownloadService() {
        // getNextStartedService removes the intent from the queue, so a later call that returns
        // null means no further start happened.
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("download service started", start);
        assertEquals(DownloadApkService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run started services by itself: the service is built from the very
        // intent the SDK sent, created, and given startId 1.
        download = Robolectric.buildService(DownloadApkService.class, start).create().startCommand(0, 1);
        return start;
    }

    @After
    public void tearDown() {
        // The server lives on after this test, so without this reset the next test's init would
        // also see an update.
        server.setConfig("update_switch", "0");
        server.setConfig("update_imei", "");
    }

    @Before
    public void setUp() {
        // FileProvider keeps its roots in a static cache; Robolectric gives each test new folders.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                android.support.v4.content.FileProvider.class, "sCache")).clear();
    }

    private Intent awaitInstaller() {
        // Peeking leaves the intent queued while the condition is retried; the getNext call below
        // then takes it, so a second call waits for a fresh installer start.
        StandIn.await("installer", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void forcedUpdateDownloadsTheApkAndOpensTheInstaller() {
        initWithUpdate("1", "");
        Dialog prompt = awaitDialog("update_now_tv");
        assertFalse(shadowOf(prompt).isCancelable());
        prompt.findViewById(ResUtil.getId(game.activity, "update_now_tv")).performClick();
        Intent start = runDownloadService();
        assertTrue(start.getBooleanExtra("isForced", false));
        assertTrue(start.getStringExtra("downloadUrl").startsWith(server.getUrl()));

        Intent install = awaitInstaller();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse("a forced update stops init", initDone());
        // A second start command on the same service, as a second tap would send, must download
        // and open the installer again. The first installer intent was already consumed, so this
        // waits for a new one.
        download.startCommand(0, 2);
        assertEquals("a second tap downloads again", "application/vnd.android.package-archive", awaitInstaller().getType());
    }

    @Test
    public void forcedUpdateForOtherDevicesLetsInitGoOn() {
        // Neither listed id is this device's, so the forced update does not apply and no download
        // service may start.
        initWithUpdate("1", "000000000000001|000000000000002");
        StandIn.await("init", () -> initDone());
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void optionalUpdateCanBeSkippedOrTaken() {
        initWithUpdate("-1", "");
        Dialog ask = awaitDialog("right_tv");
        // The dialog is recognised by right_tv but left_tv is tapped: left skips the update and
        // right takes it.
        ask.findViewById(ResUtil.getId(game.activity, "left_tv")).performClick();
        StandIn.await("init after skipping", () -> initDone());
        assertEquals(null, shadowOf(app).getNextStartedService());

        // A second Game and init in the same test, with the config still at "-1"; initDone now
        // reads the new game's events.
        initWithUpdate("-1", "");
        ask = awaitDialog("right_tv");
        ask.findViewById(ResUtil.getId(game.activity, "right_tv")).performClick();
        // The default of true makes this fail if the extra is missing, so it proves that isForced
        // was sent as false.
        assertFalse(runDownloadService().getBooleanExtra("isForced", true));
        assertFalse(initDone());
        awaitInstaller();
    }
}
