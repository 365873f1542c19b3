/*
 * Checks TestTwoActivity's first start with user_protocol_switch on. Saved consent is cleared, so
 * init has to go through the agreement dialog, the device-information dialog and a permission
 * grant before the login button shows, and the permission flag is stored afterwards.
 */
package com.fenneren.swlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.qui.R;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.standin.StandInServer;
import com.ralrirex.testsupport.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestTwoActivityTest {

    /** With the protocol switch on, init asks for consent and permissions, then shows login. */
    @Test
    public void initAsksConsentThenShowsTheLoginButton() {
        StandInServer server = StandIn.server();
        SpHelperUtil sp = SpHelperUtil.getInstance(RuntimeEnvironment.getApplication());
        // Clearing the stored consent and permission state makes init ask for all of it again.
        sp.put("tfz_is_agree2", false);
        sp.put("tfz_privacy_description", false);
        sp.put("show_permission", "1");
        sp.put("tfz_imei_record_time", 0L);
        server.setConfig("user_protocol_switch", "1");
        try {
            TestTwoActivity demo = Robolectric.buildActivity(TestTwoActivity.class).setup().get();
            View login = demo.findViewById(R.dimen.compat_button_padding_vertical_material);
            // The login button stays hidden until consent is given.
            assertEquals(View.GONE, login.getVisibility());

            StandIn.tapAgreeOn("tfz_str_user_agreement_title");
            StandIn.tapAgreeOn("tfz_str_collect_device_information");
            // The player allows what init asks for.
            StandIn.allowLastPermissionRequest(demo);
            StandIn.await("the login button", () -> login.getVisibility() == View.VISIBLE);
            assertTrue(sp.get("tfz_is_argee_permission", false));
        } finally {
            // The switch is shared server config, so it is turned off even when an assertion
            // fails.
            server.setConfig("user_protocol_switch", "0");
        }
    }
}
