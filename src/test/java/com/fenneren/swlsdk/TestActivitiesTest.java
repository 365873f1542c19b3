/*
 * Drives the two demo screens under Robolectric against StandIn's server. The first test checks
 * that TestTwoActivity's buttons follow init, login and logout, and that a level-up click sends a
 * role report. The second checks that TestActivity's bind-phone reminder, kept in SpHelperUtil
 * preferences, counts up to a cap and starts over once its reset time has passed.
 */
package com.fenneren.swlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.qui.R;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.standin.StandInServer;
import com.ralrirex.testsupport.Game;
import com.ralrirex.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two test screens that call TfzPlatform directly. */
@RunWith(RobolectricTestRunner.class)
public class TestActivitiesTest {

    @Test
    public void tfzDemoButtonsFollowInitLoginAndLogout() {
        StandInServer server = StandIn.server();
        // The time-based suffix gives each run a different username.
        StandIn.rememberLogin("demo" + System.nanoTime() % 1000000, "secret123");
        Game.allowInitPermissions();

        TestTwoActivity activity = Robolectric.buildActivity(TestTwoActivity.class).setup().get();
        Button login = activity.findViewById(R.dimen.compat_button_padding_vertical_material);
        // All four in-game buttons must be hidden before login, shown after it, and hidden again
        // after logout.
        Button[] inGame = {
                activity.findViewById(R.dimen.ksad_fullscreen_shake_tips_height),
                activity.findViewById(R.dimen.abc_edit_text_inset_horizontal_material),
                activity.findViewById(R.dimen.abc_text_size_small_material),
                activity.findViewById(R.dimen.abc_edit_text_inset_bottom_material)};
        StandIn.await("init", () -> login.getVisibility() == View.VISIBLE);
        for (Button b : inGame) {
            assertEquals(View.GONE, b.getVisibility());
        }

        StandIn.pastLoginDebounce();
        login.performClick();
        StandIn.await("login", () -> inGame[0].getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, login.getVisibility());
        for (Button b : inGame) {
            assertEquals(View.VISIBLE, b.getVisibility());
        }

        // Counting first lets the test pick out the report this click sends, whatever earlier
        // tests left on the shared server.
        int before = server.getRoleReports().size();
        inGame[2].performClick();   // level up: 99 -> 100
        StandIn.await("level-up report", () -> server.getRoleReports().size() > before);
        // Index before is the first report added since the count.
        String report = server.getRoleReports().get(before);
        assertTrue(report, report.contains("\"role_level\":\"100\"") && report.contains("\"level_up\":\"true\""));

        TfzPlatform.getInstance().tfzLogout(activity);   // as the SDK's user center does
        StandIn.await("logout", () -> login.getVisibility() == View.VISIBLE);
        for (Button b : inGame) {
            assertEquals(View.GONE, b.getVisibility());
        }
    }

    @Test
    public void bindPhoneReminderCountsUpToTheDailyCapAndResetsNextDay() {
        SpHelperUtil sp = SpHelperUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.put("bind_phone_count", 2);
        sp.put("bind_phone_time", 0L);
        // Starting from count 2 and time 0, three launches leave the frequency at 2, so it stops
        // there, and move the reset time past now.
        for (int i = 0; i < 3; i++) {
            Robolectric.buildActivity(TestActivity.class).setup();
        }
        assertEquals(2, sp.get("bind_phone_frequency", -1));
        assertTrue(sp.get("bind_phone_time", 0L) > System.currentTimeMillis());

        // With the stored time now in the past, one launch starts counting again from 1.
        sp.put("bind_phone_time", System.currentTimeMillis() - 1000);   // the day is over
        Robolectric.buildActivity(TestActivity.class).setup();
        assertEquals(1, sp.get("bind_phone_frequency", -1));
    }
}
