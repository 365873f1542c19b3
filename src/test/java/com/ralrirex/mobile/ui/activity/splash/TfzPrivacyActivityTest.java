/*
 * Robolectric tests of the launcher TfzPrivacyActivity against the StandInServer. Each test resets
 * the preference keys it checks, builds the splash, waits for it to start the game's MainActivity,
 * and then checks the stored state. The first follows into MainActivity and sees init succeed, the
 * device activated and the server URL stored as base_url. The second makes the server refuse one
 * config reply. The third turns the protocol switches on and walks the consent dialogs and the
 * permission request, restoring the switches in finally.
 */
package com.ralrirex.mobile.ui.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.norretia.sdk.MainActivity;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.standin.StandInServer;
import com.ralrirex.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TfzPrivacyActivityTest {

    @Test
    public void launcherOpensTheGameWhoseInitTheStandInAnswers() {
        StandInServer server = StandIn.server();
        SpHelperUtil sp = SpHelperUtil.getInstance(RuntimeEnvironment.getApplication());
        // Clearing device_active and base_url first means the later asserts show that this run
        // wrote them.
        sp.put("device_active", false);
        sp.put("base_url", "");

        TfzPrivacyActivity splash = Robolectric.buildActivity(TfzPrivacyActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
        // array cell instead of reading the queue a second time.
        StandIn.awaitTicking("the game activity", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the very intent the splash started, so it gets the splash's
        // extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        StandIn.await("device activation", () -> sp.get("device_active", false));
        assertTrue(StandIn.initSucceeded());
        assertFalse(server.getActivatedDevices().isEmpty());
        assertEquals(View.VISIBLE, MainActivity.btn_login.getVisibility());
        // base_url, emptied above, now holds the server's URL.
        assertEquals(server.getUrl(), sp.get("base_url", ""));
    }

    /** A config reply without its config section is retried, and the next one opens the game. */
    @Test
    public void configReplyWithoutConfigIsRetried() {
        StandInServer server = StandIn.server();
        SpHelperUtil sp = SpHelperUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.put("base_url", "");
        sp.put("config_err_count", 0);
        // With the error counter at 0 and one config reply refused, the splash must retry. The
        // counter is back at 0 once the game opens.
        server.refuseConfig(1);

        TfzPrivacyActivity splash = Robolectric.buildActivity(TfzPrivacyActivity.class).setup().get();
        // Waits on isFinishing rather than on the intent, which is then read exactly once below.
        StandIn.awaitTicking("the game activity", () -> splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, sp.get("config_err_count", -1));
    }

    /** Protocol switch on: agree, agree to the device-information note, allow; then activation. */
    @Test
    public void consentAtTheSplashActivatesTheDeviceBeforeTheGameOpens() {
        StandInServer server = StandIn.server();
        SpHelperUtil sp = SpHelperUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.put("device_active", false);
        sp.put("tfz_is_agree2", false);
        sp.put("tfz_privacy_description", false);
        // Resets the agreement and device-information flags so the splash shows its consent
        // dialogs again.
        sp.put("tfz_imei_record_time", 0L);
        server.setConfig("user_protocol_switch", "1");
        server.setConfig("show_permission", "1");
        try {
            TfzPrivacyActivity splash = Robolectric.buildActivity(TfzPrivacyActivity.class).setup().get();
            // Agrees to the dialogs in the order the splash shows them, identified by their string
            // resource names, then allows the permission request the splash made.
            StandIn.tapAgreeOn("tfz_str_user_agreement_title");
            StandIn.tapAgreeOn("tfz_str_collect_device_information");
            StandIn.allowLastPermissionRequest(splash);
            StandIn.await("the game activity", () -> splash.isFinishing());
            assertTrue(sp.get("device_active", false));
            assertTrue(sp.get("tfz_is_agree2", false));
            assertTrue(sp.get("tfz_is_argee_permission", false));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Each call removes one queued intent. The intent queued by requestPermissions has no
            // component and comes before the game's, so such intents are skipped until the
            // MainActivity one.
            while (next.getComponent() == null) { // the system's permission screen
                next = shadowOf(splash).getNextStartedActivity();
            }
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            server.setConfig("user_protocol_switch", "0");
            server.setConfig("show_permission", "0");
        }
    }
}
